package com.jalnero.conseilbienetre.objects.prescription;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.jalnero.conseilbienetre.utils.CacheHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the prescriptions read from the cache when the list is built. The static methods change
 * the cached list directly, so an existing instance does not see their changes.
 */
public class PrescriptionsList implements Parcelable {

    //Constants
    private static final String PRESCRIPTIONS_KEY = "prescriptions_key";

    private List<Prescription> mPrescriptions;

    public PrescriptionsList(Context context) {
        mPrescriptions = new ArrayList<>();

        // The TypeToken keeps the generic element type, so the cache reader is asked for a List of
        // Prescription rather than a raw list.
        Type type = new TypeToken<List<Prescription>>() {
        }.getType();

        // A null result leaves the list empty instead of null.
        List<Prescription> fetchedPrescriptions = CacheHandler.getInstance(context).ReadDataFromCache(PRESCRIPTIONS_KEY, type);

        //add all the fetched prescriptions List to our instance new Array in case if we found any
        if (fetchedPrescriptions != null)
            mPrescriptions.addAll(fetchedPrescriptions);
    }

    protected PrescriptionsList(Parcel in) {
        // Restores the list from the parcel without reading the cache.
        mPrescriptions = in.createTypedArrayList(Prescription.CREATOR);
    }

    public static final Creator<PrescriptionsList> CREATOR = new Creator<PrescriptionsList>() {
        @Override
        public PrescriptionsList createFromParcel(Parcel in) {
            return new PrescriptionsList(in);
        }

        @Override
        public PrescriptionsList[] newArray(int size) {
            return new PrescriptionsList[size];
        }
    };

    /**
     * Reads the whole cached list, appends, and saves it all back. Nothing checks for duplicates,
     * so saving the same prescription twice stores it twice.
     */
    public static void savePrescription(Prescription prescription, Context context) {
        Type type = new TypeToken<List<Prescription>>() {
        }.getType();

        List<Prescription> cachedPrescriptionList = CacheHandler.getInstance(context).ReadDataFromCache(PRESCRIPTIONS_KEY, type);

        if (cachedPrescriptionList == null) {
            //we have to create a new list as we didn't save one before
            cachedPrescriptionList = new ArrayList<>();
        }

        //add the new prescription that has been saved to our cached list
        cachedPrescriptionList.add(prescription);
        //now we commit the modification of the prescriptions list
        CacheHandler.getInstance(context).SaveDataToCache(PRESCRIPTIONS_KEY, cachedPrescriptionList);
    }

    public static void deletePrescription(Prescription prescription, Context context) {
        Type type = new TypeToken<List<Prescription>>() {
        }.getType();

        List<Prescription> cachedPrescriptionList = CacheHandler.getInstance(context).ReadDataFromCache(PRESCRIPTIONS_KEY, type);

        if (cachedPrescriptionList == null)
            cachedPrescriptionList = new ArrayList<>();

        //we need to look for the index of that Prescription that has been deleted by the user 
        //in our arrayList
        int indexToDelete = -1;
        // A match is decided by date and image URI only, not by id. Objects.equals treats two
        // nulls as equal, and only the first match is removed.
        for (int i = 0; i < cachedPrescriptionList.size(); i++) {
            Prescription target = cachedPrescriptionList.get(i);
            if (Objects.equals(target.getDate(), prescription.getDate()) && Objects.equals(target.getImageURI(), prescription.getImageURI())) {
                //we found the deleted prescription
                indexToDelete = i;
                break;
            }
        }

        //delete from our stored list
        if (indexToDelete != -1)
            cachedPrescriptionList.remove(indexToDelete);

        //commit the changes to the list
        CacheHandler.getInstance(context).SaveDataToCache(PRESCRIPTIONS_KEY, cachedPrescriptionList);
    }

    public List<Prescription> getPrescriptions() {
        return mPrescriptions;
    }

    public int getPrescriptionsNumber() {
        // The list can be null after unparcelling a list that was written as null.
        if (mPrescriptions != null)
            return mPrescriptions.size();

        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs with createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(mPrescriptions);
    }
}
