/*
 * Exercises the prescriptions tab from end to end. With camera permission granted, the user adds a
 * prescription through NewAddPrescriptionActivity, and pictureTaken injects the camera's result.
 * The user must fill in a patient name before sending. The prescription then shows in the tab and
 * is stored locally with a server id. Deleting it must empty the list and storage and send a
 * DELETE for that id. A second test checks the non-partner notice. The main screen's controller is
 * kept in mainScreen so it can be stopped while the add screen runs, restarted afterwards, and
 * destroyed after each test.
 */
package com.jalnero.conseilbienetre.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.jalnero.conseilbienetre.Phone;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.BannerActivity;
import com.jalnero.conseilbienetre.activities.NewAddPrescriptionActivity;
import com.jalnero.conseilbienetre.activities.TabsFragmentActivity;
import com.jalnero.conseilbienetre.adapters.TabsFragmentAdapter;
import com.jalnero.conseilbienetre.network.VolleyHelper;
import com.jalnero.conseilbienetre.objects.prescription.Prescription;
import com.jalnero.conseilbienetre.objects.prescription.PrescriptionsList;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.size.Size;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionsFragmentTest {

    private ActivityController<TabsFragmentActivity> mainScreen;

    @Test
    public void aPhotographedPrescriptionIsSentWithItsDetailsShowsInTheTabAndCanBeDeleted() throws Exception {
        // The permission is granted before any screen is built, so the add screen's camera finds
        // it already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity tabs = prescriptionsTab(Phone.register("75001"));
        tabs.findViewById(R.id.btnAddPrescription).performClick();
        // The tabs screen is paused and stopped, as when another activity covers it. It is
        // restarted once the add screen has finished.
        mainScreen.pause().stop();
        NewAddPrescriptionActivity add = Phone.next(tabs);

        add.findViewById(R.id.take_photo).performClick();
        // Robolectric has no camera, so the picture result is injected straight into the view's
        // callbacks.
        pictureTaken(add.findViewById(R.id.camera));
        View form = add.findViewById(R.id.prescription_details_form);
        // The details form only shows once the photo has been handled, so the test waits for it.
        Phone.waitFor(form::isShown);

        add.findViewById(R.id.btn_send_prescription).performClick();
        // Sending with an empty patient name must set an error on that field and keep the activity
        // open.
        assertNotNull(((EditText) add.findViewById(R.id.edit_patient_name)).getError());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.edit_patient_name)).setText("Jeanne Durand");
        ((EditText) add.findViewById(R.id.edit_phone_number)).setText("0612345678");
        ((EditText) add.findViewById(R.id.edit_message)).setText("Pour demain");
        add.findViewById(R.id.btn_send_prescription).performClick();
        // A successful send finishes the add screen, and the toast confirms it.
        Phone.waitFor(add::isFinishing);
        assertEquals("Votre ordonnance a été envoyée à votre pharmacie.", ShadowToast.getTextOfLatestToast());

        // Restarting and resuming the tabs screen is what makes it show the newly stored
        // prescription.
        mainScreen.restart().resume();
        assertTrue(Phone.screen(tabs).contains("Jeanne Durand"));
        // PrescriptionsList reads the copy kept on the device. A positive id shows that the
        // server's id was stored with it.
        List<Prescription> stored = new PrescriptionsList(tabs).getPrescriptions();
        assertEquals(1, stored.size());
        int id = stored.get(0).getId();
        assertTrue(id > 0);

        // The listener is attached before the delete tap, so the DELETE request cannot finish
        // unseen.
        List<Request<?>> sent = new ArrayList<>();
        VolleyHelper.getRequestQueue().addRequestFinishedListener(sent::add);
        tabs.findViewById(R.id.prescription_item_delete).performClick();

        // The row and the stored entry must go at once, before the server has answered.
        assertFalse(Phone.screen(tabs).contains("Jeanne Durand"));
        assertTrue(Phone.screen(tabs).contains("Vous n'avez encore envoyé aucune ordonnance."));
        assertTrue(new PrescriptionsList(tabs).getPrescriptions().isEmpty());
        Request<?> delete = Phone.waitFor(() -> sent.stream().filter(r -> r.getMethod() == Request.Method.DELETE).findFirst().orElse(null));
        // The "?" after the id checks that the id ends the path and a query string follows.
        assertTrue(delete.getUrl().contains("/prescriptions/delete/" + id + "?"));
    }

    @Test
    public void aPharmacyThatIsNotPartnerShowsTheNoticeInsteadOfThePrescriptions() {
        Activity tabs = prescriptionsTab(Phone.register("75011"));

        assertEquals(View.VISIBLE, tabs.findViewById(R.id.layoutNotPartner).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.layoutPrescriptions).getVisibility());
        // The notice's lines are separated by newlines in the screen text, with one after the last
        // line.
        assertTrue(Phone.screen(tabs).contains(
                "Contactez la hotline Espace Diabète\n0100000000\npour activer le mode partenaire de votre pharmacie.\n"));
    }


    /** The new user's main screen, reached from the banner, on the prescriptions tab. */
    private Activity prescriptionsTab(Activity banner) {
        assertTrue(banner instanceof BannerActivity);
        mainScreen = Phone.mainScreen(banner, () -> TabsFragmentAdapter.REAL_TAB_PRESCRIPTIONS);
        return mainScreen.get();
    }

    /** The main screen keeps tab fragments in static fields: it is destroyed, as the next start of the app does. */
    @After
    public void destroyTheMainScreen() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }

    /** Hands a picture to the camera view's listeners, as the camera library does once the camera has taken it. */
    private static void pictureTaken(CameraView camera) throws Exception {
        // PictureResult.Stub has a non-public no-argument constructor, so reflection is used to
        // create it.
        Constructor<PictureResult.Stub> stub = PictureResult.Stub.class.getDeclaredConstructor();
        stub.setAccessible(true);
        PictureResult.Stub picture = stub.newInstance();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed to JPEG at quality 90 gives real JPEG bytes that the app can
        // decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        picture.data = jpeg.toByteArray();
        picture.format = PictureFormat.JPEG;
        picture.size = new Size(8, 8);
        picture.facing = Facing.BACK;
        // The callbacks live in a private field of CameraView. A renamed field would throw
        // NoSuchFieldException here.
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        ((CameraEngine.Callback) callbacks.get(camera)).dispatchOnPictureTaken(picture);
    }
}
