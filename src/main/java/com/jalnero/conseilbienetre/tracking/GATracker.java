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

/**
 * Class generating unified tracking events for Google Analytics and Firebase
 */

public class GATracker {

    //GA Messages
    private static HitBuilders.EventBuilder setCustomDimensions(HitBuilders.EventBuilder builder) {
        return setCustomDimensions(builder, null);
    }

    //GA Messages
    private static HitBuilders.EventBuilder setCustomDimensions(HitBuilders.EventBuilder builder, CampaignItem campaignItem) {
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
        Log.d("Test", "CampaignID: " + (campaignItem != null ? campaignItem.getCampaignId() : null));
        if (campaignItem != null)
            builder.setCustomDimension(1, "" + campaignItem.getCampaignId());

        return builder;
    }

    private static Bundle setDimensions(){
        return setDimensions(null);
    }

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
        params.putString("campaignID", campaignItem != null ? ""+campaignItem.getCampaignId() : "");
        return params;
    }

    public static void track(Activity activity, FeedElement feedElement) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && feedElement != null) {
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory("article").setAction("show").setLabel("" + feedElement.getId()), feedElement);
            tracker.send(builder.build());
        }
        System.out.println("track article");

    }

    public static void track(Activity activity, Article article) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && article != null) {
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory("article").setAction("show").setLabel("" + article.getId()), article);
            tracker.send(builder.build());
        }
        System.out.println("track article");

    }

    public static void track(Activity activity, Questionnaire questionnaire) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && questionnaire != null) {
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory("questionnaire").setAction("show").setLabel("" + questionnaire.getId()));
            tracker.send(builder.build());
        }
        System.out.println("track questionnaire");

    }

    public static void track(Activity activity, Questionnaire questionnaire, QuestionnaireAnswer questionnaireAnswer) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && questionnaire != null && questionnaireAnswer != null) {
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory("questionnaire").setAction("submit").setLabel("" + questionnaire.getId()));

            tracker.send(builder.build());
            for (Answer answer : questionnaireAnswer.getAnswers()) {
                builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory("answer").setAction("choose").setLabel("" + answer.getId()));
                tracker.send(builder.build());
            }
        }
        System.out.println("track answers");

    }

    public static void track(Activity activity, Affection affection) {
        Tracker tracker = getTracker(activity);
        if (tracker != null && affection != null) {
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory("affection").setAction("show").setLabel("" + affection.getId()));
            tracker.send(builder.build());
        }
        System.out.println("track affection");

    }

    public static void track(Activity activity, IPharmacy pharmacy){
        Tracker tracker = getTracker(activity);
        if(tracker!=null&&pharmacy!=null){
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory("pharmacy").setAction("show").setLabel(""+pharmacy.getId()));
            tracker.send(builder.build());
        }
        System.out.println("track pharmacy");

    }

    public static void track(Context context, String pharmacyId, boolean isLogin) {
        Tracker tracker = getTracker(context);
        if (tracker != null) {
            if(Client.getInstance()!=null&&Client.getInstance().getPharmacy()!=null)
                pharmacyId = ""+Client.getInstance().getPharmacy().getId();
            HitBuilders.EventBuilder builder = setCustomDimensions(new HitBuilders.EventBuilder().setCategory("pharmacy").setAction("register").setLabel(pharmacyId));
                tracker.send(builder.build());
                System.out.println(isLogin?"LOGIN EVENT SENT":"REGISTER EVENT SENT");

        }

    }

    //Firebase Messages

    public static void track(Activity activity, String category, String action, String label, CampaignItem campaignItem){
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics(activity);
        if(firebaseAnalytics!=null){
            Bundle params = null;
            if(campaignItem!=null)
                params = setDimensions(campaignItem);
            else
                params = setDimensions();
            params.putString("category", category != null ? category:"");
            params.putString("action", action != null ? action:"");
            params.putString("label", label != null ? label:"");
            params.putString("app", ConstFlavors.getGroupId());
            Log.d("Trackingg", (category != null ? category:"") + " " + (action != null ? action:"") + " " + (label != null ? label:"") + (campaignItem!=null ? " c:"+campaignItem.getCampaignId():""));
            firebaseAnalytics.logEvent("csEvent", params);
        }

    }

    public static void track(Activity activity, String category, String action, int label, CampaignItem campaignItem){
        track(activity, category, action, String.valueOf(label), campaignItem);
    }

    public static void track(Activity activity, String category, String action, String label){
        track(activity, category, action, label, null);
    }

    public static void track(Activity activity, String category, String action, int label){
        track(activity, category, action, String.valueOf(label), null);
    }

    public static void track(Activity activity, String category, String action){
        track(activity, category, action, null, null);
    }

    public static void trackAppOpen(Activity activity) {
        track(activity, "app", "open");
    }

    public static void trackAppOpenByNotification(Activity activity) {
        track(activity, "app", "openByNotification");
    }

    public static void trackRegisterShow(Activity activity) {
        track(activity, "register", "show");
    }

    public static void trackRegisterShowPharmacy(Activity activity, String pharmacyId) {
        track(activity, "register", "showPharmacy", pharmacyId);
    }

    public static void trackRegisterConfirmPharmacy(Activity activity) {
        track(activity, "register", "confirmPharmacy");
    }

    public static void trackBannerShow(Activity activity, Banner banner) {
        track(activity, "banner", "show", banner.getId(), banner);
    }

    public static void trackBannerClick(Activity activity, Banner banner) {
        track(activity, "banner", "click", banner.getId(), banner);
    }

    public static void trackScoreSanteQuestionnaire(Activity activity, int articleId) {
        track(activity, "scoreSante", "questionnaire", articleId);
    }

    public static void trackScoreSanteScore(Activity activity, int articleId) {
        track(activity, "scoreSante", "score", articleId);
    }

    public static void trackScoreSanteConfirm(Activity activity, int articleId) {
        track(activity, "scoreSante", "confirm", articleId);
    }

    public static void trackNewsFeedShow(Activity activity) {
        track(activity, "newsFeed", "show");
    }

    public static void trackArticleShow(Activity activity, Article article) {
        track(activity, "article", "show", article.getId(), article);
    }

    public static void trackArticleClick(Activity activity, Article article) {
        track(activity, "article", "click", article.getId(), article);
    }

    public static void trackArticleShare(Activity activity, int articleId) {
        track(activity, "article", "share", articleId);
    }

    public static void trackArticleSave(Activity activity, int articleId) {
        track(activity, "article", "save", articleId);
    }

    public static void trackFeaturedProductClick(Activity activity, String articleId) {
        track(activity, "featuredProduct", "click", articleId);
    }

    public static void trackFeaturedProductCarouselClick(Activity activity, String productId) {
        track(activity, "featuredProductCarousel", "click", productId);
    }

    public static void trackFeaturedProductAddToCart(Activity activity, String articleId) {
        track(activity, "featuredProduct", "addToCart", articleId);
    }

    public static void trackAdvertiseShow(Activity activity, Banner banner) {
        track(activity, "advertise", "show", banner.getId(), banner);
    }

    public static void trackAdvertiseClick(Activity activity, Banner banner) {
        track(activity, "advertise", "click", banner.getId(), banner);
    }

    public static void trackPrescriptionShow(Activity activity) {
        track(activity, "prescription", "show");
    }

    public static void trackPrescriptionStep1(Activity activity) {
        track(activity, "prescription", "step1");
    }

    public static void trackPrescriptionStep2(Activity activity) {
        track(activity, "prescription", "step2");
    }

    public static void trackPrescriptionConfirm(Activity activity) {
        track(activity, "prescription", "confirm");
    }

    public static void trackCatalogShow(Activity activity) {
        track(activity, "catalog", "show");
    }

    public static void trackCatalogCategoryClick(Activity activity, String categoryId) {
        track(activity, "catalogCategory", "click", categoryId);
    }

    public static void trackCatalogCategoryShow(Activity activity, String categoryId) {
        track(activity, "catalogCategory", "show", categoryId);
    }

    public static void trackCatalogProductClick(Activity activity, String productId) {
        track(activity, "catalogProduct", "click", productId);
    }

    public static void trackProductShow(Activity activity, String productId) {
        track(activity, "product", "show", productId);
    }

    public static void trackProductAddToCart(Activity activity, String productId) {
        track(activity, "product", "addToCart", productId);
    }

    public static void trackSearchClicked(Activity activity) {
        track(activity, "search", "click");
    }

    public static void trackCheckoutShow(Activity activity) {
        track(activity, "checkout", "show");
    }

    public static void trackCheckoutDeleteProduct(Activity activity, String productId) {
        track(activity, "checkout", "deleteProduct", productId);
    }

    public static void trackCheckoutChosePayment(Activity activity, int paymentType) {
        track(activity, "checkout", "chosePayment", paymentType == 0 ? "online" : paymentType == 1 ? "pharmacy" : "null");
    }

    public static void trackCheckoutChoseDelivery(Activity activity, int deliveryType) {
        track(activity, "checkout", "choseDelivery", deliveryType == 0 ? "4h" : deliveryType == 1 ? "pharmacy" : "null");
    }

    public static void trackCheckoutPayOnline(Activity activity) {
        track(activity, "checkout", "payOnline");
    }

    public static void trackCheckoutConfirm(Activity activity) {
        track(activity, "checkout", "confirm");
    }

    public static void trackArticleListShow(Activity activity) {
        track(activity, "articleList", "show");
    }

    public static void trackArticleListDelete(Activity activity, int articleId) {
        track(activity, "articleList", "delete", articleId);
    }

    public static void trackOrderHistoryShow(Activity activity) {
        track(activity, "orderHistory", "show");
    }

    public static void trackPharmacyProfileShow(Activity activity) {
        track(activity, "pharmacyProfile", "show");
    }

    public static void trackUserProfileShow(Activity activity) {
        track(activity, "userProfile", "show");
    }

    public static void trackUserProfileUpdate(Activity activity) {
        track(activity, "userProfile", "update");
    }

    public static void trackProductScanShow(Activity activity) {
        track(activity, "productScan", "show");
    }

    public static void trackProductScanClick(Activity activity) {
        track(activity, "productScan", "click");
    }

    public static void trackProductScanDetailsShow(Activity activity) {
        track(activity, "productScanProductDetails", "show");
    }

    public static void trackProductScanScannerShow(Activity activity) {
        track(activity, "productScanScanner", "show");
    }

    public static void trackShareApp(Activity activity) {
        track(activity, "shareApp", "click");
    }

    private static FirebaseAnalytics getFirebaseAnalytics(Activity activity){
        FirebaseAnalytics firebaseAnalytics = null;
        if(activity!=null)
            firebaseAnalytics = ((ConseilbienetreApp)activity.getApplication()).getFirebaseAnalytics();
        if (firebaseAnalytics == null)
            System.out.println("TRACKER IS FUCKING NULL");
        return firebaseAnalytics;
    }

    private static Tracker getTracker(Context context){
        Tracker tracker = null;
        if(context!=null)
            tracker = ((ConseilbienetreApp)context.getApplicationContext()).getTracker();
        if (tracker == null)
            System.out.println("TRACKER IS FUCKING NULL");
        return tracker;
    }

}
