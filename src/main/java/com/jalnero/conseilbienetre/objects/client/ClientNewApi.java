/*
 * Models the customer record from the newer API, with Gson mapping each JSON key to a field, and
 * keeps one shared instance in a static field. init fetches the record, hands it to the caller and
 * then stores it in the basket details. setClient later swaps the shared instance and carries over
 * the loyalty card held by the current object. setLoyaltyCard marks vouchers as used from
 * Registry.usedVouchers before keeping the card. The card is not part of the Parcel form, so a
 * copy rebuilt from a Parcel has no card.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.app.Registry;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.basket.Basket;
import com.jalnero.conseilbienetre.objects.basket.PurchaseAddress;

import java.util.ArrayList;

public class ClientNewApi implements Parcelable {
    /**
     * Shared instance; getInstance creates an empty one while this is null.
     */
    private static ClientNewApi mInstance;
    /**
     * Has no SerializedName and is absent from writeToParcel. It is set only through
     * setLoyaltyCard, either directly or via setClient.
     */
    private LoyaltyCard mLoyaltyCard;
    @SerializedName("id")
    private int mId;
    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("birthday")
    private String mBirthday;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("fidNumber")
    private String mFidNumber;
    @SerializedName("pharmacy")
    private PharmacyNewApi mPharmacy;
    @SerializedName("addresses")
    private ArrayList<PurchaseAddress> addresses;

    public static final Creator<ClientNewApi> CREATOR = new Creator<ClientNewApi>() {
        @Override
        public ClientNewApi createFromParcel(Parcel in) {
            return new ClientNewApi(in);
        }

        @Override
        public ClientNewApi[] newArray(int size) {
            return new ClientNewApi[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change must be made
     * in both places.
     */
    protected ClientNewApi(Parcel in) {
        mId = in.readInt();
        mFirstName = in.readString();
        mLastName = in.readString();
        mBirthday = in.readString();
        mEmail = in.readString();
        mPhoneNumber = in.readString();
        mFidNumber = in.readString();
        mPharmacy = in.readParcelable(PharmacyNewApi.class.getClassLoader());
        addresses = in.createTypedArrayList(PurchaseAddress.CREATOR);
    }

    public static void init(Context context, VolleyListener<ClientNewApi> volleyListener) {
        Requests.getNewApiCustomer(new VolleyListener<ClientNewApi>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyListener.onErrorResponse(volleyError);
            }

            @Override
            public void onResponse(ClientNewApi client) {
                volleyListener.onResponse(client);
                Basket.getInstance(context).getDetails().setClient(client);
            }
        }, context);
    }

    public static ClientNewApi getInstance() {
        if (mInstance == null) {
            mInstance = new ClientNewApi();
        }
        return mInstance;
    }

    private ClientNewApi() {
    }

    public void setClient(ClientNewApi client) {
        // The incoming client takes over the card held by the object this is called on, so a fresh
        // profile from the server keeps the already loaded card. Passing null clears the shared
        // instance, and the next getInstance builds an empty client.
        if (client != null) {
            client.setLoyaltyCard(mLoyaltyCard);
        }
        mInstance = client;
    }

    public int getId() {
        return mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getFidNumber() {
        return mFidNumber;
    }

    public PharmacyNewApi getPharmacy() {
        return mPharmacy;
    }


    public LoyaltyCard getLoyaltyCard() {
        return mLoyaltyCard;
    }

    public void setLoyaltyCard(LoyaltyCard loyaltyCard) {
        // A null card or a null voucher list skips the loop, and the card is stored as is.
        if (loyaltyCard != null && loyaltyCard.getVouchers() != null) {
            for (Voucher v : loyaltyCard.getVouchers()) {
                // Vouchers are matched by number. For example, if Registry.usedVouchers has an
                // entry for a voucher's number, that entry's value becomes the voucher's used-at
                // value; vouchers without an entry keep their own.
                if (Registry.usedVouchers.containsKey(v.getNumber())) {
                    v.setUsedAt(Registry.usedVouchers.get(v.getNumber()));
                }
            }
        }
        mLoyaltyCard = loyaltyCard;
    }

    /**
     * True once any card has been set, even one with no vouchers.
     */
    public boolean hasLoyaltyCard() {
        return mLoyaltyCard != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mBirthday);
        dest.writeString(mEmail);
        dest.writeString(mPhoneNumber);
        dest.writeString(mFidNumber);
        dest.writeParcelable(mPharmacy, flags);
        // Written last with writeTypedList, so the constructor can rebuild it with
        // createTypedArrayList and PurchaseAddress.CREATOR.
        dest.writeTypedList(addresses);
    }

    public ArrayList<PurchaseAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<PurchaseAddress> addresses) {
        this.addresses = addresses;
    }
}
