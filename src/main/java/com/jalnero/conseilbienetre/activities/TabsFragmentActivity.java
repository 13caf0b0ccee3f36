/*
 * Hosts the main tabbed screen and its side drawer. It loads the signed-in client's data before
 * the tabs are shown, and it runs the shared refresh of the news feed, e-shop and benefits tabs.
 * On a fresh start with network, onCreate sends several instance requests that are counted in
 * mRequestPending. When that count returns to zero, finishRequest dismisses the progress dialog,
 * starts the background refreshes, installs TabsFragment and may open HealthScoreActivity;
 * offline, the same fragment is built from CacheHandler instead. The static methods keep one
 * counter per tab and show that tab's progress bar while its counter is positive. They save each
 * response to the cache and then send a local broadcast so the fragments reload.
 */
package com.jalnero.conseilbienetre.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.WalletConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnero.conseilbienetre.ConstFlavors;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.OffersCategoryAdapter;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.app.AdManager;
import com.jalnero.conseilbienetre.broadcastReceivers.NotificationHandler;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.databinding.ActivityTabsFragmentBinding;
import com.jalnero.conseilbienetre.fragments.BenefitsFragment;
import com.jalnero.conseilbienetre.fragments.FeaturedOfferFragment;
import com.jalnero.conseilbienetre.fragments.TabsFragment;
import com.jalnero.conseilbienetre.fragments.clickandcollect.EShopFragment;
import com.jalnero.conseilbienetre.fragments.details.NewsFeedFragment;
import com.jalnero.conseilbienetre.listener.BackHandlingListener;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyHelper;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.article.AffectionList;
import com.jalnero.conseilbienetre.objects.article.Article;
import com.jalnero.conseilbienetre.objects.article.ArticleList;
import com.jalnero.conseilbienetre.objects.banner.Banner;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.client.LoyaltyCard;
import com.jalnero.conseilbienetre.objects.client.Pharmacy;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElement;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElementList;
import com.jalnero.conseilbienetre.objects.feed.elements.PrescriptionElement;
import com.jalnero.conseilbienetre.objects.feed.elements.ProductElement;
import com.jalnero.conseilbienetre.objects.offers.OfferCatalog;
import com.jalnero.conseilbienetre.objects.offers.OffersCatalogList;
import com.jalnero.conseilbienetre.objects.offers.ProductCategoriesList;
import com.jalnero.conseilbienetre.objects.questionnaire.ClientQuestionnaire;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;
import com.jalnero.conseilbienetre.objects.questionnaire.QuestionnaireEntity;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.Const;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.DrawerHandler;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;
import com.jalnero.conseilbienetre.utils.NetworkingHandler;
import com.jalnero.conseilbienetre.utils.Utils;
import com.jalnero.conseilbienetre.utils.WalletUtils;
import com.jalnero.conseilbienetre.utils.autoupdate.Permission;
import com.jalnero.conseilbienetre.utils.autoupdate.UpdateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens for the drawer close icon, drawer item picks, featured-offer clicks and catalog item
 * clicks, each handled further down.
 */
public class TabsFragmentActivity extends BaseActivity implements View.OnClickListener, DrawerHandler.DrawerListener,
        FeaturedOfferFragment.OnInteractionListener, OffersCategoryAdapter.OnInteractionListener {

    /**
     * Intent extra keys read by initializeData; REDIRECT_TO wins when both are present, and
     * handleNotification writes a notification's type into REDIRECT_TO.
     */
    public static String REDIRECT_TO = "redirect_to";
    public static String TYPE = "type";

    /**
     * Taken from the Client singleton after the client response or the cache read; it stays null
     * until then, which leaves the title empty.
     */
    private Pharmacy mPharmacy;

    /**
     * Passed to TabsFragment; it is filled only from the cache in readDataFromCache or by
     * startAffectionsRequest.
     */
    private AffectionList mAffectionList;
    private ArticleList mArticleList;
    /**
     * Set by either questionnaire request or from the cache, then forwarded to TabsFragment, to
     * the score drawer entry and to HealthScoreActivity, any of which may receive null if nothing
     * was loaded.
     */
    private Questionnaire mQuestionnaire;
    /**
     * Number of startup requests still unanswered; each start increments it before sending and
     * every success or error callback calls finishRequest, so the tabs are installed only after
     * each one has reported.
     */
    private int mRequestPending = 0;

    /**
     * Per-tab counts of background requests in flight, static so the static request methods can
     * update them without an activity; the matching onNewsFeed, onEShop or onBenefits finished
     * method hides that tab's progress bar once its count is no longer positive.
     */
    private static int updatingNewsFeed;
    private static int updatingEShop;
    private static int updatingBenefits;

    /**
     * Tab to preselect, read from the launch intent's extras and handed to
     * TabsFragment.getInstance; null when the intent carries neither key.
     */
    private String tabRedirection;

    /**
     * The fragment last placed in tabs_holder; onBackPressed reads it to decide whether the
     * fragment handles back itself.
     */
    private BaseFragment currentFragment;

    ActivityTabsFragmentBinding binding;

    @Override
    protected String getStringTitle() {
        // Empty title until mPharmacy has been loaded.
        return mPharmacy != null ? mPharmacy.getName() : "";
    }

    @Override
    protected boolean shouldDisplaySearch() {
        // Search shows only on the e-shop tab's first page, and only when
        // EShopFragment.hasLessThan50Products() returns false.
        return TabsFragment.pageSelectedId == TabsFragmentAdapter.REAL_TAB_ESHOP && EShopFragment.currentNumPage == 1 && !EShopFragment.hasLessThan50Products();
    }

    @Override
    protected String getBackTitle() {
        return null;
    }

    @Override
    protected boolean shouldDisplayBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set before the drawer builder below reads binding.mainDrawer and
        // binding.drawerList.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tabs_fragment);
        // handleNotification runs before initializeData because it copies the notification type
        // into REDIRECT_TO, which initializeData then reads into tabRedirection; it runs on every
        // creation, restored or not.
        handleNotification();
        initializeData();

        // A restored activity skips all loading; only a fresh start fetches data or reads the
        // cache and installs TabsFragment.
        if (savedInstanceState == null) {
            if (NetworkingHandler.isConnected(this)) {
                // The dialog stays up until finishRequest sees the pending count reach zero. For
                // example, online with a flavor questionnaire id, the client, new-api client,
                // loyalty card and questionnaire requests make four; a non-null questionnaire
                // response then adds the client questionnaire before finishing, so the dialog
                // closes only after the fifth callback.
                DialogUtils.getInstance().showProgressDialog(this);
                this.startClientRequest();
                startClientNewApiRequest();
                // Check whether a questionnaire id is provided via build flavor
                if (ConstFlavors.hasQuestionnaireId()) {
                    startQuestionnaireIdRequest();
                } else {
                    startActiveQuestionnairesRequest();
                }
            } else {
                // Offline start: builds the tabs from cached data with no dialog and no network
                // requests.
                readDataFromCache();
            }

        }

        // Built after the requests are sent; drawer picks come back through setCurrentItem and the
        // close icon through onClick.
        mDrawerHandler = new DrawerHandler.DrawerHandlerBuilder(this, mToolbar, savedInstanceState).drawerLayout(binding.mainDrawer).listView(binding.drawerList).leftDrawerListener(this).build();
        binding.drawerCloseIcon.setOnClickListener(this);
        // hide app name if app name is integrated into logo.png
        binding.txtAppName.setVisibility(ConstFlavors.hasLogoText() ? View.GONE : View.VISIBLE);
    }

    private void initializeData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // REDIRECT_TO is checked first, so TYPE is used only when no redirect key is
                // present.
                if (extras.containsKey(REDIRECT_TO)) {
                    tabRedirection = extras.getString(REDIRECT_TO);
                } else if (extras.containsKey(TYPE)) {
                    tabRedirection = extras.getString(TYPE);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the drawer close icon is registered on this listener in this class.
        if (v.getId() == R.id.drawer_close_icon) {
            if (mDrawerHandler != null) {
                mDrawerHandler.closeDrawer();
            }
        }
    }

    @Override
    protected Pharmacy getPharmacy() {
        return mPharmacy;
    }

    @Override
    public void setCurrentItem(DrawerHandler.DrawerItem item, Bundle args) {
        // Every item except share ends in MenuItemActivity; an unmatched item type starts it with
        // no fragment type extra.
        Intent intent = new Intent(this, MenuItemActivity.class);

        switch (item.itemType) {
            case DrawerHandler.VOS_CONSEILS:
                intent.putExtra(MenuItemActivity.EXTRA_FRAGMENT_TYPE, MenuItemActivity.FragmentType.TYPE_ARTICLES);
                break;

            case DrawerHandler.VOS_PRODUITS:
                intent.putExtra(MenuItemActivity.EXTRA_FRAGMENT_TYPE, MenuItemActivity.FragmentType.TYPE_PRODUCTS);
                break;

            case DrawerHandler.VOS_PHARMACIES:
                intent.putExtra(MenuItemActivity.EXTRA_FRAGMENT_TYPE, MenuItemActivity.FragmentType.TYPE_PHARMACY);
                break;

            case DrawerHandler.VOTRE_SCORE:
                // The score screen receives whatever questionnaire is loaded at that moment,
                // possibly null.
                intent.putExtra(MenuItemActivity.EXTRA_QUESTIONNAIRE, mQuestionnaire);
                intent.putExtra(MenuItemActivity.EXTRA_FRAGMENT_TYPE, MenuItemActivity.FragmentType.TYPE_SCORE);
                break;

            case DrawerHandler.VOS_PARAMETRES:
                intent.putExtra(MenuItemActivity.EXTRA_FRAGMENT_TYPE, MenuItemActivity.FragmentType.TYPE_SETTINGS);
                break;

            // Sharing opens no screen of its own, so it returns before the MenuItemActivity start
            // below.
            case DrawerHandler.SHARE_WITH_FRIENDS:
                GATracker.trackShareApp(TabsFragmentActivity.this);
                Utils.shareApp(TabsFragmentActivity.this);
                return;

            case DrawerHandler.GCU:
                intent.putExtra(MenuItemActivity.EXTRA_FRAGMENT_TYPE, MenuItemActivity.FragmentType.TYPE_GCU);
                break;
            default:
                break;
        }

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int error;
        // value passed in AutoResolveHelper
        if (requestCode == WalletUtils.SAVE_LOYALTY_TO_GOOGLE_PAY) {
            switch (resultCode) {

                case Activity.RESULT_OK:
                    Toast.makeText(this, "Carte de fidélité sauvegardée !", Toast.LENGTH_SHORT).show();
                    break;

                case Activity.RESULT_CANCELED:
                    // The user cancelled the request
                    break;

                // On RESULT_ERROR the Status carried in data is shown as text.
                case WalletConstants.RESULT_ERROR:
                    if (data != null) {
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        if (status != null) {
                            Toast.makeText(this, "Erreur: " + status.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Any other result code shows the EXTRA_ERROR_CODE value, -1 when that extra is
                // absent, and nothing at all when data is null.
                default:
                    if (data != null) {
                        error = data.getIntExtra(WalletConstants.EXTRA_ERROR_CODE, -1);
                        Toast.makeText(this, "Erreur: " + error, Toast.LENGTH_SHORT).show();
                    }
            }
        } else if (requestCode == WalletUtils.SAVE_VOUCHER_TO_GOOGLE_PAY) {
            // Same handling as the loyalty card flow above, with its own success message.
            switch (resultCode) {

                case Activity.RESULT_OK:
                    Toast.makeText(this, "Coupon de réduction sauvegardé !", Toast.LENGTH_SHORT).show();
                    break;

                case Activity.RESULT_CANCELED:
                    // The user cancelled the request
                    break;

                case WalletConstants.RESULT_ERROR:
                    Status status = AutoResolveHelper.getStatusFromIntent(data);
                    if (status != null) {
                        Toast.makeText(this, "Erreur: " + status.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    if (data != null) {
                        error = data.getIntExtra(WalletConstants.EXTRA_ERROR_CODE, -1);
                        Toast.makeText(this, "Erreur: " + error, Toast.LENGTH_SHORT).show();
                    }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleNotification() {
        Intent intent = getIntent();
        // If opening app from notification, data is in arguments "from_notif" and "type"
        if (intent != null && intent.getBooleanExtra(NotificationHandler.FROM_NOTIF, false)) {
            String type = intent.getStringExtra(NotificationHandler.NOTIF_TYPE);
            intent.putExtra(REDIRECT_TO, type);
            // Article-video notifications refresh the feed first, so startVideoActivityFromNotif
            // can find the article in the fresh cache; product notifications refresh the catalog
            // before opening the product. Any other type only sets the redirect.
            if (NotificationHandler.NOTIF_TYPE_ARTICLE_VIDEO.equals(type)) {
                startArticlesRequest(this, new VolleyListener<JsonElement>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtils.getInstance().showErrorDialog(TabsFragmentActivity.this, error);
                    }

                    @Override
                    public void onResponse(JsonElement response) {
                        startVideoActivityFromNotif();
                    }
                });
            } else if (NotificationHandler.NOTIF_TYPE_PRODUCT.equals(type)) {
                startOffersCatalogRequest(this, new VolleyListener<OffersCatalogList>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogUtils.getInstance().showErrorDialog(TabsFragmentActivity.this, error);
                    }

                    @Override
                    public void onResponse(OffersCatalogList response) {
                        startProductActivityFromNotif();
                    }
                });
            }
        }
    }

    /**
     * Finds the notified article's video URL in the cached feed. The loop stops at the first
     * element whose article id equals the ARTICLE_ID extra; when none matches, no activity is
     * started.
     */
    private void startVideoActivityFromNotif() {
        Bundle arguments = getIntent().getExtras();
        FeedElementList articleList = CacheHandler.getInstance(this).ReadDataFromCache(getString(R.string.article_list_cache_key), FeedElementList.class);
        String articleDocumentUrl = null;

        if (arguments != null) {
            for (int i = 0; i < articleList.getFeedElements().size() && articleDocumentUrl == null; i++) {
                FeedElement feedElement = articleList.getFeedElements().get(i);
                String id = arguments.getString(NotificationHandler.ARTICLE_ID);
                if (feedElement.hasArticle() && id != null) {
                    if (feedElement.getArticle().getId() == Integer.valueOf(id)) {
                        articleDocumentUrl = feedElement.getArticle().getVideoUrl();
                    }
                }

            }
        }

        if (articleDocumentUrl != null) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            if (getIntent() != null) {
                // The video screen receives every notification extra plus the URL that was found.
                intent.putExtras(arguments);
                intent.putExtra(VideoPlayerActivity.TAG_VIDEO_URL, articleDocumentUrl);
            }
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        // DialogUtils is a shared instance, so its dialog is dismissed here before requests are
        // cancelled and ads destroyed.
        DialogUtils.getInstance().dismiss();
        VolleyHelper.cancelAllRequests();
        // destroy ads
        AdManager.instance().destroyAds();
        super.onDestroy();
    }

    private void readDataFromCache() {
        Client client = CacheHandler.getInstance(this).ReadDataFromCache(getString(R.string.client_cache_key), Client.class);
        // Each cached object is pushed into its singleton, so other screens read the same data
        // they would after a fetch; the cache result is passed on as returned, even when nothing
        // was stored.
        Client.getInstance().setClient(client);

        ClientNewApi clientNewApi = CacheHandler.getInstance(this).ReadDataFromCache(getString(R.string.client_new_api__cache_key), ClientNewApi.class);
        ClientNewApi.getInstance().setClient(clientNewApi);

        // The pharmacy comes from the restored Client singleton, so the title can be refreshed at
        // once.
        mPharmacy = Client.getInstance().getPharmacy();
        updateActionBarTitle();

        mAffectionList = CacheHandler.getInstance(TabsFragmentActivity.this).ReadDataFromCache(getString(R.string.affection_list_cache_key), AffectionList.class);
        mQuestionnaire = CacheHandler.getInstance(this).ReadDataFromCache(getString(R.string.questionnaire_cache_key), Questionnaire.class);

        // Same fragment construction as in finishRequest, here using the cached affection list and
        // questionnaire.
        currentFragment = TabsFragment.getInstance(mAffectionList, mQuestionnaire,tabRedirection);
        FragmentTransactionUtils.replaceFragment(this.getSupportFragmentManager(), R.id.tabs_holder, currentFragment, false);
    }


    private void startClientRequest() {
        // Counted before sending, so finishRequest cannot reach zero while this request is still
        // out.
        ++mRequestPending;


        Client.init(getApplicationContext(), new VolleyListener<Client>() {
            @Override
            public void onResponse(Client response) {
                Client.getInstance().setClient(response);
                mPharmacy = Client.getInstance().getPharmacy();
                if (mPharmacy != null) {
                    // A disabled pharmacy resets preferences and cancels requests, then
                    // checkPharmacy sends the user to SplashActivity only if no token is left; the
                    // counter is still decremented below either way.
                    if (!mPharmacy.isEnabled()) {
                        ConseilbienetrePrefs.reset();
                        VolleyHelper.cancelAllRequests();
                        checkPharmacy(null, TabsFragmentActivity.this);
                    }
                }
                // Cached so the offline path in readDataFromCache can rebuild the client.
                CacheHandler.getInstance(TabsFragmentActivity.this).SaveDataToCache(getString(R.string.client_cache_key), response);
                updateActionBarTitle();
                finishRequest();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors also decrement the counter so the dialog can close; checkPharmacy may
                // then leave for the splash screen.
                finishRequest();
                checkPharmacy(error, TabsFragmentActivity.this);
            }
        });
    }

    private void startClientNewApiRequest() {
        // Starts two counted requests, the new-api client and the loyalty card; their callbacks
        // can arrive in either order.
        ++mRequestPending;


        ClientNewApi.init(getApplicationContext(), new VolleyListener<ClientNewApi>() {
            @Override
            public void onResponse(ClientNewApi response) {
                ClientNewApi.getInstance().setClient(response);
                CacheHandler.getInstance(TabsFragmentActivity.this).SaveDataToCache(getString(R.string.client_new_api__cache_key), response);
                finishRequest();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                finishRequest();
                checkPharmacy(error, TabsFragmentActivity.this);
            }
        });

        ++mRequestPending;


        Requests.getLoyaltyCard(new VolleyListener<LoyaltyCard>() {
            @Override
            public void onResponse(LoyaltyCard response) {
                // The card is attached to whatever ClientNewApi singleton exists when this answer
                // arrives, and the whole object is re-cached under the same key as the client
                // response.
                ClientNewApi clientNewApi = ClientNewApi.getInstance();
                if (clientNewApi != null) {
                    clientNewApi.setLoyaltyCard(response);
                    CacheHandler.getInstance(TabsFragmentActivity.this).SaveDataToCache(getString(R.string.client_new_api__cache_key), clientNewApi);
                }
                finishRequest();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                finishRequest();
                checkPharmacy(error, TabsFragmentActivity.this);
            }
        });
    }


    private void startAffectionsRequest() {
        // Counted like the other startup requests; the cached list is what TabsFragment receives
        // on the offline path.
        ++mRequestPending;

        AffectionList.initList(new VolleyListener<AffectionList>() {
            @Override
            public void onResponse(AffectionList response) {
                mAffectionList = response;

                CacheHandler.getInstance(TabsFragmentActivity.this).SaveDataToCache(getString(R.string.affection_list_cache_key), mAffectionList);
                finishRequest();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                finishRequest();
                checkPharmacy(error, TabsFragmentActivity.this);
            }
        });
    }

    private void finishRequest() {
        --mRequestPending;

        // Reaching zero means every startup request has answered or failed. The dialog is then
        // dismissed, the tab refreshes start, TabsFragment is installed with whatever data
        // arrived, and the redirect check runs.
        if (mRequestPending == 0) {
            DialogUtils.getInstance().dismiss();
            TabsFragmentActivity.startBackgroundRequests(this);
            currentFragment = TabsFragment.getInstance(mAffectionList, mQuestionnaire, tabRedirection);
            FragmentTransactionUtils.replaceFragment(this.getSupportFragmentManager(), R.id.tabs_holder, currentFragment, false);
            openActivityOnFinishRequest();
        }
    }

    private void openActivityOnFinishRequest() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean intentFromNotif = intent.getBooleanExtra(NotificationHandler.FROM_NOTIF, false);
            // Defaults to false when the completion flag was never cached, so a first run opens
            // HealthScoreActivity unless the app was launched from a notification or the flavor
            // has the health score feature.
            boolean completedRBS = CacheHandler.getInstance(this).getBoolean(getString(R.string.completed_rbs_cache_key), false);

            // Si redirection vers le questionnaire ouvrir RBS
            if ("questionnaire".equalsIgnoreCase(intent.getStringExtra(REDIRECT_TO))) {
                Intent newIntent = new Intent(this, HealthScoreActivity.class);
                newIntent.putExtra(HealthScoreActivity.EXTRA_QUESTIONNAIRE, mQuestionnaire);
                startActivity(newIntent);
            }//Sinon si questionnaire pas complété ouvrir RBS
            else if (!intentFromNotif && !completedRBS && !ConstFlavors.hasHealthScoreFeature()) {
                Intent newIntent = new Intent(this, HealthScoreActivity.class);
                newIntent.putExtra(HealthScoreActivity.EXTRA_QUESTIONNAIRE, mQuestionnaire);
                startActivity(newIntent);
            }
        }

    }

    /**
     * Goes to SplashActivity and finishes the calling activity only when ConseilbienetrePrefs has
     * no token; with a token it does nothing.
     */
    public static void checkPharmacy(VolleyError error, FragmentActivity fragmentActivity) {
        if (ConseilbienetrePrefs.getToken() == null) {
            Intent intent = new Intent(fragmentActivity, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            fragmentActivity.startActivity(intent);
            fragmentActivity.finish();
        }
    }

    // Si internet est disponible, affiche la progressBar et lance les requetes pour les articles et les offres.
    // Si internet n'est pas disponible, ne rien faire et retourner false.
    public static boolean startBackgroundRequests(Context context) {
        if (context == null) {
            return false;
        }
        boolean isConnected = false;

        // try to access network up to 3 times
        int i = 0;
        // At most three isConnected calls with no delay between them: the test passes with i at 0,
        // 1 and 2, and i at 3 stops it. The loop also ends at the first connected result.
        while (!isConnected && i++ < 3) {
            isConnected = NetworkingHandler.isConnected(context);
        }
        if (!isConnected) {
            return false;
        }

        // Benefits are not refreshed here; startBenefitsRequest starts that separately.
        startNewsFeedRequests(context);
        startEShopRequests(context);
        return true;
    }

    public static void startNewsFeedRequests(Context context) {
        if (context == null || !NetworkingHandler.isConnected(context)) {
            return;
        }

        // The bar is shown before requesting; posting makes the view change run on the main thread
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(() -> TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_NEWS_FEED, View.VISIBLE));
        startArticlesRequest(context, null);
    }

    public static void startEShopRequests(Context context) {
        if (context == null || !NetworkingHandler.isConnected(context)) {
            return;
        }
        // Three e-shop requests follow and each increments updatingEShop, so the bar stays until
        // all three have finished.
        new Handler(Looper.getMainLooper()).post(() -> TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_ESHOP, View.VISIBLE));
        startProductCategoriesRequest(context);
        startOffersCatalogRequest(context, null);
        startOffersCatalogFilterRequest(context);
    }

    public static void startBenefitsRequest(Context context) {
        if (context == null || !NetworkingHandler.isConnected(context)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_BENEFITS, View.VISIBLE));
        // Calls the static startClientRequest(Context), which fetches only the loyalty card.
        startClientRequest(context);
    }

    public static void startArticlesRequest(final Context context, final VolleyListener<JsonElement> volleyListener) {
        // Incremented on every call, so an overlapping refresh, such as the one started by the
        // catalog filter response, keeps the bar visible until both have finished.
        ++updatingNewsFeed;
        Requests.getContent(new VolleyListener<JsonElement>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog is shown and the counter decremented before the caller's
                // listener runs.
                DialogUtils.getInstance().showErrorDialog(context, error);
                onNewsFeedRequestsFinished();
                if (volleyListener != null) {
                    volleyListener.onErrorResponse(error);
                }


            }

            @Override
            public void onResponse(JsonElement response) {
                // The entities object is keyed by numeric ids; Integer.parseInt below needs every
                // key to be numeric.
                JsonObject object = response.getAsJsonObject().getAsJsonObject(Const.JSON_TAG_ENTITIES);
                FeedElementList feedElementList = new FeedElementList(object.entrySet().size());

                // Product cards are filled from the filtered catalog cached by
                // startOffersCatalogFilterRequest; it is null if that request has not saved
                // anything yet.
                OffersCatalogList offersCatalogFilterList = CacheHandler.getInstance(context).ReadDataFromCache(context.getString(R.string.offers_catalog_filter_list_cache_key), OffersCatalogList.class);

                // Counts product entries that reach the size test; the n-th such product takes
                // filter item n-1.
                int offerItemsToRead = 0;


                for (Map.Entry<String, JsonElement> objectEntry : object.entrySet()) {
                    int id = Integer.parseInt(objectEntry.getKey());
                    String type = objectEntry.getValue().getAsJsonObject().getAsJsonPrimitive(Const.JSON_TAG_CONTENT_TYPE).getAsString();
                    FeedElement feedElement = new FeedElement(id, type);

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();

                    boolean shouldAdd = true;

                    switch (feedElement.getFeedElementType()) {
                        case "product":
                            // Pour afficher les produits en promo
                            if (!ConstFlavors.hasEshopFeature() && !ConstFlavors.hasEshopProductsInNewsFeedEvenIfNoEshop() || offersCatalogFilterList == null || offersCatalogFilterList.size() < ++offerItemsToRead) {
                                shouldAdd = false;
                                break;
                            }

                            ProductElement productElement = new ProductElement();
                            productElement.setOfferCatalog(offersCatalogFilterList.get(offerItemsToRead - 1));
                            feedElement.setProduct(productElement);
                            break;
                        case "prescription":
                            // Prescription entries carry an empty PrescriptionElement; none of the
                            // entry's JSON is read for them.
                            PrescriptionElement prescriptionElement = new PrescriptionElement();
                            feedElement.setPrescription(prescriptionElement);
                            break;
                        case "article":
                            // Articles and banners are decoded from the entry's
                            // JSON_TAG_CONTENT_DATA object with a default Gson; types with no case
                            // here are still added, carrying only their id and type.
                            Article article = gson.fromJson(objectEntry.getValue().getAsJsonObject().getAsJsonObject(Const.JSON_TAG_CONTENT_DATA), Article.class);
                            feedElement.setArticle(article);
                            break;
                        case "banner":
                            Banner banner = gson.fromJson(objectEntry.getValue().getAsJsonObject().getAsJsonObject(Const.JSON_TAG_CONTENT_DATA), Banner.class);
                            feedElement.setBanner(banner);
                            break;
                    }

                    if (shouldAdd) {
                        feedElementList.add(feedElement);
                    }
                }
                // A feed with nothing added is cached with an empty list rather than null.
                if (feedElementList.getFeedElements() == null) {
                    feedElementList.setFeedElements(new ArrayList<FeedElement>());
                }
                // Saving comes before the broadcast so UPDATE_ARTICLES_ACTION receivers read the
                // new feed. It also comes before the caller's listener, which for video
                // notifications reads this cache.
                CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.article_list_cache_key), feedElementList);
                // Send intent to refresh calling view
                Intent localIntent = new Intent(NewsFeedFragment.UPDATE_ARTICLES_ACTION);
                LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
                onNewsFeedRequestsFinished();
                if (volleyListener != null) {
                    volleyListener.onResponse(response);
                }

            }
        });

    }

    public static void startClientRequest(final Context context) {
        // Fetches only the loyalty card and counts it under the benefits tab.
        ++updatingBenefits;

        Requests.getLoyaltyCard(new VolleyListener<LoyaltyCard>() {
            @Override
            public void onResponse(LoyaltyCard response) {
                DialogUtils.getInstance().dismiss();
                ClientNewApi clientNewApi = ClientNewApi.getInstance();
                // The card is stored, cached and announced with UPDATE_BENEFITS only when both the
                // singleton and the response exist; the counter is decremented either way.
                if (clientNewApi != null && response != null) {
                    clientNewApi.setLoyaltyCard(response);
                    CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.client_new_api__cache_key), clientNewApi);
                    Intent localIntent = new Intent(BenefitsFragment.UPDATE_BENEFITS);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
                }
                onBenefitsRequestsFinished();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();

                DialogUtils.getInstance().showErrorDialog(context, error);
                onBenefitsRequestsFinished();

            }
        });
    }

    private static void startProductCategoriesRequest(final Context context) {
        ++updatingEShop;
        Requests.getProductCategories(new VolleyListener<ProductCategoriesList>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();

                DialogUtils.getInstance().showErrorDialog(context, error);
                onEShopRequestsFinished();

            }

            @Override
            public void onResponse(ProductCategoriesList response) {
                DialogUtils.getInstance().dismiss();

                // A non-null list is cached and UPDATE_OFFERS sent; a null response still finishes
                // the count.
                if (response != null) {
                    CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.product_categories_list_cache_key), response);
                    Intent localIntent = new Intent(TabsFragment.UPDATE_OFFERS);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
                }
                onEShopRequestsFinished();
            }
        });
    }

    private static void startOffersCatalogRequest(final Context context, final VolleyListener<OffersCatalogList> volleyListener) {
        ++updatingEShop;

        Requests.getOffersCatalog(new VolleyListener<OffersCatalogList>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();

                DialogUtils.getInstance().showErrorDialog(context, error);
                onEShopRequestsFinished();
                if (volleyListener != null) {
                    volleyListener.onErrorResponse(error);
                }
            }

            @Override
            public void onResponse(OffersCatalogList response) {
                DialogUtils.getInstance().dismiss();


                if (response != null) {
                    // Sorting and building the category entries run on a new thread. The cache
                    // writes, the broadcast, the counter decrement and the caller's listener all
                    // happen on that thread in this order, which is why the finished method posts
                    // its UI change to the main looper.
                    new Thread(() -> {
                        response.sort();
                        List<OffersCategoryAdapter.OfferCategory> offers = new ArrayList<>();
                        for (OfferCatalog offer : response) {
                            // Each catalog offer becomes one category entry named after its
                            // product, so every offer needs a product here.
                            offers.add((new OffersCategoryAdapter.OfferCategory(offer.getProduct().getName(), 1, offer)));
                        }
                        // Both the sorted catalog and the derived entries are saved before
                        // UPDATE_OFFERS_CATEGORIES is sent.
                        CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.offers_catalog_list_cache_key), response);
                        CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.offers_categories_list_cache_key), offers);
                        Intent localIntent = new Intent(TabsFragment.UPDATE_OFFERS_CATEGORIES);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
                        onEShopRequestsFinished();
                        if (volleyListener != null) {
                            volleyListener.onResponse(response);
                        }
                    }).start();
                } else {
                    // A null response still decrements updatingEShop so the bar can hide.
                    onEShopRequestsFinished();
                }

            }
        });
    }

    private static void startOffersCatalogFilterRequest(final Context context) {
        ++updatingEShop;

        // try catalog filter request
        Requests.getOffersCatalogFilter(new VolleyListener<OffersCatalogList>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();

                DialogUtils.getInstance().showErrorDialog(context, error);
                onEShopRequestsFinished();

            }

            @Override
            public void onResponse(OffersCatalogList response) {
                DialogUtils.getInstance().dismiss();

                if (response != null) {
                    // The filterOffers result, not the raw response, is what startArticlesRequest
                    // reads under this key for product cards.
                    CacheHandler.getInstance(context).SaveDataToCache(context.getString(R.string.offers_catalog_filter_list_cache_key), response.filterOffers());
                    // the feed's product cards are filled from this list: a feed that answered first has none
                    startNewsFeedRequests(context);
                }
                onEShopRequestsFinished();
            }
        }, null);
    }

    public static void onNewsFeedRequestsFinished() {
        --updatingNewsFeed;

        // Hidden only when no other feed request is pending; the post keeps the view change on the
        // main thread, because callers may be on a worker thread.
        if (!isUpdatingArticles()) {
            new Handler(Looper.getMainLooper()).post(() -> TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_NEWS_FEED, View.GONE));
        }
    }

    public static void onEShopRequestsFinished() {
        --updatingEShop;

        // The catalog request calls this from its worker thread, so the hide is posted to the main
        // looper.
        if (!isUpdatingEShop()) {
            new Handler(Looper.getMainLooper()).post(() -> TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_ESHOP, View.GONE));
        }
    }

    public static void onBenefitsRequestsFinished() {
        --updatingBenefits;

        // Hidden once no loyalty card refresh is pending.
        if (!isUpdatingBenefits()) {
            new Handler(Looper.getMainLooper()).post(() -> TabsFragment.setTabProgressBarVisibility(TabsFragmentAdapter.REAL_TAB_BENEFITS, View.GONE));
        }
    }


    private void startQuestionnaireIdRequest() {
        Integer questionnaireId = ConstFlavors.getQuestionnaireId();
        // When the flavor returns no id, no request is sent and nothing is counted.
        if (questionnaireId != null) {
            ++mRequestPending;
            Requests.getQuestionnaire(questionnaireId, new VolleyListener<QuestionnaireEntity>() {
                @Override
                public void onResponse(QuestionnaireEntity response) {
                    if (response != null) {
                        mQuestionnaire = response.getQuestionnaire();
                        // startClientQuestionnaire increments the pending count before
                        // finishRequest below decrements it, so the count cannot touch zero
                        // between the two requests.
                        startClientQuestionnaire();
                        CacheHandler.getInstance(TabsFragmentActivity.this).SaveDataToCache(getString(R.string.questionnaire_cache_key), mQuestionnaire);
                    }
                    finishRequest();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    finishRequest();
                    checkPharmacy(error, TabsFragmentActivity.this);
                }
            });
        }
    }

    private void startActiveQuestionnairesRequest() {
        // Used when the flavor gives no questionnaire id; the response is handled the same way as
        // in startQuestionnaireIdRequest.
        ++mRequestPending;
        QuestionnaireEntity.init(new VolleyListener<QuestionnaireEntity>() {
            @Override
            public void onResponse(QuestionnaireEntity response) {
                if (response != null) {
                    mQuestionnaire = response.getQuestionnaire();
                    startClientQuestionnaire();
                    CacheHandler.getInstance(TabsFragmentActivity.this).SaveDataToCache(getString(R.string.questionnaire_cache_key), mQuestionnaire);
                }
                finishRequest();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                finishRequest();
                checkPharmacy(error, TabsFragmentActivity.this);
            }
        });
    }

    private void startClientQuestionnaire() {
        // Falls back to 0 when no questionnaire was loaded.
        int qId = mQuestionnaire != null ? mQuestionnaire.getId() : 0;
        ++mRequestPending;
        ClientQuestionnaire.init(getApplicationContext(), qId, new VolleyListener<ClientQuestionnaire>() {
            @Override
            public void onResponse(ClientQuestionnaire response) {
                if (response != null) {
                    ClientQuestionnaire.getInstance().setInstance(response);
                }
                finishRequest();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                finishRequest();
                // Errors still finish the count; checkPharmacy then acts on the stored token
                // alone.
                checkPharmacy(null, TabsFragmentActivity.this);
            }
        });
    }


    public void updateActionBar(int numPage, String fragmentTitle) {
        // setupToolbar gets true on any page deeper than MAIN_PAGE. On the main page the pharmacy
        // name is shown when it is known; otherwise the fragment title is used.
        setupToolbar(numPage > EShopFragment.MAIN_PAGE);
        if (numPage == EShopFragment.MAIN_PAGE && mPharmacy != null) {
            updateActionBarTitle();
        } else {
            setTitle(fragmentTitle, false);
        }
    }

    public void updateActionBarTitle() {
        // Does nothing until mPharmacy is set, leaving the current title in place.
        if (mPharmacy != null) {
            setTitle(mPharmacy.getName(), true);
        }
    }

    @Override
    public void onBackPressed() {
        supportInvalidateOptionsMenu();
        boolean backHandled = false;
        if (currentFragment != null) {
            if (currentFragment instanceof BackHandlingListener) {
                // Si le fragment handle back
                backHandled = ((BackHandlingListener) currentFragment).handleBackLocally();
            }
            // On the tabs screen with the e-shop tab selected, EShopFragment.backPressed and
            // updateActionBar run whatever handleBackLocally returned; the activity's default back
            // runs only when that returned false.
            if (currentFragment instanceof TabsFragment) {
                TabsFragment tabFragment = (TabsFragment) currentFragment;
                if (tabFragment.getAdapter().getItem(tabFragment.getSelectedFragmentIndex()) instanceof EShopFragment) {
                    EShopFragment item = (EShopFragment) tabFragment.getAdapter().getItem(tabFragment.getSelectedFragmentIndex());
                    item.backPressed();
                    item.updateActionBar(this);
                }
            }

        }
        // backHandled == true si le fragment a handle back
        if (!backHandled) {
            super.onBackPressed();
        }
    }


    public static boolean isUpdatingArticles() {
        // True while at least one request of that tab is still pending.
        return updatingNewsFeed > 0;
    }

    public static boolean isUpdatingEShop() {
        return updatingEShop > 0;
    }

    public static boolean isUpdatingBenefits() {
        return updatingBenefits > 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After the first pause the first-login preference is no longer null, since a value is
        // stored when none was.
        if(null==ConseilbienetrePrefs.getIsFirstLogin()){
            ConseilbienetrePrefs.putIsFirstLogin("");
        }
    }

    @Override
    public void onFeaturedOfferInteraction(OfferCatalog offerCatalog) {
        // Logs the click with the product name, then opens the product details.
        GATracker.trackFeaturedProductCarouselClick(TabsFragmentActivity.this, offerCatalog.getProduct().getName());
        startProductActivity(offerCatalog);
    }

    public void startProductActivityFromNotif() {
        Intent intent = new Intent(this, OfferDetailsActivity.class);
        String id = getIntent().getStringExtra(NotificationHandler.PRODUCT_ID);
        // Expects PRODUCT_ID to be numeric text; Integer.parseInt throws on null or non-numeric
        // text.
        intent.putExtra(OfferDetailsActivity.EXTRA_PRODUCT_ID, Integer.parseInt(id));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    public void startProductActivity(OfferCatalog offerCatalog) {
        Intent intent = new Intent(this, OfferDetailsActivity.class);
        // Passes the whole OfferCatalog to the details screen, whereas the notification path
        // passes only the id.
        intent.putExtra(OfferDetailsActivity.EXTRA_OFFER_CATALOG, offerCatalog);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    @Override
    public void onOfferCategoryInteraction(int newCategoryDepth, String categoryName, OfferCatalog offerCatalog) {
        // Ignore a click on the category that is already displayed
        if (EShopFragment.breadcrumbCategories.size() > 0 && categoryName.equals(EShopFragment.breadcrumbCategories.get(EShopFragment.breadcrumbCategories.size() - 1))) {
            return;
        }
        // A non-null offerCatalog means a product was tapped and opens its details. Otherwise a
        // category was tapped, and a new EShopFragment one level deeper (depth 1 becomes 2)
        // replaces the content of fragmentOffers.
        if (offerCatalog != null) {
            startProductActivity(offerCatalog);
            GATracker.trackCatalogProductClick(TabsFragmentActivity.this, offerCatalog.getProduct().getName());

        } else {
            GATracker.trackCatalogCategoryClick(TabsFragmentActivity.this, categoryName);
            EShopFragment eShopFragment = EShopFragment.getInstance(newCategoryDepth + 1, categoryName);


            FragmentTransactionUtils.replaceFragment(
                    this.getSupportFragmentManager(),
                    R.id.fragmentOffers,
                    eShopFragment,
                    true,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.stay,
                    R.anim.slide_out_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check whether app is outdated and invite user to update it:
        if (UpdateUtils.hasInternet(this)) {
            if (Permission.INTERNET(TabsFragmentActivity.this)) {
                UpdateUtils.checkForUpdate(this);
            } else {
                // Will call onRequestPermissionsResult when allowed/denied
                Permission.requestPermissions(TabsFragmentActivity.this, 1, android.Manifest.permission.INTERNET);
            }
        }

        // Sends the same three actions the background requests send after caching, so the
        // fragments reload their cached data every time the activity resumes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NewsFeedFragment.UPDATE_ARTICLES_ACTION));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(TabsFragment.UPDATE_OFFERS));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(TabsFragment.UPDATE_OFFERS_CATEGORIES));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // if allowed, check whether an update is available
                if (Permission.INTERNET(TabsFragmentActivity.this)) {
                    UpdateUtils.checkForUpdate(this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
