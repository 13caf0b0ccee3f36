package com.jalnero.conseilbienetre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jalnero.conseilbienetre.activities.LoginActivity;
import com.jalnero.conseilbienetre.activities.SplashActivity;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * Drives the app under Robolectric as a phone would: starts the activities that the app starts, and runs the main
 * looper and its clock while the backend stand-in answers.
 */
public final class Phone {

    static {
        // Static initializers run once per class load, so every test that goes through Phone has
        // the backend up before its first request. MenuItemActivityTest restarts it itself after
        // stopping it.
        backend.Backend.start();
    }

    private Phone() {
    }

    /** Starts the launcher activity, as the home screen does. */
    public static Activity launch() {
        // start() reads the class name from the component, so the explicit class is needed. The
        // action and category match what a launcher sends.
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /**
     * Registers a new user with the first pharmacy found for the zip code, through the app's registration screens
     * (accepting the warning that the pharmacy is not a partner, where it shows), and starts the screen that the
     * registration leads to.
     */
    public static <T extends Activity> T register(String zipCode) {
        // LoginActivity is started directly, so registration never depends on the terms having
        // been agreed.
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.postal_code)).setText(zipCode);
        ((CheckBox) login.findViewById(R.id.gcu_checkbox)).setChecked(true);
        login.findViewById(R.id.validate).performClick();
        // The click only records an intent; next() runs the looper until that intent exists, then
        // starts it.
        Activity select = next(login);
        ListView list = select.findViewById(R.id.pharmaciesList);
        // The list fills from a network answer, so clicking earlier would find no child at
        // position 0.
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Rows exist as child views only once laid out; without this getChildAt(0) is null.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity pharmacy = next(select);
        pharmacy.findViewById(R.id.confirm_button).performClick();
        // This is the latest alert created in the test, possibly an older one, and null if none
        // was shown. isShowing tells the warning apart from one already dismissed.
        AlertDialog notPartner = ShadowAlertDialog.getLatestAlertDialog();
        if (notPartner != null && notPartner.isShowing()) {
            notPartner.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return next(pharmacy);
    }

    /**
     * Closes the banner that follows the registration, and starts the main screen on the tab (read once the screen has
     * made its tabs); its first load also opens the health score, which is left aside.
     */
    public static ActivityController<TabsFragmentActivity> mainScreen(Activity banner, IntSupplier tab) {
        banner.findViewById(R.id.closeButton_id).performClick();
        ActivityController<TabsFragmentActivity> mainScreen = Robolectric.buildActivity(TabsFragmentActivity.class,
                waitFor(() -> shadowOf(banner).getNextStartedActivity())).setup();
        TabsFragmentActivity tabs = mainScreen.get();
        // The tab index is read only after this, since the supplier may depend on the tabs being
        // made.
        waitFor(() -> tabs.findViewById(R.id.tab_layout));
        // Each call consumes one recorded start, such as the health score. The loop idles between
        // calls and ends once none is pending.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            ShadowLooper.idleMainLooper();
        }
        ((TabLayout) tabs.findViewById(R.id.tab_layout)).getTabAt(tab.getAsInt()).view.performClick();
        // One second of looper time for the chosen tab to load.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return mainScreen;
    }

    /** Starts the activity of the intent, and lets its first frame be drawn. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component; an implicit one makes getComponent() null and
            // throws here.
            Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T started = Robolectric.buildActivity(activity, intent).setup().get();
            // 100 ms of looper clock lets what setup posted run, so the first frame is drawn.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app until the activity starts another one, and starts that one. */
    public static <T extends Activity> T next(Activity from) {
        // The recorded intent is consumed, so a second call on the same activity waits for a later
        // start.
        return start(waitFor(() -> shadowOf(from).getNextStartedActivity()));
    }

    /** Runs the main looper, 100 ms of its clock at a time, until what is awaited is there (not null, not false). */
    public static <T> T waitFor(Supplier<T> awaited) {
        // The 20 s deadline is wall-clock time. Each pass moves the looper 100 ms and sleeps 10
        // ms, so the looper clock can run well past 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T value = awaited.get();
            // Boolean.FALSE lets a boolean condition be awaited. Any other non-null value, 0 or ""
            // included, counts as there.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // The real sleep gives threads off the main looper, such as network replies, time
                // that the looper clock does not give them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("Still waiting after 20 s");
    }

    /** The row of the news feed that shows the text, or null. */
    public static View feedRow(Activity tabs, String text) {
        ListView feed = tabs.findViewById(R.id.articleListView);
        if (feed == null) {
            return null;
        }
        // Only laid-out rows are children, so rows must be laid out before the search.
        shadowOf(feed).populateItems();
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (find(feed.getChildAt(i), text) != null) {
                return feed.getChildAt(i);
            }
        }
        return null;
    }

    /** The text view under view that shows the text, or null. */
    public static View find(View view, String text) {
        // contentEquals compares by characters, so styled (spanned) text matches too. A null text
        // throws.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that the activity's screen shows, one a line. */
    public static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when any ancestor is hidden, so the returned subtree is skipped and
        // only visible texts are listed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
