package com.jalnero.conseilbienetre.utils;

import android.util.Patterns;

import com.jalnero.conseilbienetre.ConstFlavors;

import java.util.Locale;
import java.util.regex.Pattern;

public class ValidationUtils {

    private static final int ZIP_CODE_LIMIT4 = 4;
    private static final int ZIP_CODE_LIMIT5 = 5;
    private static final int ZIP_CODE_LIMIT6 = 6;
    /**
     * This caps the whole string, including spaces and symbols that Patterns.PHONE accepts.
     */
    private static final int PHONE_LIMIT = 15;

    /**
     * Email validator.
     *
     * @param email
     * @return true if email is valid.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Phone number validator.
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // The length check runs before the pattern, so strings over 15 characters are rejected
        // without matching.
        return phoneNumber != null && phoneNumber.length() <= PHONE_LIMIT && Patterns.PHONE.matcher(phoneNumber).matches();
    }

    /**
     * Zipcode validator.
     * Accepts 4 to 6 digits when the flavor allows it, 5 to 6 digits otherwise.
     *
     * @param zipcode
     * @return true if zip code is valid.
     */
    public static boolean isValidZipCode(String zipcode) {

        final String pattern;
        if (ConstFlavors.has4to6zipcodeNumberFeature()) {
            // The range becomes "[0-9]{4,6}". Locale.US keeps the digits ASCII.
            pattern = String.format(Locale.US, "[0-9]{%d,%d}", ZIP_CODE_LIMIT4, ZIP_CODE_LIMIT6);
        } else {
            pattern = String.format(Locale.US, "[0-9]{%d,%d}", ZIP_CODE_LIMIT5, ZIP_CODE_LIMIT6);
        }

        // matches() requires the whole string to match. For example, "75001" passes, while "7500"
        // passes only with the flavor feature.
        return zipcode != null && Pattern.compile(pattern).matcher(zipcode).matches();
    }
}
