/*
 * Captures a prescription photo with the CameraView library, whose opening and closing follow this
 * fragment's view lifecycle. Each picture is written to the app's external Pictures directory
 * under a millisecond timestamp name, and once written, its URI is sent to the host activity
 * through AddPrescriptionListener. The listener is set in onAttach only when the activity
 * implements the interface; otherwise the photo is saved but not reported.
 */
package com.jalnero.conseilbienetre.fragments.prescriptions;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.BaseFragment;
import com.jalnero.conseilbienetre.databinding.FragmentAddPrescriptionPhotoBinding;
import com.jalnero.conseilbienetre.objects.prescription.Prescription;

import java.io.File;
import java.util.Date;

public class AddPrescriptionPhotoFragment extends BaseFragment {

  private FragmentAddPrescriptionPhotoBinding binding;
  private AddPrescriptionListener mPrescriptionListener;

  public static BaseFragment getInstance() {
    return new AddPrescriptionPhotoFragment();
  }

  public AddPrescriptionPhotoFragment() {
    // Required empty public constructor
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_prescription_photo, container, false);
    return binding.getRoot();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Only the CameraView is used here, so the texture view from the shared layout is hidden.
    binding.texture.setVisibility(View.GONE);
    // Binding to the view lifecycle owner makes the library open and close the camera along with
    // the view.
    binding.camera.setLifecycleOwner(getViewLifecycleOwner());
    binding.camera.addCameraListener(new CameraListener() {
      @Override public void onPictureTaken(PictureResult result) {
        // The context is null once the fragment is detached, in which case the picture is dropped.
        if(getContext() != null) {
          File file = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
          if (file != null) {
            File savedFile = new File(file.getPath(), "prescription_" + new Date().getTime() + ".jpg");
            // The listener is notified from the file callback, after the write, not when the file
            // name is built.
            result.toFile(savedFile, file1 -> {
                if(mPrescriptionListener != null) mPrescriptionListener.onPhotoTaken(Uri.fromFile(file1));
            });
            Log.d("Prescription", "Saved to " + savedFile.getPath());
          }
        }
      }
    });
    binding.takePhoto.setOnClickListener(v -> binding.camera.takePicture());
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if(getActivity() instanceof AddPrescriptionListener) mPrescriptionListener = (AddPrescriptionListener)getActivity();
  }

  /**
   * Of these callbacks, only onPhotoTaken is called in this fragment.
   */
  public interface AddPrescriptionListener {
    void modifyPhoto(Prescription prescription);
    void onPhotoTaken(Uri uri);
    void onPrescriptionSent();
  }
}
