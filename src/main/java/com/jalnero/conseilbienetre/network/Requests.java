/*
 * Builds and enqueues the app's HTTP calls through Volley, one static method per endpoint. Each
 * method picks a base host with appendDefaultParameters (admin host for the older API, www host
 * for the newer one), puts the URL, body and a VolleyListener into a CustomRequest or one of its
 * specialised request types, and hands it to VolleyHelper.addRequest. VolleyHelper then decides
 * whether a token refresh must run first. Results and errors come back only through the listener,
 * and several entry points open the shared progress dialog before enqueuing. The class keeps no
 * state of its own and reads ConseilbienetrePrefs, ClientNewApi and ConstFlavors at call time.
 */
package com.jalnero.conseilbienetre.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.managers.CountryManager;
import com.jalnero.conseilbienetre.objects.BookingRegisterResponse;
import com.jalnero.conseilbienetre.objects.Game;
import com.jalnero.conseilbienetre.objects.RegisterResponse;
import com.jalnero.conseilbienetre.objects.Token;
import com.jalnero.conseilbienetre.objects.article.AffectionList;
import com.jalnero.conseilbienetre.objects.banner.BannerList;
import com.jalnero.conseilbienetre.objects.basket.DeliveryOptionList;
import com.jalnero.conseilbienetre.objects.basket.Purchase;
import com.jalnero.conseilbienetre.objects.basket.PurchaseAddress;
import com.jalnero.conseilbienetre.objects.basket.PurchaseData;
import com.jalnero.conseilbienetre.objects.basket.PurchaseList;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;
import com.jalnero.conseilbienetre.objects.client.PharmacyList;
import com.jalnero.conseilbienetre.objects.offers.OffersCatalogList;
import com.jalnero.conseilbienetre.objects.offers.OffersList;
import com.jalnero.conseilbienetre.objects.offers.ProductCategoriesList;
import com.jalnero.conseilbienetre.objects.prescription.RemotePrescription;
import com.jalnero.conseilbienetre.objects.questionnaire.ClientQuestionnaire;
import com.jalnero.conseilbienetre.objects.questionnaire.QuestionnaireAnswer;
import com.jalnero.conseilbienetre.objects.questionnaire.QuestionnaireEntity;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Requests {

    private static String appendDefaultParameters(String url, boolean useNewApi) {

        return useNewApi ? "https://www.wellness-portal.example/api" + url : "https://admin.wellness-portal.example/api" + url;
    }

    public static void putClientDetails(VolleyListener<Object> listener, Map<String, String> params) {

        String url = appendDefaultParameters("/clients/me", false);

        // Wherever a trailing boolean is passed to CustomRequest in this class, it is true exactly
        // when the URL uses the www host, so it keeps step with the host chosen above.
        CustomRequest<Object> request = new CustomRequest<>(Request.Method.PUT, url, Object.class, listener, params, false);

        VolleyHelper.addRequest(request);

    }





    public static void register(VolleyListener<RegisterResponse> listener, Map<String, String> params, Context context) {

        // The progress dialog is opened before the request is queued; nothing in this method
        // closes it.
        DialogUtils.getInstance().showProgressDialog(context);

        // Written out in full; it equals appendDefaultParameters("/oauth/token/register", false).
        String url = "https://admin.wellness-portal.example/api/oauth/token/register";

        CustomRequest<RegisterResponse> request = new CustomRequest<>(Request.Method.POST, url, RegisterResponse.class, listener, params, false);

        VolleyHelper.addRequest(request);

    }

    public static void registerBookingToken(VolleyListener<BookingRegisterResponse> listener, Context context) {

        DialogUtils.getInstance().showProgressDialog(context);

        // VolleyHelper.addRequest only accepts a CustomRequest, so this request type goes through
        // the same token-expiry routing, with auto false.
        RegisterBookingToken tokenRequest = new RegisterBookingToken(listener);

        VolleyHelper.addRequest(tokenRequest);

    }

    public static void registerWithCardNumber(String cardNumber, VolleyListener<BookingRegisterResponse> listener, Context context) {

        DialogUtils.getInstance().showProgressDialog(context);

        RegisterWithCardNumberRequest tokenRequest = new RegisterWithCardNumberRequest(cardNumber, listener);

        VolleyHelper.addRequest(tokenRequest);

    }

    public static void checkGameActive(VolleyListener<Void> listener) {

        String url = "https://www.wellness-portal.example/api/free-game-participants/active";

        CustomRequest<Void> request = new CustomRequest<>(Request.Method.GET, url, Void.class, listener, true);

        VolleyHelper.addRequest(request);

    }

    public static void validateGame(VolleyListener<Void> listener, String name, String email) {

        // With a non-empty email both email and name are sent, otherwise only name. For example,
        // name "Ann Lee" with an empty email gives "...validate?name=Ann+Lee", since URLEncoder
        // turns spaces into plus signs.
        String url = "https://www.wellness-portal.example/api/free-game-participants/validate" + (!TextUtils.isEmpty(email) ? "?email=" + URLEncoder.encode(email) + "&name=" + URLEncoder.encode(name) : "?name=" + URLEncoder.encode(name));

        CustomRequest<Void> request = new CustomRequest<>(Request.Method.GET, url, Void.class, listener, true);

        VolleyHelper.addRequest(request);

    }






    /**
     * Interactive variant: shows the progress dialog, then requests both tokens with auto false so
     * VolleyHelper applies its expiry check.
     */
    public static void validate(VolleyListener<Token> listener, String fid, String newApiFid, Context context) {

        DialogUtils.getInstance().showProgressDialog(context);

        validate(listener, fid, newApiFid, false);
    }

    /**
     * Queues the old-API and new-API token requests back to back with the same listener, so that
     * listener can get one callback per request; neither waits on the other.
     */
    public static void validate(VolleyListener<Token> listener, String fid, String newApiFid, boolean auto) {

        validateWithOldApi(listener, fid, auto);

        validateWithNewApi(listener, newApiFid, auto);
    }

    public static void validateWithOldApi(VolleyListener<Token> listener, String fid, boolean auto) {

        GetTokenRequest tokenRequest = new GetTokenRequest(listener, fid);

        // auto is passed through; when true, VolleyHelper enqueues at once without looking at the
        // stored token's age.
        VolleyHelper.addRequest(tokenRequest, auto);

    }

    public static void validateWithNewApi(VolleyListener<Token> listener, String newApiFid, boolean auto) {

        GetNewBookingTokenRequest tokenRequest = new GetNewBookingTokenRequest(listener, newApiFid);

        VolleyHelper.addRequest(tokenRequest, auto);

    }

    /**
     * params here is an already-serialised String body, not a map, and this CustomRequest overload
     * takes no host flag.
     */
    public static void sendQuestionaire(VolleyListener<QuestionnaireAnswer> listener, String params, Context context) {

        String url = appendDefaultParameters("/clients/me/questionnaires/", false);

        DialogUtils.getInstance().showProgressDialog(context);

        CustomRequest<QuestionnaireAnswer> request = new CustomRequest<>(Request.Method.POST, url, QuestionnaireAnswer.class, listener, params);

        // Timeout 10000 ms, one retry, multiplier 1.0. Volley's DefaultRetryPolicy grows the
        // timeout by timeout times multiplier, so the first attempt waits 10 s and the single
        // retry 20 s before the error reaches the listener.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        VolleyHelper.addRequest(request);

    }








    public static void getAffectionlist(VolleyListener<AffectionList> listener) {

        String url = appendDefaultParameters("/clients/me/affections/", false);

        CustomRequest<AffectionList> request = new CustomRequest<>(Request.Method.GET, url, AffectionList.class, listener, false);

        VolleyHelper.addRequest(request);

    }

    public static void getContent(VolleyListener<JsonElement> listener) {

        String url = appendDefaultParameters("/content", false);

        // JsonElement leaves the content untyped, so callers walk the Gson tree themselves.
        CustomRequest<JsonElement> request = new CustomRequest<>(Request.Method.GET, url, JsonElement.class, listener, false);

        VolleyHelper.addRequest(request);

    }






    public static void getBannerList(VolleyListener<BannerList> listener) {

        String url = appendDefaultParameters("/clients/me/banners/", false);

        CustomRequest<BannerList> request = new CustomRequest<>(Request.Method.GET, url, BannerList.class, listener, false);

        VolleyHelper.addRequest(request);

    }






    public static void getCustomer(VolleyListener<Client> listener, Context context) {

        String url = appendDefaultParameters("/clients/me", false);

        CustomRequest<Client> request = new CustomRequest<>(Request.Method.GET, url, Client.class, listener, false);

        DialogUtils.getInstance().showProgressDialog(context);

        VolleyHelper.addRequest(request);

    }

    public static void getNewApiCustomer(VolleyListener<ClientNewApi> listener, Context context) {

        String url = appendDefaultParameters("/clients/me", true);

        CustomRequest<ClientNewApi> request = new CustomRequest<>(Request.Method.GET, url, ClientNewApi.class, listener, true);

        DialogUtils.getInstance().showProgressDialog(context);

        VolleyHelper.addRequest(request);

    }





    public static void updateClienFirstLogin(Map<String, String> params) {

        String url = appendDefaultParameters("/clients/me", false);

        System.out.println(url + "\n" + params);

        // No listener is given, so the caller learns nothing of success or failure.
        CustomRequest<Object> request = new CustomRequest<>(Request.Method.PUT, url, Object.class, null, params, false);

        VolleyHelper.addRequest(request);

    }






    public static void getClientQuestionnaire(VolleyListener<ClientQuestionnaire> listener, int questionnaireId) {

        // The id follows the trailing slash, so 12 gives ".../clients/me/questionnaires/12" on the
        // admin host.
        String url = appendDefaultParameters("/clients/me/questionnaires/" + questionnaireId, false);

        CustomRequest<ClientQuestionnaire> request = new CustomRequest<>(Request.Method.GET, url, ClientQuestionnaire.class, listener, false);

        VolleyHelper.addRequest(request);

    }

    public static void getQuestionnaire(int id, VolleyListener<QuestionnaireEntity> listener) {

        // The slash is added after the prefixed base, so id 5 yields ".../api/questionnaires/5".
        String url = appendDefaultParameters("/questionnaires", false) + "/" + id;

        CustomRequest<QuestionnaireEntity> request = new CustomRequest<>(Request.Method.GET, url, QuestionnaireEntity.class, listener, false);

        VolleyHelper.addRequest(request);

    }

    public static void getActiveQuestionnaire(VolleyListener<QuestionnaireEntity> listener) {

        String url = appendDefaultParameters("/questionnaires/active", false);

        CustomRequest<QuestionnaireEntity> request = new CustomRequest<>(Request.Method.GET, url, QuestionnaireEntity.class, listener, false);

        VolleyHelper.addRequest(request);

    }

    public static void getProductCategories(VolleyListener<ProductCategoriesList> listener) {

        String url = appendDefaultParameters("/product/categories", true);

        CustomRequest<ProductCategoriesList> request = new CustomRequest<>(Request.Method.GET, url, ProductCategoriesList.class, listener, true);

        VolleyHelper.addRequest(request);

    }

    public static void getOffersCatalog(VolleyListener<OffersCatalogList> listener) {

        String url = appendDefaultParameters("/offers/catalog", true);

        CustomRequest<OffersCatalogList> request = new CustomRequest<>(Request.Method.GET, url, OffersCatalogList.class, listener, true);

        VolleyHelper.addRequest(request);

    }

    public static void getOffersCatalogFilter(VolleyListener<OffersCatalogList> listener, Map<String, String> params) {

        // The filter map is turned into a URL suffix by Utils.paramsToURL, and the same map is
        // also handed to the request.
        String url = appendDefaultParameters("/offers/catalog/filter", true) + Utils.paramsToURL(params);

        CustomRequest<OffersCatalogList> request = new CustomRequest<>(Request.Method.GET, url, OffersCatalogList.class, listener, params, true);

        VolleyHelper.addRequest(request);

    }

    public static void getOffers(VolleyListener<OffersList> listener) {

        String url = appendDefaultParameters("/offers", true);

        CustomRequest<OffersList> request = new CustomRequest<>(Request.Method.GET, url, OffersList.class, listener, true);

        VolleyHelper.addRequest(request);

    }








    public static void updateUserDetails(VolleyListener<ClientNewApi> listener, Map<String, String> params) {

        // Reads the client id from the ClientNewApi singleton at call time, so the singleton must
        // already hold the current client; id 42 gives ".../api/clients/42" on the www host.
        String url = appendDefaultParameters("/clients/", true) + ClientNewApi.getInstance().getId();

        CustomRequest<ClientNewApi> request = new CustomRequest<>(Request.Method.PUT, url, ClientNewApi.class, listener, params, true);

        VolleyHelper.addRequest(request);

    }







    public static void sendPrescription(VolleyListener<RemotePrescription> listener, Map<String, String> params, byte[] data, String filename) {

        // The new-API token is read from prefs when the URL is built and placed in the
        // access_token query parameter.
        String url = appendDefaultParameters("/prescriptions/add", true) + "?access_token=" + ConseilbienetrePrefs.getNewApiToken();

        MultiPartRequest<RemotePrescription> multipartRequest = new MultiPartRequest<>(url, RemotePrescription.class, listener, params, null, null, false, true, data, filename);

        VolleyHelper.addRequest(multipartRequest);

    }

    public static void deletePrescription(int id) {

        // Path, then id, then token: id 9 gives ".../prescriptions/delete/9?access_token=" plus
        // the stored token. The null listener means no callback.
        String url = appendDefaultParameters("/prescriptions/delete", true) + "/" + id + "?access_token=" + ConseilbienetrePrefs.getNewApiToken();

        CustomRequest<Object> request = new CustomRequest<>(Request.Method.DELETE, url, Object.class, null, true);

        VolleyHelper.addRequest(request);

    }

    public static void getGame(VolleyListener<Game> listener) {

        String url = appendDefaultParameters("/games/active", true);

        CustomRequest<Game> request = new CustomRequest<>(Request.Method.GET, url, Game.class, listener, true);

        VolleyHelper.addRequest(request);

    }

    public static void getPharmacies(VolleyListener<PharmacyList> listener, String clientId, boolean strict) {

        String url = appendDefaultParameters("/pharmacies/client/", true) + clientId;

        // The first parameter added starts with "?" and each later one with "&". strict true adds
        // strict=0, a flavour with a group id adds groupFilter, and a country-dependent flavour
        // adds countries. With all three the suffix is
        // "?strict=0&groupFilter=<group>&countries=<code>"; with only the country it is
        // "?countries=<code>".
        String params = "";

        if (strict) {
            params += "?strict=0";
        }

        if (ConstFlavors.hasGroupId()) {
            params += (TextUtils.isEmpty(params) ? "?" : "&") + "groupFilter=" + ConstFlavors.getGroupId();
        }

        if (ConstFlavors.isAppDependingOnCountry()) {
            params += (!TextUtils.isEmpty(params) ? "&" : "?") + "countries=" + CountryManager.COUNTRY_CODE;
        }

        CustomRequest<PharmacyList> request = new CustomRequest<>(Request.Method.GET, url + params, PharmacyList.class, listener, null, null, null, false, true);

        VolleyHelper.addRequest(request);

    }

    public static void addAddress(VolleyListener<PurchaseAddress> listener, Map<String, String> params) {

        String url = appendDefaultParameters("/clients/me/address", true);

        CustomRequest<PurchaseAddress> request = new CustomRequest<>(Request.Method.POST, url, PurchaseAddress.class, listener, params, true);

        VolleyHelper.addRequest(request);

    }

    public static void getDeliveryOptions(VolleyListener<DeliveryOptionList> listener) {

        String url = appendDefaultParameters("/delivery", true);

        // getDeliveryOptions and calculateDeliveryPrice share this request type and
        // DeliveryOptionList result and differ only in URL.
        GetDeliveryOptionsRequest request = new GetDeliveryOptionsRequest(url, listener);

        VolleyHelper.addRequest(request);

    }

    public static void calculateDeliveryPrice(String zipCode, VolleyListener<DeliveryOptionList> listener) {

        // zipCode is appended as given, with no URL encoding, so "75001" gives
        // ".../delivery/calculate?zipCode=75001".
        String url = appendDefaultParameters("/delivery/calculate", true) + "?zipCode=" + zipCode;

        GetDeliveryOptionsRequest request = new GetDeliveryOptionsRequest(url, listener);

        VolleyHelper.addRequest(request);

    }

    public static void addPurchase(VolleyListener<Purchase> listener, PurchaseData purchase) {

        String url = appendDefaultParameters("/orders", true);

        // The body is purchase as JSON from a Gson that skips every field lacking @Expose, so only
        // annotated PurchaseData fields are sent. A new Gson is built on each call.
        CustomRequest<Purchase> request = new CustomRequest<>(Request.Method.POST, url, Purchase.class, listener, new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(purchase), true);

        VolleyHelper.addRequest(request);

    }

    public static void getPurchases(VolleyListener<PurchaseList> listener) {

        String url = appendDefaultParameters("/clients/me/orders", true);

        CustomRequest<PurchaseList> request = new CustomRequest<>(Request.Method.GET, url, PurchaseList.class, listener, true);

        VolleyHelper.addRequest(request);

    }

    public static void putLoyaltyCardCode(String code, VolleyListener<JSONObject> listener) {

        // The code is stored under map_card_code, then used twice: as the URL suffix through
        // Utils.paramsToURL and as the request params.
        Map<String, String> param = new HashMap<>();
        param.put("map_card_code", code);

        // String.format only joins two constants into "/clients/me/mes-avantages-para" on the www
        // host; getLoyaltyCard reads the same path with GET.
        String url = appendDefaultParameters(String.format("%s/%s", "/clients/me", "mes-avantages-para"), true) + Utils.paramsToURL(param);

        CustomRequest<JSONObject> request = new CustomRequest<>(Request.Method.PUT, url, JSONObject.class, listener, param, true);

        VolleyHelper.addRequest(request);

    }

    public static void getLoyaltyCard(VolleyListener<LoyaltyCard> listener) {

        String url = appendDefaultParameters(String.format("%s/%s", "/clients/me", "mes-avantages-para"), true);

        CustomRequest<LoyaltyCard> request = new CustomRequest<>(Request.Method.GET, url, LoyaltyCard.class, listener, true);

        VolleyHelper.addRequest(request);

    }

    public static void getScanProduct(VolleyListener<ScanProduct> listener, String barcode) {

        // The barcode is appended as given after "/scan/products/".
        String url = appendDefaultParameters("/scan/products/", true) + barcode;

        CustomRequest<ScanProduct> request = new CustomRequest<>(Request.Method.GET, url, ScanProduct.class, listener, true);

        VolleyHelper.addRequest(request);

    }

    public static void sendAppointment(VolleyListener<JSONObject> listener, Map<String, String> params) {

        String url = appendDefaultParameters("/pharmacist-meetings/add", true);

        CustomRequest<JSONObject> request = new CustomRequest<>(Request.Method.POST, url, JSONObject.class, listener, params, true);

        VolleyHelper.addRequest(request);

    }

    public static void sendToken(String token, VolleyListener<JSONObject> listener) {

        Map<String, String> param = new HashMap<>();
        param.put("notification_token", token);

        // Goes to the admin host, unlike the neighbouring offer, basket and loyalty calls, which
        // use the www host.
        String url = appendDefaultParameters("/clients/me/notification-settings", false);

        CustomRequest<JSONObject> request = new CustomRequest<>(Request.Method.POST, url, JSONObject.class, listener, param, false);

        VolleyHelper.addRequest(request);

    }

}
