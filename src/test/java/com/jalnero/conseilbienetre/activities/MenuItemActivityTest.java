/*
 * Drives the screens reached from the main screen's drawer and toolbar through their views under
 * Robolectric, and checks the results both on screen and on the backend. Each test starts from
 * tabs(), which registers a new user with ZIP, closes the banner and drains the activities the
 * main screen starts on its own. Drawer rows are reached through openDrawer and clickInDrawer,
 * where one row index serves as adapter position and child index, so the rows are populated first.
 * fetchClient reads the profile back through the app's own client request, so a test can compare
 * what was typed with what the backend stored.
 */
package com.jalnero.conseilbienetre.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.article.Article;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElement;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElementList;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.jalnero.conseilbienetre.utils.DrawerHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The screens of the main screen's drawer and toolbar: settings, own pharmacy, share, saved articles. */
@RunWith(RobolectricTestRunner.class)
public class MenuItemActivityTest {

    /**
     * Zip code given at registration in every test here.
     */
    private static final String ZIP = "1111";

    @Test
    public void settingsFromTheDrawerSaveTheEditedProfileOnTheBackend() {
        Activity settings = openFromDrawer(tabs(), DrawerHandler.VOS_PARAMETRES);
        String screen = Phone.screen(settings);
        assertTrue(screen.contains("Vos paramètres"));
        // The pharmacy block is matched as one string, so its three lines must appear in this
        // order, joined by newlines.
        assertTrue(screen.contains("Pharmacie Test\n1 rue du Test\n1111 Testville"));

        fillProfile(settings, "jeanne.dupont@example.com");
        settings.findViewById(R.id.btnValidate).performClick();

        // The success toast marks the end of the save; fetching before it could return the old
        // profile.
        Phone.waitFor(() -> "Profil mis à jour".equals(ShadowToast.getTextOfLatestToast()));
        ClientNewApi stored = fetchClient(settings);
        assertEquals("Jeanne", stored.getFirstName());
        assertEquals("Dupont", stored.getLastName());
        assertEquals("jeanne.dupont@example.com", stored.getEmail());
        assertEquals("0612345678", stored.getPhoneNumber());
    }

    @Test
    public void settingsLeftWhileSavingAreSavedAndSettingsThatCannotBeSavedShowAnError() {
        TabsFragmentActivity tabs = tabs();
        clickInDrawer(tabs, DrawerHandler.VOS_PARAMETRES);
        // Built with its own controller so the test can take the screen through pause, stop and
        // destroy while the save is still running.
        ActivityController<MenuItemActivity> left = Robolectric.buildActivity(MenuItemActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup();
        fillProfile(left.get(), "jeanne.dupont@example.com");
        left.get().findViewById(R.id.btnValidate).performClick();
        // Taken right after the click, so it is the dialog the save opened; its hiding below marks
        // the end of the request even though its activity is gone.
        Dialog saving = ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        Phone.waitFor(() -> !saving.isShowing());
        // The first name reached the backend although the screen that sent it was destroyed.
        assertEquals("Jeanne", fetchClient(tabs).getFirstName());

        Activity settings = openFromDrawer(tabs, DrawerHandler.VOS_PARAMETRES);
        fillProfile(settings, "jeanne.martin@example.com");
        // Reset so that the zero count below only sees toasts from the failing save.
        ShadowToast.reset();
        // Remembered so the wait below ignores any alert dialog that was already there before the
        // click.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        // With the backend stopped the save must fail; the finally block restarts it so the tests
        // after this one find it running.
        backend.Backend.stop();
        try {
            settings.findViewById(R.id.btnValidate).performClick();
            AlertDialog error = Phone.waitFor(() -> {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // Null keeps the wait going: the old dialog, any progress dialog (ProgressDialog
                // extends AlertDialog) and hidden dialogs are skipped.
                return dialog == before || dialog instanceof ProgressDialog || !dialog.isShowing() ? null : dialog;
            });
            assertEquals("Une erreur est survenue.", shadowOf(error).getMessage().toString());
            // No toast at all shows the success message did not appear alongside the error.
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            backend.Backend.start();
        }
    }

    @Test
    public void aBadEmailIsFramedInRedAndNothingIsSavedUntilItIsRetyped() {
        Activity settings = openFromDrawer(tabs(), DrawerHandler.VOS_PARAMETRES);
        EditText email = settings.findViewById(R.id.editEmail);
        // Kept so the end of the test can check that retyping brings back this same drawable
        // instance.
        Drawable normal = email.getBackground();
        // The address has no domain part, so it must be refused.
        fillProfile(settings, "jeanne.dupont@");

        settings.findViewById(R.id.btnValidate).performClick();
        // Two seconds of main-looper time give a save that wrongly went out enough time to show
        // its toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(R.drawable.red_box_background, shadowOf(email.getBackground()).getCreatedFromResId());
        assertNotEquals("Profil mis à jour", ShadowToast.getTextOfLatestToast());
        // A new user's stored email is still null, which proves no profile was sent.
        assertNull(fetchClient(settings).getEmail());

        // Only the text changes, without a new validation, yet the normal background must come
        // back.
        email.setText("jeanne.dupont@example.com");
        assertSame(normal, email.getBackground());
    }

    @Test
    public void ownPharmacyFromTheDrawerCallsMailsAndMapsThePharmacy() {
        Activity page = openFromDrawer(tabs(), DrawerHandler.VOS_PHARMACIES);
        String screen = Phone.screen(page);
        assertTrue(screen.contains("Votre pharmacie"));
        assertTrue(screen.contains("Claire Martin"));
        // Opened from the drawer, the page must keep its confirm button hidden.
        assertFalse(page.findViewById(R.id.confirm_button).isShown());

        page.findViewById(R.id.pharmacy_phone).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0102030405", dial.getDataString());

        page.findViewById(R.id.pharmacy_email).performClick();
        // The email click starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@pharmacie-test.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        page.findViewById(R.id.pharmacy_address).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo query holds the street only, with spaces encoded as plus signs.
        assertEquals("geo:0,0?q=1+rue+du+Test", map.getDataString());
    }

    @Test
    public void pharmacyNameInTheToolbarOpensTheOwnPharmacyPage() {
        TabsFragmentActivity tabs = tabs();
        TextView title = tabs.findViewById(R.id.toolbar_title);
        // The toolbar title shows the pharmacy's name and is clickable.
        assertEquals("Pharmacie Test", title.getText().toString());

        title.performClick();

        Activity page = Phone.next(tabs);
        assertTrue(page instanceof PharmacyActivity);
        assertTrue(Phone.screen(page).contains("0102030405"));
        // As on the drawer route, the confirm button stays hidden.
        assertFalse(page.findViewById(R.id.confirm_button).isShown());
    }

    @Test
    public void shareFromTheDrawerOffersTheAppStoreLinksToTheShareApps() throws Exception {
        // Registers a share activity that accepts plain-text ACTION_SEND, so the package manager
        // has a target to resolve.
        ComponentName messages = new ComponentName("com.example.messages", "com.example.messages.ShareActivity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(messages);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(messages, filter);
        TabsFragmentActivity tabs = tabs();

        clickInDrawer(tabs, DrawerHandler.SHARE_WITH_FRIENDS);

        Intent chooser = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Partager avec", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner intent names the registered share activity as its component.
        assertEquals(messages, share.getComponent());
        // The text is matched in full: both store links and the single spaces between the parts.
        assertEquals("Découvrez l'application Espace Diabète ! iPhone : https://apps.apple.com/fr/app/id0000000000"
                        + " Android : https://play.google.com/store/apps/details?id=com.jalnero.conseilbienetre",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aSavedArticleIsListedInVosConseilsUntilItIsRemoved() {
        TabsFragmentActivity tabs = tabs();
        ListView drawer = openDrawer(tabs);
        // A new user has nothing saved or reserved, so both rows start disabled.
        assertFalse(drawer.getAdapter().isEnabled(DrawerHandler.VOS_CONSEILS));
        assertFalse(drawer.getAdapter().isEnabled(DrawerHandler.VOS_PRODUITS));
        // firstTextArticle returns null until the cached feed holds a text article, which keeps
        // the wait going.
        Article article = Phone.waitFor(() -> firstTextArticle(tabs));
        Activity details = Phone.start(new Intent(tabs, ArticleDetailsActivity.class)
                .putExtra(ArticleDetailsActivity.KEY_ARTICLE, article));
        details.findViewById(R.id.btn_save_article).performClick();

        openDrawer(tabs);
        // The badge counts one saved article; the child index matches the row because openDrawer
        // populated every row.
        assertEquals("1", ((TextView) drawer.getChildAt(DrawerHandler.VOS_CONSEILS).findViewById(R.id.drawer_item_badge)).getText());
        clickInDrawer(tabs, DrawerHandler.VOS_CONSEILS);
        // Kept as a controller so the saved list can be paused and resumed later in the test.
        ActivityController<MenuItemActivity> savedScreen = Robolectric.buildActivity(MenuItemActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup();
        Activity saved = savedScreen.get();
        assertTrue(Phone.screen(saved).contains(article.getTitle()));

        RecyclerView list = saved.findViewById(R.id.saved_articles_list);
        // Removes the only saved article, shown in the list's first row.
        list.getChildAt(0).findViewById(R.id.remove_article).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(Phone.screen(saved).contains(article.getTitle()));
        // With no article left, the drawer row is disabled again.
        assertFalse(openDrawer(tabs).getAdapter().isEnabled(DrawerHandler.VOS_CONSEILS));
        // the list and its empty notice follow the articles saved meanwhile, when the screen comes back
        savedScreen.pause().resume();
        assertTrue(saved.findViewById(R.id.no_articles_saved).isShown());
        // Saves the same article again from a new details screen while the saved list stays open.
        Phone.start(new Intent(tabs, ArticleDetailsActivity.class).putExtra(ArticleDetailsActivity.KEY_ARTICLE, article))
                .findViewById(R.id.btn_save_article).performClick();
        savedScreen.pause().resume();
        ShadowLooper.idleMainLooper();
        // After the resume, the notice is hidden and the article is listed again.
        assertFalse(saved.findViewById(R.id.no_articles_saved).isShown());
        assertTrue(Phone.screen(saved).contains(article.getTitle()));
    }

    /** A new user on the main screen, once its first load is done (it then opens the health score, left aside). */
    private static TabsFragmentActivity tabs() {
        BannerActivity banner = Phone.register(ZIP);
        banner.findViewById(R.id.closeButton_id).performClick();
        TabsFragmentActivity tabs = Phone.next(banner);
        // The tab fragment being attached marks the end of the main screen's first load.
        Phone.waitFor(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.tabs_holder));
        // Pops each start the main screen made by itself, idling the looper between pops, so later
        // getNextStartedActivity calls only see starts caused by the test.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }
        return tabs;
    }

    /** Opens the drawer as its "+" tab does, and lays its rows out. */
    private static ListView openDrawer(TabsFragmentActivity tabs) {
        tabs.getDrawerHandler().openDrawer();
        ShadowLooper.idleMainLooper();
        ListView drawer = tabs.findViewById(R.id.drawerList);
        // Lays out every adapter row as a child, so rows can be reached by position with
        // getChildAt.
        shadowOf(drawer).populateItems();
        return drawer;
    }

    private static void clickInDrawer(TabsFragmentActivity tabs, int item) {
        ListView drawer = openDrawer(tabs);
        // Fails here, with a clear cause, if the row is disabled.
        assertTrue(drawer.getAdapter().isEnabled(item));
        // The row index is passed as the view's position, the position and the id alike.
        drawer.performItemClick(drawer.getChildAt(item), item, item);
    }

    private static Activity openFromDrawer(TabsFragmentActivity tabs, int item) {
        clickInDrawer(tabs, item);
        return Phone.next(tabs);
    }

    /**
     * Only the email varies, so a test can provoke a refused address.
     */
    private static void fillProfile(Activity settings, String email) {
        ((EditText) settings.findViewById(R.id.editFirstName)).setText("Jeanne");
        ((EditText) settings.findViewById(R.id.editLastName)).setText("Dupont");
        ((EditText) settings.findViewById(R.id.editEmail)).setText(email);
        ((EditText) settings.findViewById(R.id.editPhone)).setText("0612345678");
    }

    /** The client as the backend now gives it to the app. */
    private static ClientNewApi fetchClient(Context context) {
        // Holds the callback's result; it stays null until the response arrives, which is what the
        // wait below watches.
        AtomicReference<ClientNewApi> fetched = new AtomicReference<>();
        ClientNewApi.init(context, new VolleyListener<ClientNewApi>() {
            @Override
            public void onResponse(ClientNewApi client) {
                fetched.set(client);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed fetch throws from the callback instead of leaving a null result.
                throw new AssertionError(error);
            }
        });
        return Phone.waitFor(fetched::get);
    }

    private static Article firstTextArticle(Context context) {
        // Reads the article list from the cache under its string-resource key.
        FeedElementList feed = CacheHandler.getInstance(context)
                .ReadDataFromCache(context.getString(R.string.article_list_cache_key), FeedElementList.class);
        // The cache holds nothing until the feed's first load is stored, hence the null check and
        // the null return.
        if (feed != null) {
            for (FeedElement element : feed.getFeedElements()) {
                // Skips elements without an article and articles that are not text.
                if (element.hasArticle() && element.getArticle().isText()) {
                    return element.getArticle();
                }
            }
        }
        return null;
    }
}
