/*
 * Drives registration end to end under Robolectric, screen by screen, from the launch through the
 * terms screen, the zip-code login form, the pharmacy list and the pharmacy screen, with Backend
 * answering the app's requests. Each test moves to the next activity with Phone.next and waits on
 * asynchronous results with Phone.waitFor. CountryManager.COUNTRY_CODE is a static field that the
 * country test changes. It is saved before each test and put back after it, so the tests pass in
 * any order.
 */
package com.jalnero.conseilbienetre.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.ConseilbienetrePrefs;
import com.jalnero.conseilbienetre.managers.CountryManager;
import com.jalnero.conseilbienetre.objects.client.Client;
import com.jalnero.conseilbienetre.objects.client.ClientNewApi;
import com.jalnero.conseilbienetre.utils.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Zip code whose pharmacy list holds Pharmacie Test; registration also stores it as the
     * entered fid, as the last test of the flow asserts.
     */
    private static final String TEST_PHARMACY_ZIP = "1111";

    /**
     * Static country code as it was when the test started, written back by restoreCountry.
     */
    private String countryCode;

    @Before
    public void keepCountry() {
        countryCode = CountryManager.COUNTRY_CODE;
    }

    @After
    public void restoreCountry() {
        CountryManager.COUNTRY_CODE = countryCode;
    }

    @Test
    public void registrationFromTheStartLogsTheUserInWithTheChosenPharmacy() {
        // The screen after the launch is the terms screen; accepting there must reach the login
        // form with its checkbox already ticked.
        Activity gcu = Phone.next(Phone.launch());
        gcu.findViewById(R.id.btnAccept).performClick();
        Activity login = Phone.next(gcu);
        assertTrue(((CheckBox) login.findViewById(R.id.gcu_checkbox)).isChecked());
        ((EditText) login.findViewById(R.id.postal_code)).setText(TEST_PHARMACY_ZIP);
        login.findViewById(R.id.validate).performClick();

        Activity select = Phone.next(login);
        ListView list = select.findViewById(R.id.pharmaciesList);
        // The list fills from a network answer, so the test waits for a non-empty adapter. Only
        // then does populateItems lay out rows for getChildAt to return.
        Phone.waitFor(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        assertTrue(Phone.screen(select).contains("Pharmacie Test"));
        list.performItemClick(list.getChildAt(0), 0, 0);

        Activity pharmacy = Phone.next(select);
        assertTrue(Phone.screen(pharmacy).contains("Claire Martin"));
        // With the backend stopped, the first confirmation fails. The finally block restarts it
        // even if the wait throws, so later steps and tests find it running.
        Backend.stop();
        try {
            pharmacy.findViewById(R.id.confirm_button).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            Phone.waitFor(() -> !progress.isShowing()); // the registration failed: the user may confirm again
        } finally {
            Backend.start();
        }
        // Second confirmation with the backend back: the screen must accept a retry after a failed
        // registration.
        pharmacy.findViewById(R.id.confirm_button).performClick();

        assertTrue(Phone.next(pharmacy) instanceof BannerActivity);
        // A successful registration stores both tokens and the server-update flag, the entered fid
        // equal to the zip code, and the chosen pharmacy on the client singleton.
        assertNotNull(ConseilbienetrePrefs.getToken());
        assertNotNull(ConseilbienetrePrefs.getNewApiToken());
        assertTrue(ConseilbienetrePrefs.isUpdateServerDone());
        assertEquals("1111", ConseilbienetrePrefs.getEnteredFid());
        assertEquals("Pharmacie Test", Client.getInstance().getPharmacy().getName());
    }

    @Test
    public void testPharmacyUserChoosesTheCountryAtTheStartAndTheStartGoesOn() {
        // A user already registered, so after the country is chosen the launch goes on to the
        // banner without the registration screens.
        Phone.register(TEST_PHARMACY_ZIP);

        Activity splash = Phone.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Item 1 of the country dialog is Belgique. Choosing it sets the static code to be, which
        // the @After method undoes.
        assertEquals("Belgique", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);

        assertEquals("be", CountryManager.COUNTRY_CODE);
        assertTrue(Phone.screen(splash).contains("Belgique"));
        assertTrue(Phone.next(splash) instanceof BannerActivity);
    }

    @Test
    public void pharmacyChosenAgainAfterAFailedRequestLogsInOnceWithTheNewClients() {
        // Two attempts fail in turn, the client request and then the token registration, and the
        // third must log in once with the clients of that last attempt.
        Activity select = pharmacies("75001");
        ListView list = select.findViewById(R.id.pharmaciesList);
        Phone.waitFor(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();

        Backend.failNext("admin.wellness-portal.example/api/clients/me");
        choosePharmacy(select, list);
        // a second more, for any banner request to come back
        long second = System.currentTimeMillis() + 1000;
        Phone.waitFor(() -> System.currentTimeMillis() > second);
        // getNextStartedActivity removes what it returns, so null here means that no screen was
        // started during the extra second.
        assertNull(shadowOf(select).getNextStartedActivity());
        Backend.failNext("www.wellness-api.example/api/oauth/v2/token/register");
        choosePharmacy(select, list);
        // The previous call met the token failure; this one goes through.
        choosePharmacy(select, list);

        assertTrue(Phone.next(select) instanceof BannerActivity);
        assertEquals(ConseilbienetrePrefs.getNewApiFid(), ClientNewApi.getInstance().getFidNumber());
    }

    /** Enters the zip code in the login form, with the terms accepted, and starts the list of its pharmacies. */
    private static Activity pharmacies(String zipCode) {
        // Starts LoginActivity directly, skipping the launch and terms screens, so the terms
        // checkbox must be ticked by hand.
        Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.postal_code)).setText(zipCode);
        ((CheckBox) login.findViewById(R.id.gcu_checkbox)).setChecked(true);
        login.findViewById(R.id.validate).performClick();
        return Phone.next(login);
    }

    /** Selects the first pharmacy of the list and confirms it, then runs the app until its progress dialog closes. */
    private static void choosePharmacy(Activity select, ListView list) {
        // Closes any dialog still held by DialogUtils from a previous attempt before the list is
        // used again.
        DialogUtils.getInstance().dismiss();
        list.getChildAt(0).findViewById(R.id.select_pharmacy_button).performClick();
        // Runs the posted work so the confirmation DialogFragment is attached and can be found by
        // its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) select).getSupportFragmentManager()
                .findFragmentByTag("pharmacy_confirmation");
        confirm.getView().findViewById(R.id.activatePharmacyButton).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // Ends either when the progress dialog closes after a failure or when a screen has been
        // started. Peek leaves that intent queued for Phone.next or for the caller's assertNull.
        Phone.waitFor(() -> !progress.isShowing() || shadowOf(select).peekNextStartedActivity() != null);
    }

    @Test
    public void loginFormGoesNoFurtherWithTermsUncheckedOrARefusedZipCode() {
        Activity login = Phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        EditText zip = login.findViewById(R.id.postal_code);
        zip.setText("75001");
        ((CheckBox) login.findViewById(R.id.gcu_checkbox)).setChecked(false);
        // With the terms unchecked, a toast asks for them.
        login.findViewById(R.id.validate).performClick();
        assertEquals("Veuillez cocher la case des Conditions Générales d'Utilisation", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.gcu_checkbox)).setChecked(true);
        zip.setText("123");
        login.findViewById(R.id.validate).performClick();
        // A three-digit zip is refused by setting the invalid_zipcode_4_to_6 string as the field's
        // error.
        assertEquals(login.getString(R.string.invalid_zipcode_4_to_6), String.valueOf(zip.getError()));

        // Neither refusal started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void zipCodeWithoutPharmacyShowsTheNoPharmacyView() {
        Activity select = pharmacies("99999");
        // The seed data has no pharmacy for 99999, so the test waits for the empty-result text,
        // and the adapter must hold no rows.
        Phone.waitFor(() -> Phone.screen(select).contains("Aucune pharmacie trouvée"));
        assertEquals(0, ((ListView) select.findViewById(R.id.pharmaciesList)).getAdapter().getCount());
    }
}
