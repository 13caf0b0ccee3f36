/*
 * Drives the app's Firebase messaging service, NotificationHandler, directly through Robolectric.
 * onNewToken must log the token under the "FCM" tag. onMessageReceived, given a data bundle, must
 * post notification 1. Tapping that notification, followed through the splash screen and the
 * banner, must open the screen the message's "type" names: an appointments tab, an article's
 * video, a product, or the health score. Each test runs registered() first, then receive() builds
 * and delivers the message, and open() taps the notification and follows the started activities.
 */
package com.jalnero.conseilbienetre.broadcastReceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.HealthScoreActivity;
import com.jalnero.conseilbienetre.activities.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {

    @Test
    public void aNewTokenIsSentToTheBackend() {
        registered();

        // setupService creates the service and runs its onCreate before the token is handed to it.
        Robolectric.setupService(NotificationHandler.class).onNewToken("fcm-token-1");

        // Sending the token happens off the test thread, so the log is polled for the exact line.
        Phone.waitFor(() -> ShadowLog.getLogsForTag("FCM").stream()
                .anyMatch(log -> log.msg.equals("Registered Channel ID: fcm-token-1")));
    }

    @Test
    public void aMessageShowsANotificationWhoseTapOpensTheTabItNames() throws Exception {
        registered();

        // The arguments alternate key and value, so this becomes a bundle of three entries.
        Notification notification = receive("type", "appointment", "title", "Entretien", "body", "Prenez rendez-vous");

        assertEquals("Entretien", shadowOf(notification).getContentTitle());
        assertEquals("Prenez rendez-vous", shadowOf(notification).getContentText());
        Activity tabs = open(notification);
        ViewPager pager = Phone.waitFor(() -> tabs.findViewById(R.id.viewpager));
        // The current page's title shows which tab the "appointment" type selected.
        assertEquals("Rendez-vous", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void aMessageWhoseImageCannotBeLoadedIsShownWithoutIt() {
        registered();

        // The image path has no .png or .jpg ending, so the backend answers 404. The notification
        // must still be posted with its text.
        receive("type", "appointment", "title", "Entretien", "body", "Sans image", "image-url", "https://images.example/none");

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification can appear only after the image load has failed, so it is polled
        // instead of read at once.
        assertEquals("Sans image", shadowOf(Phone.waitFor(() -> shadowOf(manager).getNotification(1))).getContentText());
    }

    @Test
    public void anArticleVideoMessageOpensTheVideoOfThatArticle() throws Exception {
        registered();

        // The "id" of 3 selects the article whose video URL the player must receive.
        Activity video = Phone.next(open(receive("type", "articleVideo", "id", "3", "title", "Vidéo", "body", "À voir")));

        assertTrue(video instanceof VideoPlayerActivity);
        assertEquals("https://images.example/videos/activite-physique.mp4",
                video.getIntent().getStringExtra(VideoPlayerActivity.TAG_VIDEO_URL));
    }

    @Test
    public void aProductPromoMessageOpensThatProduct() throws Exception {
        registered();

        // The "id" of 2 must open the product whose name is checked on screen.
        Activity product = Phone.next(open(receive("type", "productPromo", "id", "2", "title", "Promo", "body", "-20 %")));

        assertTrue(Phone.screen(product).contains("Bandelettes x50"));
    }

    @Test
    public void aQuestionnaireMessageOpensTheHealthScore() throws Exception {
        registered();

        Activity score = Phone.next(open(receive("type", "questionnaire", "title", "Score", "body", "Faites le test")));

        assertTrue(score instanceof HealthScoreActivity);
    }

    /** A new user, registered through the app, who closed the welcome banner (INTERNET is granted at install). */
    private static void registered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Activity banner = Phone.register("75001");
        banner.findViewById(R.id.closeButton_id).performClick();
        shadowOf(banner).getNextStartedActivity();
    }

    /** A data message handed to the app's messaging service as Firebase does; returns the notification shown. */
    private static Notification receive(String... data) {
        Bundle bundle = new Bundle();
        // Arguments are read in pairs. An odd count makes data[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // RemoteMessage wraps the bundle as its data, which is the form the messaging service
        // receives.
        Robolectric.setupService(NotificationHandler.class).onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification is read straight away, so this gives null if posting finishes later.
        // The image test therefore polls instead.
        return shadowOf(manager).getNotification(1);
    }

    /** Taps the notification, and follows the app from the splash screen past the banner to the tabs. */
    private static Activity open(Notification notification) throws PendingIntent.CanceledException {
        // The tap starts the splash activity. Phone.start builds the activity from that intent so
        // the chain can be followed.
        notification.contentIntent.send();
        Activity splash = Phone.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity banner = Phone.next(splash);
        banner.findViewById(R.id.closeButton_id).performClick();
        // After the banner is closed, the next started activity is the screen the message asked
        // for.
        return Phone.next(banner);
    }
}
