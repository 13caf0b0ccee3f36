/*
 * Stores the app's session and settings values in one private SharedPreferences file, through
 * static getters and putters that share a single handle. initPrefs must run before any other
 * method, because every call reads or writes through sPreferences and a null handle throws. Values
 * include login tokens, request and expiry times, the fid under two API namespaces, saved article
 * and offer counts, flags for offers display, server update and GCU agreement, and an ignored
 * build number. Writes use apply(), so readers in the same process see the new value at once while
 * the disk write happens in the background.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ConseilbienetrePrefs {
    /**
     * Set only by initPrefs and shared by every method, so all calls see the same file and
     * in-memory cache.
     */
    private static SharedPreferences sPreferences;
    private static final String PREFS_NAME = "ConseilbienetrePrefs";
    private static final String SAVED_ARTICLES_NUMBER_TAG = "saved_articles_number_tag";
    private static final String SAVED_OFFERS_NUMBER_TAG = "saved_offers_number_tag";
    private static final String DISPLAY_OFFERS_TAG = "display_offers_tag";
    private static final String IGNORED_BUILD_NUMBER_TAG = "ignored_build_number_tag";
    private static final String UPDATE_SERVER_DONE_TAG = "update_server_done_tag";
    private static final String IS_GCU_AGREED_TAG = "is_gcu_agreed_tag";

    /**
     * Opens the file in MODE_PRIVATE; calling it again simply replaces the handle with one for the
     * same file.
     */
    public static void initPrefs(Context appContext) {
        sPreferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key was never written, so callers of the token and first-login getters
     * must handle null.
     */
    private static String getString(String key) {
        return sPreferences.getString(key, null);
    }

    public static String getToken() {
        return getString("token");
    }

    public static void putToken(String token) {
        putString("token", token);
    }

    public static String getIsFirstLogin() {
        return getString("firstTime");
    }

    public static void putIsFirstLogin(String firstTime) {
        putString("firstTime", firstTime);
    }

    public static String getRefreshToken() {
        return getString("refresh_token");
    }

    public static void putRefreshToken(String refreshToken) {
        putString("refresh_token", refreshToken);
    }

    public static String geBookingToken() {
        return getString("booking_token");
    }

    public static void putBookingToken(String bookingToken) {
        putString("booking_token", bookingToken);
    }

    /**
     * Returns 0 when nothing was stored.
     */
    public static Long getRequestTime() {
        return sPreferences.getLong("request_time", 0);
    }

    /**
     * The Long argument is unboxed by putLong, so passing null throws a NullPointerException.
     */
    public static void putRequestTime(Long requestTime) {
        sPreferences.edit().putLong("request_time", requestTime).apply();
    }

    public static int getExpirationTime() {
        return sPreferences.getInt("expiration", 0);
    }

    public static void putExpirationTime(int exp) {
        sPreferences.edit().putInt("expiration", exp).apply();
    }

    /**
     * Defaults to an empty string rather than null; a non-empty value is written back under the
     * same key before it is returned, while an empty one is returned without any write.
     */
    public static String getFid() {
        String result = sPreferences.getString("fid_number", "");
        if (!TextUtils.isEmpty(result)) {
            putFid(result);
        }

        return result;
    }

    public static void putFid(String fid) {
        sPreferences.edit().putString("fid_number", fid).apply();
    }

    public static void putEnteredFid(String fid) { sPreferences.edit().putString("entered_fid_number", fid).apply(); }

    /**
     * Unlike getFid, this returns null when nothing was entered.
     */
    public static String getEnteredFid() { return getString("entered_fid_number"); }

    /**
     * Clears every key in the file, tokens, counts and flags alike, so getters then return their
     * defaults (null, 0, "" or false).
     */
    public static void reset() {
        sPreferences.edit().clear().apply();
    }

    public static String getNewApiToken() {
        return getString("new_api_token");
    }

    public static void putNewApiToken(String token) {
        putString("new_api_token", token);
    }

    public static String getNewApiRefreshToken() {
        return getString("new_api_refresh_token");
    }
    public static void putNewApiRefreshToken(String refreshToken) {
        putString("new_api_refresh_token", refreshToken);
    }

    public static Long getNewApiRequestTime() {
        return sPreferences.getLong("new_api_request_time", 0);
    }
    /**
     * As with putRequestTime, a null argument throws when unboxed.
     */
    public static void putNewApiRequestTime(Long requestTime) {
        sPreferences.edit().putLong("new_api_request_time", requestTime).apply();
    }
    public static int getNewApiExpirationTime() {
        return sPreferences.getInt("new_api_expiration", 0);
    }

    public static void putNewApiExpirationTime(int exp) {
        sPreferences.edit().putInt("new_api_expiration", exp).apply();
    }
    public static void putNewApiFid(String fid) {
        sPreferences.edit().putString("new_api_fid_number", fid).apply();
    }

    /**
     * Empty-string default, matching getFid rather than the null default of the other new-API
     * getters.
     */
    public static String getNewApiFid() {
        return sPreferences.getString("new_api_fid_number", "");
    }

    public static void putArticlesNumber(int articlesNumber) {
        sPreferences.edit().putInt(SAVED_ARTICLES_NUMBER_TAG, articlesNumber).apply();
    }

    public static int getArticlesNumber() {
        return sPreferences.getInt(SAVED_ARTICLES_NUMBER_TAG, 0);
    }

    public static void putIgnoredBuildNumber(int buildNumber) {
        sPreferences.edit().putInt(IGNORED_BUILD_NUMBER_TAG, buildNumber).apply();
    }

    /**
     * Returns 0 when no build number was ever ignored.
     */
    public static int getIgnoredBuildNumber() {
        return sPreferences.getInt(IGNORED_BUILD_NUMBER_TAG, 0);
    }

    public static void putOffersSavedNumber(int offersSavedNumber) {
        sPreferences.edit().putInt(SAVED_OFFERS_NUMBER_TAG, offersSavedNumber).apply();
    }

    public static int getOffersSavedNumber() {
        return sPreferences.getInt(SAVED_OFFERS_NUMBER_TAG, 0);
    }

    public static void putDisplayOffers(boolean displayOffers) {
        sPreferences.edit().putBoolean(DISPLAY_OFFERS_TAG, displayOffers).apply();
    }

    public static boolean getShouldDisplayOffers(){
        return sPreferences.getBoolean(DISPLAY_OFFERS_TAG, false);
    }

    public static void putUpdateServerDone(boolean serverUpdated) {
        sPreferences.edit().putBoolean(UPDATE_SERVER_DONE_TAG, serverUpdated).apply();
    }

    public static boolean isUpdateServerDone() {
        return sPreferences.getBoolean(UPDATE_SERVER_DONE_TAG, false);
    }

    /**
     * False until putGcuAgreed has stored true.
     */
    public static boolean isGcuAgreed() {
        return bool(IS_GCU_AGREED_TAG);
    }

    /**
     * Shorthand that records agreement; the boolean overload can also store false.
     */
    public static void putGcuAgreed() {
        putGcuAgreed(true);
    }

    public static void putGcuAgreed(boolean b) {
        putBool(IS_GCU_AGREED_TAG, b);
    }

    private static boolean bool(String key) {
        return sPreferences.getBoolean(key, false);
    }

    private static void putBool(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

}
