/*
 * Holds the customer profile wrapped in an Entity and keeps one shared instance in a static field.
 * getInstance, setClient and getClient all read or replace that same static reference, whichever
 * object they are called on. init starts a network fetch whose result goes only to the caller's
 * listener. updateClientDidLogin marks the entity as first-logged-in and sends its fields as form
 * parameters. The entity is the only data written to and read from a Parcel.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;

import java.util.HashMap;
import java.util.Map;

public class Client implements Parcelable {

    /**
     * Shared instance; stays null until getInstance or setClient runs.
     */
    private static Client mInstance;

    @SerializedName("entity")
    private Entity mEntity;

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
    private static final String DID_FIRST_LOGIN = "client[did_first_login]";
    private static final String NAME_KEY = "client[last_name]";
    private static final String FIRSTNAME_KEY = "client[first_name]";
    private static final String BIRTHDAY_KEY = "client[birthday]";
    private static final String EMAIL_KEY = "client[email]";
    private static final String PHONE_NUMBER_KEY = "client[phone_number]";

    /**
     * The fetched customer reaches the caller only through volleyListener; nothing here stores it
     * in mInstance.
     */
    public static void init(Context context, VolleyListener<Client> volleyListener) {
        Requests.getCustomer(volleyListener, context);
    }

    protected Client(Parcel in) {
        mEntity = in.readParcelable(Entity.class.getClassLoader());
    }

    /**
     * mEntity must be set, or the first line throws NullPointerException. The flag is set on the
     * entity before the parameters are built, so the entity and the sent map agree.
     */
    public <T> void updateClientDidLogin(Context context) {
        mEntity.setDidFirstLogin(true);
        Map<String, String> params = createClientParams();
        Requests.updateClienFirstLogin(params);
    }

    private static void addParam(Map<String, String> map, String key, String value) {
        // Null keys or values are dropped rather than sent. For example, a profile with no email
        // gets no client[email] entry.
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    private Map<String, String> createClientParams() {
        Map<String, String> map = new HashMap<>();
        // Always sent as "1", whatever the entity's own flag says.
        map.put(DID_FIRST_LOGIN, "1");
        addParam(map, NAME_KEY, mEntity.getLastName());
        addParam(map, FIRSTNAME_KEY, mEntity.getFirstName());
        addParam(map, BIRTHDAY_KEY, mEntity.getBirthDate());
        addParam(map, EMAIL_KEY, mEntity.getEmail());
        addParam(map, PHONE_NUMBER_KEY, mEntity.getPhoneNumber());
        return map;
    }

    private Client() {
    }

    public Entity getEntity() {
        return mEntity;
    }

    public void setEntity(Entity entity) {
        mEntity = entity;
    }

    public Pharmacy getPharmacy() {
        // Returns the first pharmacy. Returns null when the entity is missing, its list is
        // missing, or the list is empty.
        if (mEntity != null && mEntity.getPharmacies() != null && mEntity.getPharmacies().size() > 0) {
            return mEntity.getPharmacies().get(0);
        }
        return null;
    }

    public static Client getInstance() {
        if (mInstance == null) {
            mInstance = new Client();
        }
        return mInstance;
    }

    /**
     * Replaces the static shared instance, not this object's own entity.
     */
    public void setClient(Client client) {
        mInstance = client;
    }

    public Client getClient() {
        return mInstance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the entity, which the Parcel constructor reads back. Any field added here
        // must be read there in the same order.
        dest.writeParcelable(mEntity, flags);
    }
}
