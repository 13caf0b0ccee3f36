/*
 * Maps the children object of a validation error payload, with one ErrorChild per field key:
 * did_first_login, first_name, last_name, birthday, email and phone_number. Gson sets only the
 * keys present in the JSON, so a field without errors stays null, and callers must null-check each
 * getter before reading its messages.
 */
package com.jalnero.conseilbienetre.objects.errors;

import com.google.gson.annotations.SerializedName;

public class ErrorChildren {

    @SerializedName("did_first_login")
    private ErrorChild mDidFirstLogin;

    @SerializedName("first_name")
    private ErrorChild mFirstName;

    @SerializedName("last_name")
    private ErrorChild mLastName;

    /**
     * The JSON key is birthday while the accessors say BirthDay; the annotation alone decides the
     * key, so renaming the Java field keeps the mapping.
     */
    @SerializedName("birthday")
    private ErrorChild mBirthDay;

    @SerializedName("email")
    private ErrorChild mEmail;

    @SerializedName("phone_number")
    private ErrorChild mPhoneNumber;

    public ErrorChild getDidFirstLogin() {
        return mDidFirstLogin;
    }

    public void setDidFirstLogin(ErrorChild didFirstLogin) {
        mDidFirstLogin = didFirstLogin;
    }

    public ErrorChild getFirstName() {
        return mFirstName;
    }

    public void setFirstName(ErrorChild firstName) {
        mFirstName = firstName;
    }

    public ErrorChild getLastName() {
        return mLastName;
    }

    public void setLastName(ErrorChild lastName) {
        mLastName = lastName;
    }

    public ErrorChild getBirthDay() {
        return mBirthDay;
    }

    public void setBirthDay(ErrorChild birthDay) {
        mBirthDay = birthDay;
    }

    public ErrorChild getEmail() {
        return mEmail;
    }

    public void setEmail(ErrorChild email) {
        mEmail = email;
    }

    public ErrorChild getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(ErrorChild phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
}
