/*
 * Builds the same photo screen on Camera2BasicFragment, which runs the capture; this class
 * supplies the layout, the texture view, the output file and the handling of the result. Before
 * each capture it checks the external-storage write permission, requesting it with code 2 if
 * missing and capturing once it is granted. The result is posted to the UI thread, where a null
 * file shows an error toast and any other file's URI goes to the host activity's
 * AddPrescriptionListener.
 */
package com.jalnero.conseilbienetre.fragments.prescriptions;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.utils.AutoFitTextureView;
import com.jalnero.conseilbienetre.utils.Camera2BasicFragment;
import com.jalnero.conseilbienetre.utils.MediaFileHelper;
import com.jalnero.conseilbienetre.utils.autoupdate.Permission;

import java.io.File;

public class AddPrescriptionPhotoFragment2 extends Camera2BasicFragment implements View.OnClickListener {

  private AddPrescriptionPhotoFragment.AddPrescriptionListener mPrescriptionListener;

  public AddPrescriptionPhotoFragment2() {
    // Required empty public constructor
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if(getActivity() instanceof AddPrescriptionPhotoFragment.AddPrescriptionListener) mPrescriptionListener = (AddPrescriptionPhotoFragment.AddPrescriptionListener) getActivity();
  }

  @Override protected File createPictureFile() {
    // The argument 1000 is passed through to MediaFileHelper as it stands.
    return MediaFileHelper.getOutputMediaFile(1000);
  }

  @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_add_prescription_photo, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The CameraView container is hidden, leaving only the texture view for the preview.
    view.findViewById(R.id.camera_container).setVisibility(View.GONE);
    view.findViewById(R.id.take_photo).setOnClickListener(this);
  }

  @Override protected AutoFitTextureView getTextureView(View view) {
    return view.findViewById(R.id.texture);
  }

  @Override protected void onPictureTake(File file) {
    if(getActivity() != null) {
      // Posted to the UI thread so the toast and the listener call run there; nothing happens if
      // the fragment has no activity.
      getActivity().runOnUiThread(() -> {
        if (file == null) {
          Toast.makeText(getContext(), R.string.text_error_occurred, Toast.LENGTH_SHORT).show();
        } else {
          if(mPrescriptionListener != null) mPrescriptionListener.onPhotoTaken(Uri.fromFile(file));
        }
      });
    }
  }

  @Override public void onClick(View v) {
    if(v.getId() == R.id.take_photo) {
      if(!Permission.WRITE_EXTERNAL_STORAGE(getContext())) {
        Permission.requestPermissions(getActivity(), 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      } else {
        takePicture();
      }
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // The permission is checked again rather than reading grantResults, and a denial just does
        // nothing.
        if(Permission.WRITE_EXTERNAL_STORAGE(getContext())) {
          takePicture();
        }
        break;
      }
      default:
        // Any other request code is left to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
