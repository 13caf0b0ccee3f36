/*
 * Checks, under Robolectric, the two repeating alarms the app schedules once it is launched. The
 * refresh alarm, fired by hand through the shadow AlarmManager, must fill the cache with the
 * article feed and the offers catalogue. The quarterly reminder alarm must post notification 1,
 * and tapping it must start the tabs activity. alarmOf picks a scheduled alarm by the receiver
 * class that its broadcast PendingIntent names. cached reads CacheHandler under a key taken from
 * the string resources.
 */
package com.jalnero.conseilbienetre.broadcastReceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElement;
import com.jalnero.conseilbienetre.objects.feed.elements.FeedElementList;
import com.jalnero.conseilbienetre.objects.offers.OffersCatalogList;
import com.jalnero.conseilbienetre.utils.CacheHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackgroundReceiversTest {

    @Test
    public void theSplashAlarmRefreshesTheFeedAndCatalogueIntoTheCacheEveryQuarterOfAnHour() {
        // A registered user who has closed the banner is set up before the launch. Taking the
        // banner's next started activity off the shadow's queue leaves nothing pending from it.
        Activity banner = Phone.register("75001");
        banner.findViewById(R.id.closeButton_id).performClick();
        shadowOf(banner).getNextStartedActivity();
        Phone.launch();
        // alarmOf throws an AssertionError when no broadcast alarm targets this receiver, so a
        // missing schedule fails here and not later.
        ScheduledAlarm alarm = alarmOf(BackgroundRefreshReceiver.class);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // 15 * 60 * 1000 gives 900000 ms, a quarter of an hour.
        assertEquals(15 * 60 * 1000, alarm.interval);
        // The cache must be empty before the alarm fires, so a value read later can only come from
        // the receiver.
        assertNull(cached(R.string.article_list_cache_key, FeedElementList.class));

        // fireAlarm delivers the alarm's broadcast at once, without any clock having to advance.
        shadowOf(alarmManager()).fireAlarm(alarm);

        // The refresh finishes asynchronously, so the feed is polled until the cache holds it.
        FeedElementList feed = Phone.waitFor(() -> cached(R.string.article_list_cache_key, FeedElementList.class));
        StringBuilder titles = new StringBuilder();
        for (FeedElement element : feed.getFeedElements()) {
            // Elements without an article add an empty string. Titles are joined by newlines so
            // that a failed assertion prints them all.
            titles.append(element.hasArticle() ? element.getArticle().getTitle() + "\n" : "");
        }
        // The first argument is the failure message, which is the list of titles.
        assertTrue(titles.toString(), titles.toString().contains("Vidéo : l'activité physique"));
        assertEquals(4, Phone.waitFor(() -> cached(R.string.offers_catalog_list_cache_key, OffersCatalogList.class)).size());
    }

    @Test
    public void theSplashAlarmShowsTheThreeMonthReminderWhoseTapOpensTheTabs() throws Exception {
        Phone.launch();
        ScheduledAlarm alarm = alarmOf(Background3MonthsPushReceiver.class);
        // 90 * 24 * 60 * 60 * 1000 is 7,776,000,000 ms, which is above the int range. The 90L
        // keeps the product in long arithmetic.
        assertEquals(90L * 24 * 60 * 60 * 1000, alarm.interval);

        shadowOf(alarmManager()).fireAlarm(alarm);
        // Idling the main looper runs the work the receiver posted, so the notification exists
        // before it is read.
        ShadowLooper.idleMainLooper();

        Application app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Rappel", shadowOf(notification).getContentTitle());
        assertEquals("N'oubliez pas votre entretien trimestriel avec votre pharmacien, prenez rendez-vous dès maintenant",
                shadowOf(notification).getContentText());
        // Sending the content intent acts as the user's tap on the notification.
        notification.contentIntent.send();
        assertEquals(TabsFragmentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static AlarmManager alarmManager() {
        return RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
    }

    private static ScheduledAlarm alarmOf(Class<? extends BroadcastReceiver> receiver) {
        // An alarm matches only when its PendingIntent is a broadcast and its saved intent has an
        // explicit component whose class name is the receiver's. Intents with no component are
        // skipped.
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (shadowOf(alarm.operation).isBroadcastIntent() && intent.getComponent() != null
                    && receiver.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        throw new AssertionError("No alarm for " + receiver.getSimpleName());
    }

    private static <T> T cached(int key, Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        // The same key read before the refresh gives null, as the first test asserts.
        return CacheHandler.getInstance(app).ReadDataFromCache(app.getString(key), type);
    }
}
