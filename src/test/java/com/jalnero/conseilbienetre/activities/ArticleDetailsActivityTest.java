/*
 * Checks articles opened from the news feed through the app's own screens: each test registers a
 * user and builds the main screen, clicks a feed row by its title and starts the activity that
 * click launches, then reads the texts shown or the state of views. The main-screen controller
 * kept in a field is destroyed after each test.
 */
package com.jalnero.conseilbienetre.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.objects.article.Article;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Articles opened from the news feed: content, save, questionnaire, video. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {

    /**
     * Title of an article in the feed; tabs() also waits for its row as the sign that the feed has
     * loaded.
     */
    private static final String TEXT_ARTICLE = "Bien surveiller sa glycémie";

    private ActivityController<TabsFragmentActivity> mainScreen;

    @Test
    public void articleOpenedFromTheFeedShowsItsContentAndStaysSavedOnceSaved() {
        TabsFragmentActivity tabs = tabs();
        Activity article = openFromFeed(tabs, TEXT_ARTICLE);
        String screen = Phone.screen(article);
        // The title followed on the next line by Glycémie shows both are drawn, in that order.
        assertTrue(screen.contains(TEXT_ARTICLE + "\nGlycémie\n"));
        assertTrue(screen.contains("Mesurer sa glycémie régulièrement permet d'adapter son traitement."));
        assertTrue(screen.contains("Notez vos résultats dans un carnet et montrez-les à votre médecin."));
        assertTrue(screen.contains("Lavez-vous les mains avant chaque mesure."));
        assertTrue(article.findViewById(R.id.btn_save_article).isEnabled());

        article.findViewById(R.id.btn_save_article).performClick();

        // After saving, the button stays disabled, also on a new screen opened for the same
        // article, so the saved state outlives the first screen.
        assertFalse(article.findViewById(R.id.btn_save_article).isEnabled());
        assertFalse(openFromFeed(tabs, TEXT_ARTICLE).findViewById(R.id.btn_save_article).isEnabled());

        // the article goes to its screen in a parcel, as between two processes, and keeps its campaign
        Phone.feedRow(tabs, TEXT_ARTICLE).findViewById(R.id.card_article).performClick();
        // The started intent is written to a parcel and read back, so the Article must survive
        // marshalling; the extras class loader lets it be rebuilt from the parcel.
        Parcel parcel = Parcel.obtain();
        shadowOf(tabs).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent passed = Intent.CREATOR.createFromParcel(parcel);
        passed.setExtrasClassLoader(Article.class.getClassLoader());
        assertEquals(12, passed.<Article>getParcelableExtra(ArticleDetailsActivity.KEY_ARTICLE).getCampaignId());
    }

    @Test
    public void articleQuestionnaireAnsweredShowsTheScoreOfTheAnswers() {
        Activity article = openFromFeed(tabs(), "Les pieds du diabétique");
        article.findViewById(R.id.btn_article_questionnaire).performClick();
        ListView questions = Phone.waitFor(() -> article.findViewById(R.id.question_list));
        shadowOf(questions).populateItems();
        // Answers are picked by their shown text; click climbs from the text to the view that
        // handles the click.
        click(questions, "Oui");
        click(questions, "Jamais");
        questions.findViewById(R.id.submit_btn).performClick();

        Phone.waitFor(() -> Phone.screen(article).contains("Bravo : vous prenez bien soin de vos pieds."));
        assertEquals("100", ((TextView) article.findViewById(R.id.profile_score)).getText().toString());
    }

    @Test
    public void videoArticleOpensThePlayerWhichPlaysTheVideo() {
        String video = "https://images.example/videos/activite-physique.mp4";
        // The shadow media player only prepares sources it knows; this gives the video a duration
        // of 60000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer the app creates, so the wait below can check that exactly one
        // was made and that it plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        Activity player = openFromFeed(tabs(), "Vidéo : l'activité physique");

        assertTrue(player instanceof VideoPlayerActivity);
        Phone.waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
    }

    /** The main screen keeps its tab fragments in static fields: it ends as the next start of the app ends it. */
    @After
    public void destroyTheMainScreen() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }

    /** A user of the test pharmacy on the main screen; the health score that it opens for a new user is left aside. */
    private TabsFragmentActivity tabs() {
        BannerActivity banner = Phone.register("1111");
        banner.findViewById(R.id.closeButton_id).performClick();
        mainScreen = Robolectric.buildActivity(TabsFragmentActivity.class,
                Phone.waitFor(() -> shadowOf(banner).getNextStartedActivity())).setup();
        TabsFragmentActivity tabs = mainScreen.get();
        Phone.waitFor(() -> Phone.feedRow(tabs, TEXT_ARTICLE));
        // Activities that the main screen asks to start on its first load, such as the health
        // score, are taken off the queue and not started.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }
        return tabs;
    }

    private static Activity openFromFeed(Activity tabs, String title) {
        // The click goes to the row's card view; the activity it asks for is then started and
        // returned.
        Phone.feedRow(tabs, title).findViewById(R.id.card_article).performClick();
        return Phone.next(tabs);
    }

    /** Clicks the view that handles a click on the text shown in root. */
    private static void click(View root, String text) {
        View view = Phone.find(root, text);
        // The text view found may have no click listener itself, so its parents are tried up to
        // the root; none handling it fails the test.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("Nothing to click on " + text);
        }
        view.performClick();
    }
}
