/*
 * Answers feature-flag questions for one app flavor and country. Each private table maps a flavor
 * key to a list of country rules. Each public accessor looks up the MY_ESPACE_DIABETE row and
 * passes it to hasFeature, which checks the list against CountryManager.COUNTRY_CODE. A flavor
 * missing from a table makes that accessor return false. The tables are filled once in static
 * initializers and only read inside this class, while COUNTRY_CODE is read again on every call, so
 * answers follow its value at the moment of asking.
 */
package com.jalnero.conseilbienetre;

import com.jalnero.conseilbienetre.managers.CountryManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static tables and static accessors; nothing in it depends on an instance.
 */
public class ConstFlavors {

    /**
     * Flavor keys for the tables below. Every lookup in this class uses MY_ESPACE_DIABETE, so rows
     * for the other keys never change any accessor's answer.
     */
    private static final String CONSEIL_SANTE = "conseilsante";
    private static final String UNIVERS_PHARMA = "universpharma";
    private static final String MY_ESPACE_DIABETE = "espacediabete";
    private static final String YOFARMA = "yofarma";
    private static final String PHARMODEL = "pharmodel";
    private static final String NEXTYPHARM = "nextypharm";
    private static final String PHARMACLICK = "pharmaclick";

    /**
     * Maps each flavor to its country choices, as code to display name. HashMap allows the null
     * key, which holds the entry for no specific country. Like every table here it uses
     * double-brace initialization, so each one is an anonymous HashMap subclass.
     */
    public static final HashMap<String, HashMap<String, String>> COUNTRIES_AVAILABLE = new HashMap<String, HashMap<String, String>>() {{
        put(MY_ESPACE_DIABETE, new HashMap<String, String>() {{
            put(null, "Classique");
            put("be", "Belgique");
            put("dz", "Algérie");
        }});
    }};

    /**
     * Flavors whose app is bound to a country. The value is that country code, or "*" when the app
     * is not tied to one code; getAppCountryCode also falls back to "*" for unlisted flavors.
     */
    private static final Map<String, String> appsDependingOnCountry = new HashMap<String, String>() {{
        put(MY_ESPACE_DIABETE, "*");
        put(YOFARMA, "es");
    }};

    /**
     * Every appsHaving table below uses the rule syntax read by hasFeature. A plain code enables
     * that country, "*" enables all countries, and "!code" removes one country from a "*" list.
     */
    private static final Map<String, List<String>> appsHavingLogoText = new HashMap<String, List<String>>() {{
        put(NEXTYPHARM, Arrays.asList("*")); // Flavor "nextypharm" has a text logo
    }};

    /**
     * Empty table, so hasSplash2 is false for every flavor and country.
     */
    private static final Map<String, List<String>> appsHavingSplash2 = new HashMap<String, List<String>>() {{
    }};

    private static final Map<String, List<String>> appsHavingConfirmationBeforePharmacySelection = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    /**
     * Empty table, so hasHealthScoreFeature is always false.
     */
    private static final Map<String, List<String>> appsHavingHealthScore = new HashMap<String, List<String>>() {{
    }};

    private static final Map<String, List<String>> appsHavingSellPointsInBenefits = new HashMap<String, List<String>>() {{
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingEshop = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        // This list has no "*", so the eshop is on only when COUNTRY_CODE is exactly "be" or "dz".
        put(MY_ESPACE_DIABETE, Arrays.asList("be", "dz"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingProductsScan = new HashMap<String, List<String>>() {{
        // This is the inverse of the eshop rule: a wildcard with exclusions. For "be" the "!be"
        // entry turns the feature off, while a code such as "fr" passes through the wildcard. For
        // any ordinary code, exactly one of eshop and scan is on.
        put(MY_ESPACE_DIABETE, Arrays.asList("*", "!be", "!dz"));
    }};

    private static final Map<String, List<String>> appsHavingBenefits = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingAppointments = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    /**
     * Every flavor is listed with a bare "*", so the bottom-bar plus is on for any country code.
     */
    private static final Map<String, List<String>> appsHavingPlusInBottomBar = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingProductsInNewsFeedEvenIfNoEshop = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingShareApp = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHaving3MonthsPushApp = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHaving4to6zipcodeNumber = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingGcuBeforeLogin = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingGcuLogo = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingScanFidBeforeLogin = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*")); // yofarma
        put(NEXTYPHARM, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsThatCanStillChangeFidAfterLogin = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*")); // pharmodel
        put(NEXTYPHARM, Arrays.asList("*")); // nextypharm
    }};

    /**
     * Empty table, so hasShareAdInWebviewFeature is always false.
     */
    private static final Map<String, List<String>> appsHavingShareAdInWebview = new HashMap<String, List<String>>() {{
    }};

    /* only for my_espace_diabete */
    private static final Map<String, List<String>> appsHavingShareAdBeforeWebview = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    // AdMob starts here
    private static final Map<String, List<String>> appsHavingAdMobNativeAdInNewsFeed = new HashMap<String, List<String>>() {{
        // MY_ESPACE_DIABETE has no row in either AdMob table, so both AdMob accessors return
        // false.
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingAdMobInterstitialAd = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
    }};
    // AdMob ends here

    private static final Map<String, List<String>> appsHavingPharmacyInformationsInParameters = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingPrescriptionsActiveIfPartner = new HashMap<String, List<String>>() {{
        put(CONSEIL_SANTE, Arrays.asList("*"));
        put(UNIVERS_PHARMA, Arrays.asList("*"));
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
        put(PHARMODEL, Arrays.asList("*"));
        put(YOFARMA, Arrays.asList("*"));
        put(NEXTYPHARM, Arrays.asList("*"));
        put(PHARMACLICK, Arrays.asList("*"));
    }};

    private static final Map<String, List<String>> appsHavingTelephoneNumberIfNotPartner = new HashMap<String, List<String>>() {{
        put(MY_ESPACE_DIABETE, Arrays.asList("*"));
    }};

    /**
     * Questionnaire id per flavor. A flavor without an entry has no questionnaire, and
     * getQuestionnaireId returns null for it.
     */
    private static final Map<String, Integer> questionnaireIds = new HashMap<String, Integer>() {{
        put(MY_ESPACE_DIABETE, 61);
        put(YOFARMA, 62);
    }};

    // A null list enables the feature everywhere; "*" enables it for all countries except those listed as "!code"
    private static boolean hasFeature(List<String> countryCodes) {
        // && binds tighter than ||, so the wildcard test forms one clause. Trace with
        // ["*","!be","!dz"]: code "be" is not listed directly, and "*" is present but so is "!be",
        // so the result is false. Code "fr" fails the direct match but passes the wildcard, since
        // "!fr" is absent, so the result is true. A null COUNTRY_CODE makes the exclusion string
        // "!null", so only wildcard lists match it.
        return countryCodes == null ||
                countryCodes.contains(CountryManager.COUNTRY_CODE) ||
                countryCodes.contains("*") && !countryCodes.contains("!" + CountryManager.COUNTRY_CODE);
    }

    /**
     * Each hasX accessor below checks containsKey first. A flavor missing from the table therefore
     * yields false, instead of reaching the null-list branch of hasFeature, which would return
     * true.
     */
    public static boolean hasLogoText() {
        return appsHavingLogoText.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingLogoText.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasSplash2() {
        return appsHavingSplash2.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingSplash2.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasConfirmationBeforePharmacySelectionFeature() {
        return appsHavingConfirmationBeforePharmacySelection.containsKey(MY_ESPACE_DIABETE)
                && hasFeature(appsHavingConfirmationBeforePharmacySelection.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasHealthScoreFeature() {
        return appsHavingHealthScore.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingHealthScore.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasSellPointsFeature() {
        return appsHavingSellPointsInBenefits.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingSellPointsInBenefits.get(MY_ESPACE_DIABETE));
    }

    /**
     * The list is the explicit ["be","dz"], so this is true only for those two codes.
     */
    public static boolean hasEshopFeature() {
        return appsHavingEshop.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingEshop.get(MY_ESPACE_DIABETE));
    }

    /**
     * The list ["*","!be","!dz"] makes this false for "be" and "dz" and true for any other
     * ordinary code.
     */
    public static boolean hasProductsScanFeature() {
        return appsHavingProductsScan.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingProductsScan.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasBenefitsFeature() {
        return appsHavingBenefits.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingBenefits.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasAppointmentsFeature() {
        return appsHavingAppointments.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingAppointments.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasPlusInBottomBarFeature() {
        return appsHavingPlusInBottomBar.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingPlusInBottomBar.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasEshopProductsInNewsFeedEvenIfNoEshop() {
        return appsHavingProductsInNewsFeedEvenIfNoEshop.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingProductsInNewsFeedEvenIfNoEshop.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasShareAppFeature() {
        return appsHavingShareApp.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingShareApp.get(MY_ESPACE_DIABETE));
    }

    public static boolean has3MonthsPushAppFeature() {
        return appsHaving3MonthsPushApp.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHaving3MonthsPushApp.get(MY_ESPACE_DIABETE));
    }

    public static boolean has4to6zipcodeNumberFeature() {
        return appsHaving4to6zipcodeNumber.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHaving4to6zipcodeNumber.get(MY_ESPACE_DIABETE));
    }

    /**
     * Unconditionally true, so getGroupId always returns the fixed group name.
     */
    public static boolean hasGroupId() {
        return true;
    }

    public static boolean hasGCUBeforeLogin() {
        return appsHavingGcuBeforeLogin.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingGcuBeforeLogin.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasGcuLogo() {
        return appsHavingGcuLogo.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingGcuLogo.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasScanFidBeforeLoginFeature() {
        return appsHavingScanFidBeforeLogin.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingScanFidBeforeLogin.get(MY_ESPACE_DIABETE));
    }

    /**
     * Backed by appsThatCanStillChangeFidAfterLogin, which has no MY_ESPACE_DIABETE row, so this
     * returns false.
     */
    public static boolean canStillScanFidAfterLogin() {
        return appsThatCanStillChangeFidAfterLogin.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsThatCanStillChangeFidAfterLogin.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasShareAdInWebviewFeature() {
        return appsHavingShareAdInWebview.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingShareAdInWebview.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasShareAdBeforeWebviewFeature() {
        return appsHavingShareAdBeforeWebview.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingShareAdBeforeWebview.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasNativeAdFromAdMobInNewsFeed() {
        return appsHavingAdMobNativeAdInNewsFeed.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingAdMobNativeAdInNewsFeed.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasInterstitialAdFromAdMob() {
        return appsHavingAdMobInterstitialAd.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingAdMobInterstitialAd.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasPharmacyInformationsInParametersFeature() {
        return appsHavingPharmacyInformationsInParameters.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingPharmacyInformationsInParameters.get(MY_ESPACE_DIABETE));
    }

    public static boolean arePrescriptionsActiveIfPartnerFeature() {
        return appsHavingPrescriptionsActiveIfPartner.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingPrescriptionsActiveIfPartner.get(MY_ESPACE_DIABETE));
    }

    public static boolean hasTelephoneNumberIfNotPartnerFeature() {
        return appsHavingTelephoneNumberIfNotPartner.containsKey(MY_ESPACE_DIABETE) && hasFeature(appsHavingTelephoneNumberIfNotPartner.get(MY_ESPACE_DIABETE));
    }

    /**
     * Tests only that a row exists, not its value, so a "*" entry still counts as country
     * dependent.
     */
    public static boolean isAppDependingOnCountry() {
        return appsDependingOnCountry.containsKey(MY_ESPACE_DIABETE);
    }

    /**
     * Returns the country code the app is bound to, or "*" when the flavor has no entry. For
     * MY_ESPACE_DIABETE the stored value is itself "*".
     */
    public static String getAppCountryCode() {
        if(appsDependingOnCountry.containsKey(MY_ESPACE_DIABETE)) {
            return appsDependingOnCountry.get(MY_ESPACE_DIABETE);
        } else {
            return "*";
        }
    }

    /**
     * Returns the stored inner map itself, so changes a caller makes alter the shared table. A
     * flavor without an entry gives null.
     */
    public static HashMap<String, String> getAvailableCountries() {
        return COUNTRIES_AVAILABLE.get(MY_ESPACE_DIABETE);
    }

    public static String getGroupId() {
        return hasGroupId() ? "app_my_espace_diabete" : "";
    }

    /**
     * Check this before calling getQuestionnaireId, whose Integer result is null when there is no
     * entry and would throw if unboxed to int.
     */
    public static boolean hasQuestionnaireId() {
        return questionnaireIds.containsKey(MY_ESPACE_DIABETE);
    }

    public static Integer getQuestionnaireId() {
        return questionnaireIds.get(MY_ESPACE_DIABETE);
    }
}
