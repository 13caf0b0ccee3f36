/*
 * Holds a discount voucher read from JSON and turns its raw fields into display data: a localized
 * title, parsed dates, and a status (used, expired or none). That status drives barcode opacity, a
 * color resource and a status text. Used is checked before expired in every status method, so a
 * voucher that is both shows as used. Dates stay as strings and are parsed again on every call. It
 * is also Parcelable, with the constructor reading fields in the order writeToParcel writes them.
 */
package com.jalnero.conseilbienetre.objects.client;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.utils.DateUtils;

import java.util.Date;
import java.util.Locale;

public class Voucher implements Parcelable {
    @SerializedName("title")
    private String mTitle;

    @SerializedName("number")
    private String mNumber;

    @SerializedName("amount")
    private int mAmount;

    @SerializedName("percent")
    private float mPercent;

    @SerializedName("createdAt")
    private String mCreatedAt;

    @SerializedName("expiresAt")
    private String mExpiresAt;

    @SerializedName("usedAt")
    private String mUsedAt;

    /**
     * Reads number, amount, percent and the three date strings in writeToParcel's order.
     */
    protected Voucher(Parcel in) {
        this.mNumber = in.readString();
        this.mAmount = in.readInt();
        this.mPercent = in.readFloat();
        this.mCreatedAt = in.readString();
        this.mExpiresAt = in.readString();
        this.mUsedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNumber);
        dest.writeInt(mAmount);
        dest.writeFloat(mPercent);
        dest.writeString(mCreatedAt);
        dest.writeString(mExpiresAt);
        dest.writeString(mUsedAt);
    }

    public static final Parcelable.Creator<Voucher> CREATOR = new Parcelable.Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel source) {
            return new Voucher(source);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    /**
     * A positive amount wins over the percent: amount 5 gives " de 5" followed by the currency
     * symbol; with amount 0 and percent 12.7 the int cast truncates to " de 12%"; with neither
     * positive the suffix is empty. The suffix fills the text_voucher_title resource, and the
     * stored title field is not used.
     */
    public String getTitle(Context context) {
        String amount = "";
        if (mAmount > 0) {
            amount = " de " + mAmount + context.getString(R.string.currency_symbol);
        } else if (mPercent > 0) {
            amount = " de " + (int) mPercent + "%";
        }

        return context.getString(R.string.text_voucher_title, amount);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public int getAmount() {
        return mAmount;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public float getPercent() {
        return mPercent;
    }

    public void setPercent(float percent) {
        mPercent = percent;
    }

    /**
     * Parsed with date and time, whereas getUsedAt expects a date-only string.
     */
    public Date getCreatedAt() {
        return DateUtils.stringToDate(mCreatedAt, "dd/MM/yyyy HH:mm:ss");
    }

    public Date getExpiresAt() {
        return DateUtils.stringToDate(mExpiresAt, "dd/MM/yyyy HH:mm:ss");
    }

    public void setExpiresAt(String expiresAt) {
        mExpiresAt = expiresAt;
    }

    public Date getUsedAt() {
        return DateUtils.stringToDate(mUsedAt, "dd/MM/yyyy");
    }

    public void setUsedAt(String usedAt) {
        mUsedAt = usedAt;
    }

    /**
     * A voucher counts as used whenever its usedAt string parses to a date.
     */
    public boolean isUsed() {
        return getUsedAt() != null;
    }

    /**
     * Compares against the current clock, so the result can change between calls on the same
     * object.
     */
    public boolean isExpired() {
        return getExpiresAt().compareTo(new Date()) < 0;
    }

    public boolean hasStatus() {
        return isUsed() || isExpired();
    }

    /**
     * Dims the barcode to a quarter opacity once the voucher is used or expired.
     */
    public float getBarcodeAlpha() {
        return hasStatus() ? 0.25f : 1.0f;
    }

    /**
     * Returns a color resource id, not a resolved color, so callers must resolve it through
     * resources; a voucher with no status gets the platform darker gray.
     */
    public int getStatusColor() {
        if (isUsed()) {
            return R.color.benefitUsedColor;
        } else if (isExpired()) {
            return R.color.benefitExpiredColor;
        }
        return android.R.color.darker_gray;
    }

    /**
     * The date is formatted by DateUtils as dd/MM/yyyy and inserted into a resource template with
     * String.format under Locale.FRANCE; an empty string means the voucher has no status.
     */
    public String getStatusString(Context context) {
        String html = "";
        if (isUsed()) {
            html = String.format(Locale.FRANCE, context.getString(R.string.text_used_voucher_the),
                    DateUtils.dateToString(getUsedAt(), "dd/MM/yyyy"));
        } else if (isExpired()) {
            html = String.format(Locale.FRANCE, context.getString(R.string.text_expired_voucher_the),
                    DateUtils.dateToString(getExpiresAt(), "dd/MM/yyyy"));
        }
        return html;
    }
}
