/*
 * Tests the main screen reached after registration. It covers the loading of the pharmacy, news
 * feed and health questionnaire, later starts without network or after the server lost the user,
 * the error dialogs, and the health score and game entry screens. Screens are started through this
 * class's start and next, which keep every ActivityController in a list. closeScreens can then
 * destroy them all in reverse order, as when the user leaves the app. Tests call it to stand in
 * for a later start of the app, and the @After method always calls it. Started screens are found
 * in the application's queue of started intents, which awaitStart and started drain. Screen
 * content is compared as lists of rows, each row's visible non-empty texts joined with " / ".
 */
package com.jalnero.conseilbienetre.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.fragments.TabsFragment;
import com.jalnero.conseilbienetre.objects.article.Article;
import com.jalnero.conseilbienetre.objects.questionnaire.ClientQuestionnaire;
import com.jalnero.conseilbienetre.objects.questionnaire.Questionnaire;
import com.jalnero.conseilbienetre.utils.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TabsFragmentActivityTest {

    /** The news feed of the seed data for the pharmacy of 75001, newest first, under the scan card. */
    private static final List<String> FEED = Arrays.asList(
            "Scanner un produit",
            "Bandelettes x50 / GlucoPlus / 15,50€ / -20 % / Ajouter au panier",
            "Les pieds du diabétique",
            "Ajouter une ordonnance",
            "Vidéo : l'activité physique",
            "Lecteur de glycémie / GlucoPlus / 24,90€ 19,90€ / Ajouter au panier",
            "[banner]",
            "Bien surveiller sa glycémie");

    /**
     * Controllers of the screens started by start, oldest first; closeScreens destroys them newest
     * first and then empties the list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void grantInternet() {
        // granted at installation on a phone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void leaveTheApp() {
        closeScreens();
    }

    @Test
    public void mainScreenLoadsTheClientAndQuestionnaireThenOpensTheHealthScore() {
        TabsFragmentActivity tabs = openMainScreen();

        // The questionnaire is read from the intent that starts HealthScoreActivity; its id and
        // three questions come from the seed data.
        Intent healthScore = awaitStart(HealthScoreActivity.class);
        Questionnaire questionnaire = healthScore.getParcelableExtra(HealthScoreActivity.EXTRA_QUESTIONNAIRE);
        assertEquals(61, questionnaire.getId());
        assertEquals(3, questionnaire.getQuestions().size());
        String screen = Phone.screen(tabs);
        // The screen text is passed as the failure message, so a failed check shows everything on
        // screen.
        assertTrue(screen, screen.startsWith("Pharmacie du Louvre\n"));
        assertTrue(screen, screen.endsWith("Accueil\nOrdonnances\nScan\nRendez-vous\nPlus\n"));
    }

    @Test
    public void secondStartWithoutNetworkShowsTheCachedFeed() {
        TabsFragmentActivity tabs = openMainScreen();
        // The first start must show the full feed before the app is left and the network is cut.
        Phone.waitFor(() -> feed(tabs).equals(FEED));
        closeScreens();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network info makes the shadow connectivity manager report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity screen = Phone.launch();
        // Follows each started screen in turn, whatever comes between the launch and the main
        // screen, until the main screen is reached.
        while (!(screen instanceof TabsFragmentActivity)) {
            screen = next(screen);
        }

        assertEquals(FEED, feed(screen));
        assertTrue(Phone.screen(screen).startsWith("Pharmacie du Louvre\nPanier\nLundi - Samedi : 8h30 - 20h00\n"));
    }

    @Test
    public void startWithoutNetworkBeforeTheServerUpdateLeavesTheSplashForTheMainScreen() {
        openMainScreen();
        closeScreens();
        // Clearing the update flag makes this offline launch look like one where the server update
        // is still due; the test passes once the main screen is reached.
        ConseilbienetrePrefs.putUpdateServerDone(false);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity screen = Phone.launch();
        while (!(screen instanceof TabsFragmentActivity)) {
            screen = next(screen);
        }
    }

    @Test
    public void startWhenTheServerNoLongerKnowsTheUserLeavesTheSplash() {
        openMainScreen();
        closeScreens();
        // the server starts again without the user's tokens and client
        Backend.stop();
        Backend.start();

        Phone.launch();
        // The main screen must still be started when the server has lost the user's tokens and
        // client.
        awaitStart(TabsFragmentActivity.class);
    }

    @Test
    public void newsFeedShowsArticlesBannerProductsAndCardsUnderThePharmacyTimetable() {
        TabsFragmentActivity tabs = openMainScreen();

        // The wait returns the rows only once there are as many as expected, then the whole list
        // is compared.
        assertEquals(FEED, Phone.waitFor(() -> feed(tabs).size() == FEED.size() ? feed(tabs) : null));
        assertTrue(Phone.screen(tabs).startsWith("Pharmacie du Louvre\nPanier\nLundi - Samedi : 8h30 - 20h00\n"));

        // The card inside the article row opens the article screen, which gets the article as a
        // parcelable extra.
        feedRow(tabs, FEED.indexOf("Les pieds du diabétique")).findViewById(R.id.card_article).performClick();
        Article article = awaitStart(ArticleDetailsActivity.class).getParcelableExtra(ArticleDetailsActivity.KEY_ARTICLE);
        assertEquals("Les pieds du diabétique", article.getTitle());
    }

    @Test
    public void serverErrorsOutsideTheSplashAreShownInADialog() {
        Activity banner = Phone.register("75001");

        // The dialog helpers are called directly with Volley errors built by hand, without any
        // request.
        DialogUtils.getInstance().showErrorDialog(banner, new NoConnectionError());
        assertEquals(banner.getString(R.string.network_problems), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A 400 body with a validation error under children.email. The expected message puts the
        // field's label on a line above the server's text.
        byte[] body = "{\"errors\": {\"children\": {\"email\": {\"errors\": [\"Adresse invalide\"]}}}}".getBytes(StandardCharsets.UTF_8);
        // NetworkResponse arguments are the status code, the body, not-modified, the network time
        // and the headers.
        DialogUtils.getInstance().showValidationErrorDialog(banner, new ServerError(new NetworkResponse(400, body, false, 0, new ArrayList<>())));
        assertEquals("Votre adresse e-mail\nAdresse invalide", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void answeredHealthQuestionnaireShowsTheScore() {
        openMainScreen();
        HealthScoreActivity healthScore = start(awaitStart(HealthScoreActivity.class));

        // 2 + 0 + 1 points of 6
        answerAndSubmit(healthScore, 0, 2, 1);

        // 3 of 6 points shows as 50, the score as a percentage.
        TextView score = Phone.waitFor(() -> healthScore.findViewById(R.id.profile_score));
        assertEquals("50", score.getText().toString());
        String screen = Phone.screen(healthScore);
        assertTrue(screen, screen.contains("Votre indice\n50\nC'est bien : quelques habitudes peuvent encore être améliorées.\n"));
    }

    @Test
    public void afterTheQuestionnaireTheNextStartDoesNotOpenItAndTheDrawerShowsTheServersScore() {
        openMainScreen();
        HealthScoreActivity healthScore = start(awaitStart(HealthScoreActivity.class));
        answerAndSubmit(healthScore, 0, 0, 2);
        Phone.waitFor(() -> healthScore.findViewById(R.id.profile_score));
        closeScreens();
        // a new process: the answers come from the server again
        ClientQuestionnaire.getInstance().setInstance(new ClientQuestionnaire());
        // Drains the queue of started intents so the check below sees only what this start opens.
        started();

        TabsFragmentActivity tabs = start(new Intent(RuntimeEnvironment.getApplication(), TabsFragmentActivity.class));
        Phone.waitFor(() -> tabs.findViewById(R.id.articleListView));
        // After a questionnaire already answered, this start must not open HealthScoreActivity.
        assertFalse(started().contains(HealthScoreActivity.class.getName()));
        // TabsFragment.tabs is a static list; selecting the Plus tab shows the drawer list.
        TabsFragment.tabs.get(TabsFragmentAdapter.REAL_TAB_PLUS).select();
        ListView drawer = tabs.findViewById(R.id.drawerList);
        int scoreItem = rows(drawer).indexOf("Votre score santé");
        // The row is built from the adapter and found by its title, so it is clicked even if the
        // drawer has not laid out its rows.
        drawer.performItemClick(drawer.getAdapter().getView(scoreItem, null, drawer), scoreItem, 0);

        MenuItemActivity menuItem = start(awaitStart(MenuItemActivity.class));
        TextView score = Phone.waitFor(() -> menuItem.findViewById(R.id.profile_score));
        // The score shown in the drawer's screen comes from the server's answers, since the
        // in-memory answers were cleared.
        assertEquals("67", score.getText().toString());
    }

    @Test
    public void leavingTheQuestionnaireBeforeItsAnswerComesEndsTheLoadingQuietly() {
        openMainScreen();
        HealthScoreActivity healthScore = start(awaitStart(HealthScoreActivity.class));
        answerAndSubmit(healthScore, 0, 2, 1);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();

        // back, before the server answers
        screens.remove(screens.size() - 1).pause().stop().destroy();

        // The loading dialog must still close though its screen is gone.
        Phone.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void questionnaireThatTheServerNoLongerKnowsEndsTheLoading() {
        openMainScreen();
        Intent intent = awaitStart(HealthScoreActivity.class);
        ((Questionnaire) intent.getParcelableExtra(HealthScoreActivity.EXTRA_QUESTIONNAIRE)).setId(999);
        HealthScoreActivity healthScore = start(intent);
        answerAndSubmit(healthScore, 0, 2, 1);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();

        Phone.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void questionnaireWithAQuestionUnansweredIsNotSent() {
        openMainScreen();
        HealthScoreActivity healthScore = start(awaitStart(HealthScoreActivity.class));

        // -1 leaves the second question unanswered: an alert names the rule and the question stays
        // on screen.
        answerAndSubmit(healthScore, 0, -1, 1);

        assertEquals("Veuillez répondre à toutes les questions.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(Phone.screen(healthScore).contains("2. Pratiquez-vous une activité physique chaque semaine ?\n"));
    }

    @Test
    public void scoreLeadsToTheGameEntryWhichEntersTheUserInTheDraw() {
        openMainScreen();
        HealthScoreActivity healthScore = start(awaitStart(HealthScoreActivity.class));
        answerAndSubmit(healthScore, 0, 0, 0);
        // After the score, the app moves on to the game entry screen.
        AddAnimatorActivity game = start(awaitStart(AddAnimatorActivity.class));
        String email = "marie.claire+jeu@example.com";

        enterGame(game, "Marie Claire", email);

        // A successful entry finishes the screen, and the backend records the name under the
        // e-mail.
        Phone.waitFor(game::isFinishing);
        assertEquals("Marie Claire", Backend.gameEntry(email));
        AddAnimatorActivity again = start(new Intent(RuntimeEnvironment.getApplication(), AddAnimatorActivity.class));
        enterGame(again, "Dominique", email);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The sending shows a progress dialog first, so the wait is for any later alert, the
        // error.
        AlertDialog error = Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress ? ShadowAlertDialog.getLatestAlertDialog() : null);
        assertEquals("Cette adresse e-mail est déjà utilisée.", shadowOf(error).getMessage().toString());
        // After the refusal the screen stays open for a correction.
        assertFalse(again.isFinishing());
    }

    @Test
    public void gameEntryNeedsANameAndAValidEmailBeforeItIsSent() {
        Phone.register("75001");
        AddAnimatorActivity game = start(new Intent(RuntimeEnvironment.getApplication(), AddAnimatorActivity.class));
        TextView name = game.findViewById(R.id.username);
        TextView email = game.findViewById(R.id.email);
        // The latest alert before any entry, so a later alert would show that something was sent.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        enterGame(game, "", "camille@example.com");
        // An empty name sets an error on its field.
        assertEquals("Champ obligatoire", String.valueOf(name.getError()));
        enterGame(game, "Camille", "camille@");
        // An address with nothing after @ is refused on the e-mail field.
        assertEquals("Veuillez saisir une adresse e-mail valide.", String.valueOf(email.getError()));

        // no progress dialog: nothing was sent
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Registers a new user and closes the welcome banner: the main screen starts. */
    private TabsFragmentActivity openMainScreen() {
        Activity banner = Phone.register("75001");
        banner.findViewById(R.id.closeButton_id).performClick();
        // Closing the banner starts the main screen, which is kept through this class's start.
        return next(banner);
    }

    private <T extends Activity> T next(Activity from) {
        // Waits for the next intent started by that screen and starts it, keeping its controller
        // for closeScreens.
        return start(Phone.waitFor(() -> shadowOf(from).getNextStartedActivity()));
    }

    /** As Phone.start, keeping the screen to close it when the user leaves the app. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) {
        try {
            // The activity class is loaded from the intent's component, so only intents that name
            // their class can be started here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible.
            // The looper then runs for 100 ms so posted work completes before the activity is
            // returned.
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return screen.get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test.
            throw new AssertionError(e);
        }
    }

    /** The user leaves the app: its screens are destroyed (the feed and scan tabs are app-wide fragments). */
    private void closeScreens() {
        // Newest first, so a screen is destroyed before the one that started it; screens already
        // destroyed are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /** The screens that the app started since the last call, by class name. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the queue is empty afterwards.
        // An intent without a component is listed by its action.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return names;
    }

    /** Waits until the app starts this screen, passing over the other screens that it starts meanwhile. */
    private static Intent awaitStart(Class<? extends Activity> screen) {
        return Phone.waitFor(() -> {
            // Intents for other screens are removed and dropped; null keeps Phone.waitFor waiting.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    return intent;
                }
            }
            return null;
        });
    }

    /** The rows of the news feed as the user scrolls through it: their texts, or [banner] for a banner image. */
    private static List<String> feed(Activity tabs) {
        ListView list = tabs.findViewById(R.id.articleListView);
        List<String> rows = new ArrayList<>();
        // Before the feed tab exists the list is null and the result is empty, which never equals
        // FEED, so the callers keep waiting.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = feedRow(tabs, i);
            // A row with a banner image counts as [banner]; any other row is its visible texts
            // joined with " / ".
            rows.add(row.findViewById(R.id.banner_image) != null ? "[banner]" : String.join(" / ", texts(row, new ArrayList<>())));
        }
        return rows;
    }

    private static View feedRow(Activity tabs, int position) {
        ListView list = tabs.findViewById(R.id.articleListView);
        // The row is built by the adapter with no recycled view, so rows below the visible part
        // are read too.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Each adapter row as its visible texts joined with " / ", used to find an item by its title.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" / ", texts(list.getAdapter().getView(i, null, list), new ArrayList<>())));
        }
        return rows;
    }

    private static List<String> texts(View view, List<String> texts) {
        // A hidden view adds nothing, and neither do its children, so only what the user sees is
        // compared.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews are left out, so they add no empty part to the joined row.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** Picks the answer at the given index for each question in turn (-1: none), then presses the submit button. */
    private static void answerAndSubmit(Activity healthScore, int... answers) {
        ListView list = healthScore.findViewById(R.id.question_list);
        shadowOf(list).populateItems();
        for (int question = 0; question < answers.length; question++) {
            if (answers[question] >= 0) {
                // The list's first child comes before the questions, so question i is child i + 1.
                // Its answer views are the children of that row's second child.
                ViewGroup choices = (ViewGroup) ((ViewGroup) list.getChildAt(question + 1)).getChildAt(1);
                choices.getChildAt(answers[question]).performClick();
            }
        }
        // The submit button sits in the list's last child, under the last question.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.submit_btn).performClick();
    }

    private static void enterGame(Activity game, String name, String email) {
        ((TextView) game.findViewById(R.id.username)).setText(name);
        ((TextView) game.findViewById(R.id.email)).setText(email);
        // Fills both fields and presses validate; the callers check the field errors or what the
        // backend got.
        game.findViewById(R.id.validate).performClick();
    }
}
