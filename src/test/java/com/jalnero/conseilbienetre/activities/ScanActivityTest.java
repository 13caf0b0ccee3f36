/*
 * Tests the barcode scanner under Robolectric by calling ScanActivity.barcodeResult with a
 * hand-built result in place of a camera read. Results are checked in the product bottom sheet, in
 * the history and favourites lists of the main screen, and on the product details screen. Most
 * tests hold the main screen in an ActivityController. They stop it while the scanner or details
 * screen is on top and restart it afterwards, as a user coming back would. The camera permission
 * is granted before each test, and the main screen is destroyed after each one.
 */
package com.jalnero.conseilbienetre.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.adapters.ScanAdapter;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.objects.scan.products.ScanProduct;
import com.jalnero.conseilbienetre.utils.CacheHandler;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private ActivityController<TabsFragmentActivity> mainScreen;

    @Before
    public void grantTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void aKnownBarcodeScannedShowsTheProductAndLandsInTheHistoryWithItsDetails() {
        Activity tabs = scanTab(Phone.register("75001"));
        ScanActivity scan = openScanner(tabs);

        // A known EAN-13 code in the seed data; the sheet must show its name, brand and a
        // daily-intake line.
        scan.barcodeResult(scanned("3017620422003"));
        // The sheet lives in its own window, so its texts are read from the dialog's decor view
        // rather than from the activity.
        String sheet = texts(productSheet().getWindow().getDecorView());
        assertTrue(sheet.contains("Pâte à tartiner aux noisettes"));
        assertTrue(sheet.contains("Noisetta"));
        assertTrue(sheet.contains("225 % de l'apport journalier recommandé"));

        // openScanner stopped the main screen. Restarting and resuming it brings it back to the
        // front, and its history must then hold exactly the one scanned product.
        mainScreen.restart().resume();
        ListView history = tabs.findViewById(R.id.listHistoProducts);
        shadowOf(history).populateItems();
        assertEquals(1, history.getChildCount());
        assertTrue(texts(history).contains("Pâte à tartiner aux noisettes"));
        history.getChildAt(0).performClick();
        Activity details = Phone.next(tabs);
        assertTrue(details instanceof ScanProductDetailsActivity);
        ListView nutrients = details.findViewById(R.id.listNutriments);
        // A positive height checks that the nutrient list is laid out, not only filled.
        assertTrue(nutrients.getHeight() > 0 && nutrients.getChildCount() > 0);
        String screen = Phone.screen(details);
        // The newline-joined text checks that the brand directly follows the product name.
        assertTrue(screen.contains("Pâte à tartiner aux noisettes\nNoisetta\n"));
        assertTrue(screen.contains("Acides gras saturés"));
    }

    @Test
    public void aProductMadeFavouriteShowsInTheFavouritesUntilItIsToggledOff() {
        Activity tabs = scanTab(Phone.register("75001"));
        ScanActivity scan = openScanner(tabs);
        scan.barcodeResult(scanned("3760012345007"));
        // The sheet's see-more button opens the details screen on top of the scanner.
        productSheet().findViewById(R.id.btnSeeMore).performClick();
        Activity details = Phone.next(scan);
        CheckBox favourite = details.findViewById(R.id.checkFavorite);
        // A product seen for the first time starts as not favourite; one click makes it favourite.
        assertFalse(favourite.isChecked());
        favourite.performClick();
        assertTrue(favourite.isChecked());

        mainScreen.restart().resume();
        ((TabLayout) tabs.findViewById(R.id.tabsScan)).getTabAt(ScanAdapter.TAB_FAVORITES).view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView favourites = tabs.findViewById(R.id.listFavoritesProducts);
        shadowOf(favourites).populateItems();
        assertEquals(1, favourites.getChildCount());
        assertTrue(texts(favourites).contains("Pain complet"));

        favourites.getChildAt(0).performClick();
        // The main screen is stopped while the details screen is on top, so that restarting it
        // after the toggle is a return to it.
        mainScreen.pause().stop();
        CheckBox again = Phone.<Activity>next(tabs).findViewById(R.id.checkFavorite);
        assertTrue(again.isChecked());
        again.performClick();
        mainScreen.restart().resume();
        // With its only favourite removed, the list is hidden and the no-product layout beside it
        // is shown instead.
        assertEquals(View.GONE, favourites.getVisibility());
        assertEquals(View.VISIBLE, ((View) favourites.getParent()).findViewById(R.id.layoutNoProduct).getVisibility());
    }

    @Test
    public void aProductWithoutAPhotoShowsItsSheet() {
        Phone.register("75001");
        // Started without the main screen, so mainScreen stays null and the @After method has
        // nothing to destroy.
        ScanActivity scan = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));

        scan.barcodeResult(scanned("3760012345038"));
        assertTrue(texts(productSheet().getWindow().getDecorView()).contains("Eau de source"));
    }

    @Test
    public void anUnknownOrNotYetValidatedBarcodeShowsThatTheProductIsNotReferencedAndIsNotKept() {
        Phone.register("75001");
        ScanActivity scan = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));

        scan.barcodeResult(scanned("3760012345021"));
        // A code missing from the seed data is expected to show the not-referenced alert.
        AlertDialog unknown = errorShown(null);
        assertEquals("Ce produit n'est pas encore référencé.", shadowOf(unknown).getMessage().toString());
        // The first alert is dismissed, and the next wait skips it by identity, so it finds the
        // alert raised by the second code.
        unknown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        scan.barcodeResult(scanned("3760012345014"));
        assertEquals("Ce produit n'est pas encore référencé.", shadowOf(errorShown(unknown)).getMessage().toString());
        // Neither code was written to the cached scan history: reading it gives null.
        assertNull(CacheHandler.getInstance(scan).ReadDataFromCache(scan.getString(R.string.cache_scan_products_histo), ScanProduct[].class));
    }

    /** What the barcode library hands to its callback once the camera has read the code. */
    private static BarcodeResult scanned(String code) {
        // Only the text and the format are set; raw bytes, result points and source data are left
        // null.
        return new BarcodeResult(new Result(code, null, null, BarcodeFormat.EAN_13), null);
    }

    private ScanActivity openScanner(Activity tabs) {
        ((View) tabs.findViewById(R.id.tabsScan).getParent()).findViewById(R.id.btnScan).performClick();
        mainScreen.pause().stop();
        return Phone.next(tabs);
    }

    private static Dialog productSheet() {
        // The supplier yields the latest dialog only once it is a showing BottomSheetDialog, and
        // null keeps the wait going.
        Dialog sheet = Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // An extra second of looper time lets the sheet fill its views before they are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return sheet;
    }

    private static AlertDialog errorShown(AlertDialog previous) {
        return Phone.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Skips no dialog, the one already handled, progress dialogs and closed ones, so only
            // a new error alert ends the wait.
            return dialog == null || dialog == previous || dialog instanceof ProgressDialog || !dialog.isShowing() ? null : dialog;
        });
    }

    /**
     * Depth-first text of the view and all its descendants, each TextView's text followed by a
     * newline, hidden or empty ones included; a name view then a brand view give "name\nbrand\n".
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The new user's main screen, reached from the banner, on the scan tab. */
    private Activity scanTab(Activity banner) {
        // The test only goes on from the banner screen that registration leads to.
        assertTrue(banner instanceof BannerActivity);
        // The supplier gives Phone.mainScreen the scan tab index to open on, and the controller is
        // kept for restarts and for the @After method.
        mainScreen = Phone.mainScreen(banner, () -> TabsFragmentAdapter.REAL_TAB_SCAN);
        return mainScreen.get();
    }

    /** The main screen keeps tab fragments in static fields: it is destroyed, as the next start of the app does. */
    @After
    public void destroyTheMainScreen() {
        if (mainScreen != null) {
            // Pausing and stopping before destroying follows the activity lifecycle order.
            mainScreen.pause().stop().destroy();
        }
    }
}
