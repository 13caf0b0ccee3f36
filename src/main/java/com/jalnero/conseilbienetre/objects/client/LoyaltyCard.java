/*
 * Holds a customer's loyalty card: number, points, last purchase and vouchers, filled by Gson and
 * passed between components as a Parcel. It also serves as a feed element of type "benefit", shown
 * with the benefit layout. It builds the display strings for points and the last purchase using
 * French formatting.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.feed.elements.IFeedElement;

import java.util.List;
import java.util.Locale;

public class LoyaltyCard implements Parcelable, IFeedElement {

    public static final Creator<LoyaltyCard> CREATOR = new Creator<LoyaltyCard>() {
        @Override
        public LoyaltyCard createFromParcel(Parcel in) {
            return new LoyaltyCard(in);
        }

        @Override
        public LoyaltyCard[] newArray(int size) {
            return new LoyaltyCard[size];
        }
    };

    public static final String TYPE = "benefit";

    @SerializedName("cardNumber")
    private String mCardNumber;
    @SerializedName("cardPoints")
    private int mCardPoints;
    @SerializedName("lastBuy")
    private String mLastBuy;
    @SerializedName("lastBuyPrice")
    private String mLastBuyPrice;
    @SerializedName("vouchers")
    private List<Voucher> mVouchers;

    /**
     * Reads in the same order writeToParcel writes. The voucher list is read with Voucher's class
     * loader so its elements can be recreated.
     */
    protected LoyaltyCard(Parcel in) {
        mCardNumber = in.readString();
        mCardPoints = in.readInt();
        mLastBuy = in.readString();
        mLastBuyPrice = in.readString();
        mVouchers = in.readArrayList(Voucher.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCardNumber);
        dest.writeInt(mCardPoints);
        dest.writeString(mLastBuy);
        dest.writeString(mLastBuyPrice);
        // writeList writes each voucher as a generic value, which readArrayList in the constructor
        // reads back.
        dest.writeList(mVouchers);
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public int getCardPoints() {
        return mCardPoints;
    }

    public void setCardPoints(int cardPoints) {
        mCardPoints = cardPoints;
    }

    public String getLastBuy() {
        return mLastBuy;
    }

    public void setLastBuy(String lastBuy) {
        mLastBuy = lastBuy;
    }

    public String getLastBuyPrice() {
        return mLastBuyPrice;
    }

    public void setLastBuyPrice(String lastBuyPrice) {
        mLastBuyPrice = lastBuyPrice;
    }

    public List<Voucher> getVouchers() {
        return mVouchers;
    }

    public void setVouchers(List<Voucher> vouchers) {
        mVouchers = vouchers;
    }

    /**
     * False for both a null list and an empty list.
     */
    public boolean hasVouchers() {
        return mVouchers != null && mVouchers.size() > 0;
    }

    public String getPointsString(Context context) {
        // The plural wording is picked from the resources by the point count, and the same count
        // then fills the format. For example, 12 points selects the plural wording and inserts 12.
        return String.format(Locale.FRANCE, context.getResources().getQuantityString(R.plurals.text_nb_points, mCardPoints), mCardPoints);
    }

    public String getLastPurchaseString(Context context) {
        String currency = context.getString(R.string.currency_symbol);
        // The no-purchase text is used only when both price and date are empty. If just one is
        // present, the formatted text is still built and the other is left empty or null.
        if (TextUtils.isEmpty(mLastBuyPrice) && TextUtils.isEmpty(mLastBuy)) {
            return context.getString(R.string.text_no_recent_purchase);
        } else {
            // Arguments are passed in the order price, currency symbol, date, and the resource
            // string's placeholders must follow that order.
            return String.format(Locale.FRANCE, context.getString(R.string.text_last_purchase_the), mLastBuyPrice, currency, mLastBuy);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.prefab_benefit_layout;
    }

    @Override
    public String getFeedElementType() {
        return TYPE;
    }
}
