/*
 * Puts the photo step and the details form of PrescriptionDetailsActivity in one screen. The photo
 * fragment comes first, and onPhotoTaken passes its Uri to setPhoto, removes the fragment and
 * shows the form. The photo Uri is kept in the instance state, so a re-created activity goes
 * straight back to the form. modifyPhoto returns to the photo step instead of finishing.
 */
package com.jalnero.conseilbienetre.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.fragments.prescriptions.AddPrescriptionPhotoFragment;
import com.jalnero.conseilbienetre.objects.prescription.Prescription;
import com.jalnero.conseilbienetre.tracking.GATracker;
import com.jalnero.conseilbienetre.utils.FragmentTransactionUtils;

/**
 * A new prescription from the news feed: the photo (AddPrescriptionPhotoFragment), then the details form of
 * PrescriptionDetailsActivity in the same screen, then the sending.
 */
public class NewAddPrescriptionActivity extends PrescriptionDetailsActivity implements AddPrescriptionPhotoFragment.AddPrescriptionListener {

    private View mPhotoContainer;
    private View mDetailsForm;

    @Override
    protected int getLayoutId() {
        // The parent's onCreate sets this layout, so it must hold every id the form looks up, plus
        // the two containers below.
        return R.layout.activity_new_add_prescription;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent sets the layout, binds the form and calls setPhoto with the intent extra
        // before these lookups.
        super.onCreate(savedInstanceState);
        mPhotoContainer = findViewById(R.id.prescription_photo_container);
        mDetailsForm = findViewById(R.id.prescription_details_form);
        // First creation starts at the photo step. A restore with a saved Uri goes to the form. A
        // restore without one changes nothing here.
        if (savedInstanceState == null) {
            showPhotoStep();
        } else if (savedInstanceState.getParcelable(EXTRA_PHOTO_URI) != null) {
            onPhotoTaken(savedInstanceState.getParcelable(EXTRA_PHOTO_URI));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays null until a photo is taken, which is what makes a restore skip the form.
        outState.putParcelable(EXTRA_PHOTO_URI, mPhotoUri);
    }

    private void showPhotoStep() {
        mDetailsForm.setVisibility(View.GONE);
        mPhotoContainer.setVisibility(View.VISIBLE);
        FragmentTransactionUtils.replaceFragment(getSupportFragmentManager(), R.id.prescription_photo_container,
                AddPrescriptionPhotoFragment.getInstance(), false);
        GATracker.trackPrescriptionStep1(this);
    }

    @Override
    public void onPhotoTaken(Uri uri) {
        setPhoto(uri);
        // the camera is closed with its fragment
        Fragment photoFragment = getSupportFragmentManager().findFragmentById(R.id.prescription_photo_container);
        if (photoFragment != null) {
            // commitAllowingStateLoss does not throw if the state was already saved.
            getSupportFragmentManager().beginTransaction().remove(photoFragment).commitAllowingStateLoss();
        }
        mPhotoContainer.setVisibility(View.GONE);
        mDetailsForm.setVisibility(View.VISIBLE);
        GATracker.trackPrescriptionStep2(this);
    }

    @Override
    public void modifyPhoto(Prescription prescription) {
        // the form keeps what was typed; only the photo is taken again
        mPhotoUri = null;
        showPhotoStep();
    }
}
