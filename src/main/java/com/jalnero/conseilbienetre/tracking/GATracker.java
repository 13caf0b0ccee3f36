/*
 * Sends analytics events to two back ends: Google Analytics hits through a Tracker, and Firebase
 * events all logged under the name "csEvent". Both paths tag each event with the current client's
 * pharmacy location chain (pharmacy FID, city, department, region), read from the ClientNewApi
 * singleton at send time, plus a campaign ID when a campaign item is given. The GA overloads take
 * domain objects and build category/action/label hits. The Firebase helpers pass fixed category
 * and action constants to the five-argument track method. Both the Tracker and the
 * FirebaseAnalytics instance come from the application object; when either is missing, the event
 * is skipped without an error.
 */
package com.jalnero.conseilbienetre.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnero.conseilbienetre.ConseilbienetreApp;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.objects.CampaignItem;
import com.jalnero.conseilbienetre.objects.article.Affection;
import com.jalnero.conseilbienetre.objects.article.Article;
import com.jalnero.conseilbienetre.objects.banner.Banner;
import com.jalnero.conseilbienetre.objects.basket.BasketDetails;
import com.jalnero.conseilbienetre.objects.client.City;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.Department;
import com.jalnero.conseilbienetre.objects.client.IPharmacy;
import com.jalnero.conseilbienetre.objects.client.PharmacyNewApi;
import com.jalnero.conseilbienetre.objects.client.Region;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElement;
import com.jalnero.conseilbienetre.objects.questionnaire.Answer;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;
import com.jalnero.conseilbienetre.objects.questionnaire.QuestionnaireAnswer;
import com.jalnero.conseilbienetre.utils.Const;

/**
 * Class generating unified tracking events for Google Analytics and Firebase
 */

public class GATracker {

    //GA Messages
    private static HitBuilders.EventBuilder setCustomDimensions(HitBuilders.EventBuilder builder) {
        // Passing null leaves custom dimension 1 (campaign) unset on the hit.
        return setCustomDimensions(builder, null);
    }

    //GA Messages
    private static HitBuilders.EventBuilder setCustomDimensions(HitBuilders.EventBuilder builder, CampaignItem campaignItem) {
        // Walks client, then pharmacy, city, department and region, and stops at the first null.
        // Each level reached sets its own dimension: 1 campaign, 2 region, 3 department, 4 city, 5
        // pharmacy FID. For example, a pharmacy whose city has no department gets only dimensions
        // 4 and 5.
        ClientNewApi client = ClientNewApi.getInstance();
        if (client != null) {
            PharmacyNewApi pharmacy = client.getPharmacy();
            if (pharmacy != null) {
                City city = pharmacy.getCity();
                if (city != null) {
                    Department department = city.getDepartment();
                    if (department != null) {
                        Region region = department.getRegion();
                        if (region != null)
                            builder.setCustomDimension(2, "" + region.getId());
                        builder.setCustomDimension(3, "" + department.getId());
                    }
                    builder.setCustomDimension(4, "" + city.getId());
                }
                builder.setCustomDimension(5, pharmacy.getFidNumber());
            }
        }
        // Logs "CampaignID: null" when no campaign item is given, so the log line appears for
        // every hit.
        Log.d("Test", "CampaignID: " + (campaignItem != null ? campaignItem.getCampaignId() : null));
        if (campaignItem != null)
            builder.setCustomDimension(1, "" + campaignItem.getCampaignId());

        // Returns the same builder it was given, mutated in place, so callers can call build() on
        // the result directly.
        return builder;
    }

    private static Bundle setDimensions(){
        return setDimensions(null);
    }

    /**
     * Firebase counterpart of setCustomDimensions. Unlike the GA version, it puts all five keys
     * every time and uses an empty string for each level it cannot reach. With no client at all,
     * pharmacyFID, cityID, departmentID, regionID and campaignID are all "".
     */
    private static Bundle setDimensions(CampaignItem campaignItem) {
        Bundle params = new Bundle();
        ClientNewApi client = ClientNewApi.getInstance();
        String pharmacyFID = "",
                cityID = "",
                departmentID = "",
                regionID = "";
        if (client != null) {
            PharmacyNewApi pharmacy = ClientNewApi.getInstance().getPharmacy();
            if (pharmacy != null) {
                pharmacyFID = pharmacy.getFidNumber();
                City city = pharmacy.getCity();
                if (city != null) {
                    cityID = "" + city.getId();
                    Department department = city.getDepartment();
                    if (department != null) {
                        departmentID = "" + department.getId();
                        Region region = department.getRegion();
                        if (region != null)
                            regionID = "" + region.getId();
                    }
                }
            }
        }
        params.putString("pharmacyFID", pharmacyFID);
        params.putString("cityID", cityID);
        params.putString("departmentID", departmentID);
        params.putString("regionID", regionID);
        // The numeric campaign ID is turned into text by string concatenation, e.g. 17 becomes
        // "17".
        params.putString("campaignID", campaignItem != null ? ""+campaignItem.getCampaignId() : "");
        return params;
    }

    /**
     * The feed element is passed as the campaign item, so its campaign ID fills dimension 1 while
     * its own ID is the label.
     */
    public static void track(Activity activity, FeedElement feedElement) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && feedElement != null) {
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory(Const.TRACK_VALUE_ARTICLE).setAction(Const.TRACK_VALUE_VIEW).setLabel("" + feedElement.getId()), feedElement);
            tracker.send(builder.build());
        }
        // Printed whether or not a hit was sent.
        System.out.println("track article");

    }

    public static void track(Activity activity, Article article) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && article != null) {
            // As with feed elements, the article supplies both the label (its ID) and the campaign
            // dimension.
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory(Const.TRACK_VALUE_ARTICLE).setAction(Const.TRACK_VALUE_VIEW).setLabel("" + article.getId()), article);
            tracker.send(builder.build());
        }
        System.out.println("track article");

    }

    public static void track(Activity activity, Questionnaire questionnaire) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && questionnaire != null) {
            // No campaign item is passed, so this hit carries only the location dimensions.
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory(Const.TRACK_VALUE_QUESTIONNAIRE).setAction(Const.TRACK_VALUE_VIEW).setLabel("" + questionnaire.getId()));
            tracker.send(builder.build());
        }
        System.out.println("track questionnaire");

    }

    /**
     * Sends one submit hit for the questionnaire, then one choose hit per answer, labelled with
     * the answer ID. An empty answer list yields only the submit hit. getAnswers() must not return
     * null, because the loop iterates over it directly.
     */
    public static void track(Activity activity, Questionnaire questionnaire, QuestionnaireAnswer questionnaireAnswer) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && questionnaire != null && questionnaireAnswer != null) {
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory(Const.TRACK_VALUE_QUESTIONNAIRE).setAction(Const.TRACK_VALUE_SUBMIT).setLabel("" + questionnaire.getId()));

            tracker.send(builder.build());
            for (Answer answer : questionnaireAnswer.getAnswers()) {
                // Each answer hit gets a fresh builder, and the location dimensions are re-read
                // from ClientNewApi every time.
                builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory(Const.TRACK_VALUE_ANSWER).setAction(Const.TRACK_VALUE_CHOOSE).setLabel("" + answer.getId()));
                tracker.send(builder.build());
            }
        }
        System.out.println("track answers");

    }

    public static void track(Activity activity, Affection affection) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && affection != null) {
            // Affection views carry only location dimensions, labelled with the affection ID.
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory(Const.TRACK_VALUE_AFFECTION).setAction(Const.TRACK_VALUE_VIEW).setLabel("" + affection.getId()));
            tracker.send(builder.build());
        }
        System.out.println("track affection");

    }

    public static void track(Activity activity, IPharmacy pharmacy){
        Tracker tracker = getTracker(activity);
        if(tracker!=null&&pharmacy!=null){
            // Any IPharmacy implementation works here; only its ID is used, as the label.
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory(Const.TRACK_VALUE_PHARMACY).setAction(Const.TRACK_VALUE_VIEW).setLabel(""+pharmacy.getId()));
            tracker.send(builder.build());
        }
        System.out.println("track pharmacy");

    }

    /**
     * Takes a plain Context, so it can be called without an Activity. The pharmacyId argument is
     * only a fallback: it is replaced by the pharmacy ID of the Client singleton when that client
     * has a pharmacy. The dimensions, however, still come from ClientNewApi.
     */
    public static void track(Context context, String pharmacyId, boolean isLogin) {
        Tracker tracker = getTracker(context);
        if (tracker != null) {
            if(Client.getInstance()!=null&&Client.getInstance().getPharmacy()!=null)
                pharmacyId = ""+Client.getInstance().getPharmacy().getId();
            // The action is REGISTER for both logins and registrations; isLogin changes nothing in
            // the hit.
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory(Const.TRACK_VALUE_PHARMACY).setAction(Const.TRACK_VALUE_REGISTER).setLabel(pharmacyId));
                tracker.send(builder.build());
                // isLogin only chooses which console message is printed.
                System.out.println(isLogin?"LOGIN EVENT SENT":"REGISTER EVENT SENT");

        }

    }

    //Firebase Messages

    public static void track(Activity activity, String category, String action, String label, CampaignItem campaignItem){
        // Every Firebase event passes through this method. Nothing is logged when the application
        // has no FirebaseAnalytics instance.
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics(activity);
        if(firebaseAnalytics!=null){
            // Both branches give the same result, because setDimensions() delegates with a null
            // campaign item.
            Bundle params = null;
            if(campaignItem!=null)
                params = setDimensions(campaignItem);
            else
                params = setDimensions();
            // Null category, action or label become "", so each event carries the same set of
            // keys.
            params.putString("category", category != null ? category:"");
            params.putString("action", action != null ? action:"");
            params.putString("label", label != null ? label:"");
            // Tags every event with the flavor's group ID, so events from different app builds can
            // be told apart.
            params.putString("app", ConstFlavors.getGroupId());
            Log.d("Trackingg", (category != null ? category:"") + " " + (action != null ? action:"") + " " + (label != null ? label:"") + (campaignItem!=null ? " c:"+campaignItem.getCampaignId():""));
            // All events share the single name "csEvent" and are distinguished only by their
            // parameters.
            firebaseAnalytics.logEvent("csEvent", params);
        }

    }

    public static void track(Activity activity, String category, String action, int label, CampaignItem campaignItem){
        // An int label is converted to text, e.g. 42 becomes "42", before it reaches the string
        // overload.
        track(activity, category, action, String.valueOf(label), campaignItem);
    }

    public static void track(Activity activity, String category, String action, String label){
        // No campaign item, so campaignID is sent as "".
        track(activity, category, action, label, null);
    }

    public static void track(Activity activity, String category, String action, int label){
        track(activity, category, action, String.valueOf(label), null);
    }

    public static void track(Activity activity, String category, String action){
        // The missing label becomes "" in the central method.
        track(activity, category, action, null, null);
    }

    public static void trackAppOpen(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_APP, Const.TRACK_ACTION_OPEN);
    }

    public static void trackAppOpenByNotification(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_APP, Const.TRACK_ACTION_OPEN_BY_NOTIFICATION);
    }

    public static void trackRegisterShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_REGISTER, Const.TRACK_ACTION_SHOW);
    }

    public static void trackRegisterShowPharmacy(Activity activity, String pharmacyId) {
        track(activity, Const.TRACK_CATEGORY_REGISTER, Const.TRACK_ACTION_SHOW_PHARMACY, pharmacyId);
    }

    public static void trackRegisterConfirmPharmacy(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_REGISTER, Const.TRACK_ACTION_CONFIRM_PHARMACY);
    }

    public static void trackBannerShow(Activity activity, Banner banner) {
        // banner must be non-null, since getId() is called before any check. The banner is also
        // passed as the campaign item, so its campaign ID goes into the event.
        track(activity, Const.TRACK_CATEGORY_BANNER, Const.TRACK_ACTION_SHOW, banner.getId(), banner);
    }

    public static void trackBannerClick(Activity activity, Banner banner) {
        track(activity, Const.TRACK_CATEGORY_BANNER, Const.TRACK_ACTION_CLICK, banner.getId(), banner);
    }

    public static void trackScoreSanteQuestionnaire(Activity activity, int questionnaireId) {
        // The questionnaire ID is the label. The three score-santé helpers differ only in their
        // action constant.
        track(activity, Const.TRACK_CATEGORY_SCORE_SANTE, Const.TRACK_ACTION_QUESTIONNAIRE, questionnaireId);
    }

    public static void trackScoreSanteScore(Activity activity, int questionnaireId) {
        track(activity, Const.TRACK_CATEGORY_SCORE_SANTE, Const.TRACK_ACTION_SCORE, questionnaireId);
    }

    public static void trackScoreSanteConfirm(Activity activity, int questionnaireId) {
        track(activity, Const.TRACK_CATEGORY_SCORE_SANTE, Const.TRACK_ACTION_CONFIRM, questionnaireId);
    }

    public static void trackNewsFeedShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_NEWS_FEED, Const.TRACK_ACTION_SHOW);
    }

    public static void trackArticleShow(Activity activity, Article article) {
        // The article is passed as the campaign item, mirroring the banner helpers.
        track(activity, Const.TRACK_CATEGORY_ARTICLE, Const.TRACK_ACTION_SHOW, article.getId(), article);
    }

    public static void trackArticleClick(Activity activity, Article article) {
        track(activity, Const.TRACK_CATEGORY_ARTICLE, Const.TRACK_ACTION_CLICK, article.getId(), article);
    }

    public static void trackArticleShare(Activity activity, int articleId) {
        // Share and save events pass only the ID, so their campaignID is "".
        track(activity, Const.TRACK_CATEGORY_ARTICLE, Const.TRACK_ACTION_SHARE, articleId);
    }

    public static void trackArticleSave(Activity activity, int articleId) {
        track(activity, Const.TRACK_CATEGORY_ARTICLE, Const.TRACK_ACTION_SAVE, articleId);
    }

    public static void trackFeaturedProductClick(Activity activity, String productId) {
        // The product ID is sent as given, since the label is already a string.
        track(activity, Const.TRACK_CATEGORY_FEATURED_PRODUCT, Const.TRACK_ACTION_CLICK, productId);
    }

    public static void trackFeaturedProductCarouselClick(Activity activity, String productId) {
        track(activity, Const.TRACK_CATEGORY_FEATURED_PRODUCT_CAROUSEL, Const.TRACK_ACTION_CLICK, productId);
    }

    public static void trackFeaturedProductAddToCart(Activity activity, String productId) {
        track(activity, Const.TRACK_CATEGORY_FEATURED_PRODUCT, Const.TRACK_ACTION_ADD_TO_CART, productId);
    }

    public static void trackAdvertiseShow(Activity activity, Banner banner) {
        // Same as trackBannerShow, but under the advertise category.
        track(activity, Const.TRACK_CATEGORY_ADVERTISE, Const.TRACK_ACTION_SHOW, banner.getId(), banner);
    }

    public static void trackAdvertiseClick(Activity activity, Banner banner) {
        track(activity, Const.TRACK_CATEGORY_ADVERTISE, Const.TRACK_ACTION_CLICK, banner.getId(), banner);
    }

    public static void trackPrescriptionShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_PRESCRIPTION, Const.TRACK_ACTION_SHOW);
    }

    public static void trackPrescriptionStep1(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_PRESCRIPTION, Const.TRACK_ACTION_STEP1);
    }

    public static void trackPrescriptionStep2(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_PRESCRIPTION, Const.TRACK_ACTION_STEP2);
    }

    public static void trackPrescriptionConfirm(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_PRESCRIPTION, Const.TRACK_ACTION_CONFIRM);
    }

    public static void trackCatalogShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_CATALOG, Const.TRACK_ACTION_SHOW);
    }

    public static void trackCatalogCategoryClick(Activity activity, String categoryId) {
        track(activity, Const.TRACK_CATEGORY_CATALOG_CATEGORY, Const.TRACK_ACTION_CLICK, categoryId);
    }

    public static void trackCatalogCategoryShow(Activity activity, String categoryId) {
        track(activity, Const.TRACK_CATEGORY_CATALOG_CATEGORY, Const.TRACK_ACTION_SHOW, categoryId);
    }

    public static void trackCatalogProductClick(Activity activity, String productId) {
        track(activity, Const.TRACK_CATEGORY_CATALOG_PRODUCT, Const.TRACK_ACTION_CLICK, productId);
    }

    public static void trackProductShow(Activity activity, String productId) {
        track(activity, Const.TRACK_CATEGORY_PRODUCT, Const.TRACK_ACTION_SHOW, productId);
    }

    public static void trackProductAddToCart(Activity activity, String productId) {
        track(activity, Const.TRACK_CATEGORY_PRODUCT, Const.TRACK_ACTION_ADD_TO_CART, productId);
    }

    public static void trackSearchClicked(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_SEARCH, Const.TRACK_ACTION_CLICK);
    }

    public static void trackCheckoutShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_CHECKOUT, Const.TRACK_ACTION_SHOW);
    }

    public static void trackCheckoutDeleteProduct(Activity activity, String productId) {
        track(activity, Const.TRACK_CATEGORY_CHECKOUT, Const.TRACK_ACTION_DELETE_PRODUCT, productId);
    }

    public static void trackCheckoutChosePayment(Activity activity, int paymentType) {
        // Maps the payment type to a label: PAY_NOW gives "online", PAY_IN_PHARMACY gives
        // "pharmacy", and any other value gives the literal text "null".
        track(activity, Const.TRACK_CATEGORY_CHECKOUT, Const.TRACK_ACTION_CHOSE_PAYMENT, paymentType == BasketDetails.PAY_NOW ? "online" : paymentType == BasketDetails.PAY_IN_PHARMACY ? "pharmacy" : "null");
    }

    public static void trackCheckoutChoseDelivery(Activity activity, int deliveryType) {
        // Maps the delivery type to a label: DELIVERY_HOME gives "4h", DELIVERY_IN_PHARMACY gives
        // "pharmacy", and any other value gives the literal text "null".
        track(activity, Const.TRACK_CATEGORY_CHECKOUT, Const.TRACK_ACTION_CHOSE_DELIVERY, deliveryType == BasketDetails.DELIVERY_HOME ? "4h" : deliveryType == BasketDetails.DELIVERY_IN_PHARMACY ? "pharmacy" : "null");
    }

    public static void trackCheckoutPayOnline(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_CHECKOUT, Const.TRACK_ACTION_PAY_ONLINE);
    }

    public static void trackCheckoutConfirm(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_CHECKOUT, Const.TRACK_ACTION_CONFIRM);
    }

    public static void trackArticleListShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_ARTICLE_LIST, Const.TRACK_ACTION_SHOW);
    }

    public static void trackArticleListDelete(Activity activity, int articleId) {
        // The ID of the deleted article is the label.
        track(activity, Const.TRACK_CATEGORY_ARTICLE_LIST, Const.TRACK_ACTION_DELETE, articleId);
    }

    public static void trackOrderHistoryShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_ORDER_HISTORY, Const.TRACK_ACTION_SHOW);
    }

    public static void trackPharmacyProfileShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_PHARMACY_PROFILE, Const.TRACK_ACTION_SHOW);
    }

    public static void trackUserProfileShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_USER_PROFILE, Const.TRACK_ACTION_SHOW);
    }

    public static void trackUserProfileUpdate(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_USER_PROFILE, Const.TRACK_ACTION_UPDATE);
    }

    public static void trackProductScanShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_PRODUCT_SCAN, Const.TRACK_ACTION_SHOW);
    }

    public static void trackProductScanClick(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_PRODUCT_SCAN, Const.TRACK_ACTION_CLICK);
    }

    public static void trackProductScanDetailsShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_PRODUCT_SCAN_PRODUCT_DETAILS, Const.TRACK_ACTION_SHOW);
    }

    public static void trackProductScanScannerShow(Activity activity) {
        track(activity, Const.TRACK_CATEGORY_PRODUCT_SCAN_SCANNER, Const.TRACK_ACTION_SHOW);
    }

    public static void trackShareApp(Activity activity) {
        // Share-app is recorded as a click with no label.
        track(activity, Const.TRACK_CATEGORY_SHARE_APP, Const.TRACK_ACTION_CLICK);
    }

    /**
     * Returns null when the activity is null or the application holds no instance, and prints a
     * console message in that case. The cast requires the application class to be
     * ConseilbienetreApp.
     */
    private static FirebaseAnalytics getFirebaseAnalytics(Activity activity){
        FirebaseAnalytics firebaseAnalytics = null;
        if(activity!=null)
            firebaseAnalytics = ((ConseilbienetreApp)activity.getApplication()).getFirebaseAnalytics();
        if (firebaseAnalytics == null)
            System.out.println("TRACKER IS FUCKING NULL");
        return firebaseAnalytics;
    }

    /**
     * Uses getApplicationContext(), so an Activity, a Service or any other Context reaches the
     * same application object. The same ConseilbienetreApp cast applies, and a null context or
     * missing tracker returns null after printing a message.
     */
    private static Tracker getTracker(Context context){
        Tracker tracker = null;
        if(context!=null)
            tracker = ((ConseilbienetreApp)context.getApplicationContext()).getTracker();
        if (tracker == null)
            System.out.println("TRACKER IS FUCKING NULL");
        return tracker;
    }

}
