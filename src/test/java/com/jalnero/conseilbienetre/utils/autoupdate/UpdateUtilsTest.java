/*
 * Checks the update prompt the tabs screen shows from the version data the backend returns for
 * APP. A newer build gives an optional dialog whose positive button opens the store page. A build
 * below the forced one gives a dialog without its Never and Later buttons, which back cannot
 * close. An up-to-date build gives no dialog, and neither does an answer that arrives after the
 * screen has finished. Each test resets the static UpdateUtils.alertedForUpdate flag. The @After
 * method puts the seed file's version data back, because putVersion otherwise lasts for the rest
 * of the run.
 */
package com.jalnero.conseilbienetre.utils.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    /**
     * This is the key under which the backend holds this app's version data.
     */
    private static final String APP = "conseilsante_android_espacediabete";

    @After
    public void restoreTheSeedVersions() throws Exception {
        // Reads the "versions" object of seed.json, takes APP's entry, and stores its JSON text
        // again, undoing any putVersion from the test.
        Backend.putVersion(APP, JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("versions").get(APP).toString());
    }

    @Test
    public void theTabsScreenOffersTheNewBuildAndUpdatingOpensThePlayStore() {
        Activity tabs = tabs();

        // The dialog appears only after the version answer arrives, so it is polled.
        AlertDialog dialog = Phone.waitFor(UpdateUtilsTest::updateDialog);

        assertEquals("Une mise à jour est disponible pour cette application", message(dialog));
        assertEquals("Jamais", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Plus tard", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Other started activities are skipped until one with ACTION_VIEW appears, which is the
        // store page.
        Intent store = Phone.waitFor(() -> {
            Intent started = shadowOf(tabs).getNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started : null;
        });
        assertEquals("market://details?id=com.jalnero.conseilbienetre", store.getDataString());
    }

    @Test
    public void aBuildBelowTheForcedOneGetsAnUpdateThatCannotBeDeclined() {
        // With the forced build number at 1, an installed build below 1 must get the forced
        // update.
        Backend.putVersion(APP, "{\"build_number\": 1, \"last_force_update_build_number\": 1}");
        tabs();

        AlertDialog dialog = Phone.waitFor(UpdateUtilsTest::updateDialog);

        assertEquals("Une mise à jour importante est disponible pour cette application", message(dialog));
        // The Never and Later buttons are hidden, leaving only the update choice.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Back must leave the dialog showing, so the forced update cannot be declined that way.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aBuildAboveTheForcedOneThatIsTheLatestGetsNoUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // Raising the installed version code to 1 is what makes the build count as both the latest
        // and above the forced one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(1);
        tabs();

        // Absence of the dialog can only be asserted once the version call has ended. The test
        // therefore waits until the Retrofit client's OkHttp dispatcher has no running call, then
        // idles the main looper so the answer's callback has run.
        OkHttpClient client = (OkHttpClient) VersionService.retrofit.callFactory();
        Phone.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();

        assertNull(updateDialog());
    }

    @Test
    public void anAnswerThatComesAfterTheScreenIsFinishedShowsNoDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The static flag is reset so a value left by an earlier test cannot change the outcome.
        UpdateUtils.alertedForUpdate = false;
        Activity banner = Phone.register("75001");
        banner.findViewById(R.id.closeButton_id).performClick();
        Intent main = Phone.waitFor(() -> shadowOf(banner).getNextStartedActivity());
        // The screen is only created and started here, so finish() happens before resume, and the
        // version answer comes after the finish.
        ActivityController<TabsFragmentActivity> screen = Robolectric.buildActivity(TabsFragmentActivity.class, main).create().start();
        screen.get().finish();
        screen.resume();

        OkHttpClient client = (OkHttpClient) VersionService.retrofit.callFactory();
        Phone.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertNull(updateDialog());
    }

    /** The tabs screen of a new user, as the app shows it after the registration and the banner. */
    private static Activity tabs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        UpdateUtils.alertedForUpdate = false;
        Activity banner = Phone.register("75001");
        banner.findViewById(R.id.closeButton_id).performClick();
        return Phone.next(banner);
    }

    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a showing AlertDialog whose message mentions an update counts. Other dialogs
            // are ignored.
            if (dialog instanceof AlertDialog && dialog.isShowing() && message(dialog).contains("mise à jour")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // A dialog with no message view gives an empty string, so the contains check is false
        // instead of throwing NullPointerException.
        return message == null ? "" : message.getText().toString();
    }
}
