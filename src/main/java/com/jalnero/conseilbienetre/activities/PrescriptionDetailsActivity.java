/*
 * Collects the patient name, phone, e-mail and message for a photo whose Uri comes from the intent
 * extra or from a subclass through setPhoto. It checks the fields and reads the photo file as
 * bytes. Both go out through Requests.sendPrescription behind a progress dialog. On success it
 * stores a Prescription with the server id, the photo Uri and the send time in PrescriptionsList,
 * then finishes. On error it shows a toast and keeps the form. getLayoutId and modifyPhoto are the
 * hooks a subclass overrides.
 */
package com.jalnero.conseilbienetre.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.network.Requests;
import com.jalnero.conseilbienetre.network.VolleyListener;
import com.jalnero.conseilbienetre.objects.prescription.Prescription;
import com.jalnero.conseilbienetre.objects.prescription.PrescriptionsList;
import com.jalnero.conseilbienetre.objects.prescription.RemotePrescription;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.Utils;
import com.jalnero.conseilbienetre.utils.ValidationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The details of a prescription whose photo is taken ("photo_uri_key"): patient, phone, e-mail, message. Sends them
 * with the photo to the pharmacy and keeps the sent prescription in PrescriptionsList.
 */
public class PrescriptionDetailsActivity extends BaseActivity {

    /**
     * Key of the photo Uri in the intent extras. The subclass also uses it in its saved instance
     * state.
     */
    public static final String EXTRA_PHOTO_URI = "photo_uri_key";

    /**
     * Protected so the subclass can clear it and save it across re-creation.
     */
    protected Uri mPhotoUri;

    private ImageView mPhotoView;
    private EditText mPatientName;
    private EditText mPhoneNumber;
    private EditText mEmail;
    private EditText mMessage;

    @Override
    protected String getStringTitle() {
        return getString(R.string.tab_prescriptions);
    }

    @Override
    protected boolean shouldDisplayMenu() {
        return false;
    }

    /**
     * Called from onCreate before any lookup, so an overriding layout must contain all the ids
     * bound there.
     */
    protected int getLayoutId() {
        return R.layout.activity_prescription_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        mPhotoView = findViewById(R.id.prescription_photo);
        mPatientName = findViewById(R.id.edit_patient_name);
        mPhoneNumber = findViewById(R.id.edit_phone_number);
        mEmail = findViewById(R.id.edit_email);
        mMessage = findViewById(R.id.edit_message);
        findViewById(R.id.btn_modify_photo).setOnClickListener(v -> modifyPhoto(readPrescription()));
        findViewById(R.id.btn_send_prescription).setOnClickListener(v -> sendPrescription());

        // A missing extra leaves the photo empty. A later send then stops with the error toast.
        setPhoto(getIntent().getParcelableExtra(EXTRA_PHOTO_URI));
    }

    protected void setPhoto(Uri photoUri) {
        mPhotoUri = photoUri;
        // A null Uri is stored as is and no image is loaded.
        if (photoUri != null) {
            Glide.with(this).load(photoUri).into(mPhotoView);
        }
    }

    /** Back to the camera of the screen below (AddPrescriptionFragment). */
    public void modifyPhoto(Prescription prescription) {
        // The base screen just closes. The subclass overrides this to show its own photo step.
        finish();
    }

    /** The prescription is sent and saved. */
    public void onPrescriptionSent() {
        Utils.showShortToast(this, "Votre ordonnance a été envoyée à votre pharmacie.");
        finish();
    }

    /**
     * Each field is trimmed, so a blank field gives an empty string, never null.
     */
    private Prescription readPrescription() {
        return new Prescription(mPhoneNumber.getText().toString().trim(), mEmail.getText().toString().trim(),
                mPatientName.getText().toString().trim(), mMessage.getText().toString().trim());
    }

    private void sendPrescription() {
        final Prescription form = readPrescription();
        // Checks run in order: name, phone, then e-mail. The first failure marks that field and
        // stops. The e-mail is optional, so an empty one skips its check.
        if (TextUtils.isEmpty(form.getPatientName())) {
            mPatientName.setError("Indiquez le nom du patient");
            return;
        }
        if (!ValidationUtils.isValidPhoneNumber(form.getPhoneNumber())) {
            mPhoneNumber.setError("Numéro de téléphone invalide");
            return;
        }
        if (!TextUtils.isEmpty(form.getEmail()) && !ValidationUtils.isValidEmail(form.getEmail())) {
            mEmail.setError("Adresse e-mail invalide");
            return;
        }
        // The whole file is read on the calling thread before any request. No bytes means a toast
        // and no request.
        byte[] photo = readPhoto();
        if (photo == null) {
            Utils.showShortToast(this, R.string.text_error_occurred);
            return;
        }

        // Empty e-mail and message are sent as empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("patientName", form.getPatientName());
        params.put("phoneNumber", form.getPhoneNumber());
        params.put("email", form.getEmail());
        params.put("message", form.getMessage());

        // Copied so the callback stores the Uri that was sent, even if the field changes later.
        final Uri photoUri = mPhotoUri;
        DialogUtils.getInstance().showProgressDialog(this);
        // photoUri cannot be null here, because readPhoto returned bytes. Its last path segment is
        // the file name sent with the photo.
        Requests.sendPrescription(new VolleyListener<RemotePrescription>() {
            @Override
            public void onResponse(RemotePrescription response) {
                DialogUtils.getInstance().dismiss();
                // The send time, as day/month/year hour:minute in the French locale, is stored
                // with the prescription.
                String date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE).format(new Date());
                // Saved with the server's id together with the form values read before sending.
                PrescriptionsList.savePrescription(new Prescription(response.getId(), form.getPhoneNumber(), form.getEmail(),
                        form.getPatientName(), form.getMessage(), photoUri, date), PrescriptionDetailsActivity.this);
                GATracker.trackPrescriptionConfirm(PrescriptionDetailsActivity.this);
                onPrescriptionSent();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtils.getInstance().dismiss();
                // The form stays filled in, so sending can be tried again.
                Utils.showShortToast(PrescriptionDetailsActivity.this, R.string.text_error_occurred);
            }
        }, params, photo, photoUri.getLastPathSegment());
    }

    /** The bytes of the photo file, or null. */
    private byte[] readPhoto() {
        // Only the Uri's path is used, as a file path. A path that is not a readable file gives
        // null further down.
        if (mPhotoUri == null || mPhotoUri.getPath() == null) {
            return null;
        }
        File file = new File(mPhotoUri.getPath());
        // The buffer is sized to the file length cast to int. A missing or empty file gives length
        // 0.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may fill less than asked, so the loop continues until the buffer is full. For
            // example, a 5000-byte file may come as 4096 bytes and then 904. A negative count
            // means the file ended early, which gives null.
            while (read < data.length) {
                int count = in.read(data, read, data.length - read);
                if (count < 0) {
                    return null;
                }
                read += count;
            }
            // An empty buffer gives null, so a zero-length file fails like an unreadable one.
            return data.length > 0 ? data : null;
        } catch (IOException e) {
            // A missing file throws FileNotFoundException, which is an IOException and ends here.
            return null;
        }
    }
}
