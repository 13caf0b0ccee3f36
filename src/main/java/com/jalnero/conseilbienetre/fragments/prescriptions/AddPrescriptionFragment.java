/*
 * Takes a photo with the legacy Camera API, lets the user retake or keep it, writes the kept JPEG
 * to app-private storage, then opens the prescription details screen with that file's URI.
 * onResume opens the camera on a background task and adds a CameraPreview to the container;
 * onPause removes the preview and releases the camera on another task. The picture callback keeps
 * the bytes in mData, stops the preview and swaps the take button for retake and save. Save hands
 * mData to SavePhotoTask, whose result decides between starting the details activity and showing a
 * toast. The static SAFE_PICTURE flag gates each capture.
 */
package com.jalnero.conseilbienetre.fragments.prescriptions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.activities.PrescriptionDetailsActivity;
import com.jalnero.conseilbienetre.fragments.details.TrackableFragment;
import com.jalnero.conseilbienetre.utils.CameraPreview;
import com.jalnero.conseilbienetre.utils.DialogUtils;
import com.jalnero.conseilbienetre.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AddPrescriptionFragment extends TrackableFragment implements View.OnClickListener {

  /**
   * Null whenever no camera is open, so every use below checks it first.
   */
  private Camera mCamera;
  private CameraPreview mPreview;
  private ImageButton mRetakeButton;
  private ImageButton mTakePhotoButton;
  private ImageButton mSavePhotoButton;
  private ImageButton mFlashButton;

  /**
   * Runs once the JPEG is ready: shows the retake and save buttons, keeps the bytes for a later
   * save, and stops the preview so the captured frame stays on screen.
   */
  private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
    @Override public void onPictureTaken(byte[] data, Camera camera) {
      fadeInViews();
      mData = data;
      if (mCamera != null) mCamera.stopPreview();
    }
  };

  public static final int MEDIA_TYPE_IMAGE = 1;
  /**
   * Static, so its value is shared by every instance of this fragment; takePicture is only called
   * while it is true.
   */
  public static boolean SAFE_PICTURE;

  private int mShortAnimationDuration;
  /**
   * Bytes of the last captured picture; savePhoto passes them as they stand to SavePhotoTask.
   */
  private byte[] mData;
  private FrameLayout mPreviewLayout;

  public AddPrescriptionFragment() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_add_prescription, container, false);
    mRetakeButton = view.findViewById(R.id.retake_photo);
    mRetakeButton.setOnClickListener(this);
    mTakePhotoButton = view.findViewById(R.id.take_photo);
    mTakePhotoButton.setOnClickListener(this);
    mSavePhotoButton = view.findViewById(R.id.save_photo);
    mSavePhotoButton.setOnClickListener(this);
    // Stays disabled until LoadCameraTask has opened a camera and re-enables it.
    mTakePhotoButton.setEnabled(false);
    mPreviewLayout = view.findViewById(R.id.camera_container);
    mFlashButton = view.findViewById(R.id.flash_button);
    // Used as the duration of every fade in fadeInViews and fadeOutViews.
    mShortAnimationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
    return view;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.take_photo:
        if (mCamera != null) {
          if (SAFE_PICTURE) {
            // The button is disabled and the flag cleared as soon as capture starts, so a second
            // tap before the callback cannot start another takePicture.
            mTakePhotoButton.setEnabled(false);
            mCamera.takePicture(null, null, mPicture);
            SAFE_PICTURE = false;
          }
        }
        break;
      case R.id.retake_photo:
        // The picture callback stopped the preview, so it must be restarted before a new shot.
        if (mCamera != null) mCamera.startPreview();
        fadeOutViews();
        SAFE_PICTURE = true;
        break;
      case R.id.save_photo:
        savePhoto();
        break;
      case R.id.flash_button:
        // The flash button only gets this fragment as its click listener once LoadCameraTask has
        // opened a camera.
        if (mCamera != null) handleFlash();
        break;
      default:
    }
  }

  private void handleFlash() {
    Camera.Parameters params = mCamera.getParameters();
    // The current flash state is read from the button icon: if the icon matches flash_off, flash
    // is switched on, otherwise off, so icon and mode stay in step.
    if (mFlashButton.getDrawable()
        .getConstantState()
        .equals(ContextCompat.getDrawable(getContext(), R.drawable.flash_off).getConstantState())) {
      mFlashButton.setImageResource(R.drawable.flash_on);
      params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
    } else {
      mFlashButton.setImageResource(R.drawable.flash_off);
      params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }
    // Changes to the Parameters object only reach the camera when set back here.
    mCamera.setParameters(params);
  }

  @Override protected void tryTrackingView() {

  }

  @Override public void onResume() {
    super.onResume();
    // A new camera is opened on every resume, off the main thread.
    new LoadCameraTask().execute();
  }

  @Override public void onPause() {
    super.onPause();
    if (mCamera != null) {
      // Release runs in the background, while the fields are cleared at once so later clicks see
      // no camera.
      new CloseCameraTask().execute(mCamera);
      mPreviewLayout.removeView(mPreview);
      mCamera = null;
      mPreview = null;
    }
  }

  private class LoadCameraTask extends AsyncTask<Void, Void, Camera> {

    @Override protected Camera doInBackground(Void... voids) {
      return getCameraInstance();
    }

    @Override protected void onPostExecute(Camera camera) {
      // If onPause ran while the camera was opening, it saw mCamera as null and could not release
      // it, so this camera is released here instead.
      if (!isResumed()) {
        // paused while the camera was opening
        if (camera != null) new CloseCameraTask().execute(camera);
      } else if (camera != null) {
        mCamera = camera;
        // The current display rotation is passed so the preview can match the screen orientation.
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        mPreview = new CameraPreview(getContext(), rotation, mCamera);
        mPreviewLayout.addView(mPreview);
        // Removing and re-adding the flash button makes it the last child of the FrameLayout, so
        // it is drawn on top of the preview just added.
        mPreviewLayout.removeView(mFlashButton);
        mPreviewLayout.addView(mFlashButton);
        mFlashButton.setOnClickListener(AddPrescriptionFragment.this);
        mTakePhotoButton.setEnabled(true);
        // Invisible rather than gone, so the layout keeps its place.
        if(!hasFlash(camera)) mFlashButton.setVisibility(View.INVISIBLE);
      } else {
        Utils.showShortToast(getContext(), "Failed to start camera");
      }
    }

    private boolean hasFlash(Camera camera) {
      if (camera == null) {
        return false;
      }

      Camera.Parameters parameters = camera.getParameters();

      // A null flash mode means the camera reports no flash support.
      if (parameters.getFlashMode() == null) {
        return false;
      }

      List<String> supportedFlashModes = parameters.getSupportedFlashModes();
      // Because && binds tighter than ||, a list holding only "off" also counts as no usable
      // flash.
      if (supportedFlashModes == null || supportedFlashModes.isEmpty() || supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
        return false;
      }
      return true;
    }

    private Camera getCameraInstance() {
      Camera camera = null;
      try {
        // Camera.open() opens the first back-facing camera and returns null if there is none; any
        // exception is swallowed, so failure always ends as null.
        camera = Camera.open();
      } catch (Exception e) {
        // Camera is not available (in use or does not exist)
      }
      return camera;
    }
  }

  private class CloseCameraTask extends AsyncTask<Camera, Void, Void> {

    @Override protected Void doInBackground(Camera... cameras) {
      // Only the first camera passed is released; every caller passes exactly one.
      cameras[0].release();
      return null;
    }
  }

  private void savePhoto() {
    // The progress dialog is dismissed in SavePhotoTask.onPostExecute, whatever the result.
    DialogUtils.getInstance().showProgressDialog(getContext());
    new SavePhotoTask().execute(mData);
  }

  private class SavePhotoTask extends AsyncTask<byte[], Void, Uri> {

    @Override protected Uri doInBackground(byte[]... bytes) {
      File file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
      byte[] data = bytes[0];
      if (file == null) {
        Log.e(getString(R.string.app_name), "Error creating media file, check storage permissions");
        // Re-enables capture so the user can try again after the failure.
        SAFE_PICTURE = true;
        return null;
      } else {
        try {
          // try-with-resources closes the stream even when the write fails.
          try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            fos.flush();
          }
          // The file URI is handed to onPostExecute, which passes it to the details screen.
          return Uri.fromFile(file);
        } catch (FileNotFoundException e) {
          Log.e(getString(R.string.app_name), "File not found: " + e.getMessage());
        } catch (IOException e) {
          Log.e(getString(R.string.app_name), "Error accessing file: " + e.getMessage());
        }
      }
      // Reached only after a FileNotFoundException or IOException; capture is re-enabled as in the
      // null-file case.
      SAFE_PICTURE = true;
      return null;
    }

    @Override protected void onPostExecute(Uri uri) {
      DialogUtils.getInstance().dismiss();
      if (uri != null) {
        Intent intent = new Intent(getContext(), PrescriptionDetailsActivity.class);
        intent.putExtra(PrescriptionDetailsActivity.EXTRA_PHOTO_URI, uri);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      } else {
        Utils.showShortToast(getContext(), "Failed to save photo");
      }
    }

    private File getOutputMediaFile(int type) {
      // Lives under the app's internal files directory, so no storage permission is needed.
      File mediaStorageDir =
          new File(getContext().getFilesDir(), "ConseilApp");
      if (!mediaStorageDir.exists()) {
        if (!mediaStorageDir.mkdirs()) {
          Log.e("ConseilApp", "failed to create directory");
          return null;
        }
      }

      // Second-resolution timestamp, giving names such as IMG_ followed by eight date digits, an
      // underscore, six time digits and .jpg.
      String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

      File mediaFile;
      // Only MEDIA_TYPE_IMAGE is handled; any other type yields null, which the caller treats as a
      // failure.
      if (type == MEDIA_TYPE_IMAGE) {
        mediaFile =
            new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
      } else {
        return null;
      }

      return mediaFile;
    }
  }

  /**
   * The take button is hidden and re-enabled only when its fade ends, so it is ready when
   * fadeOutViews shows it again.
   */
  private void fadeInViews() {
    mRetakeButton.setVisibility(View.VISIBLE);
    mSavePhotoButton.setVisibility(View.VISIBLE);
    mRetakeButton.setAlpha(0f);
    mSavePhotoButton.setAlpha(0f);
    mRetakeButton.animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);
    mSavePhotoButton.animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);
    mTakePhotoButton.animate().alpha(0f).setDuration(mShortAnimationDuration).setListener(
        new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mTakePhotoButton.setVisibility(View.GONE);
            mTakePhotoButton.setEnabled(true);
          }
        });
  }

  /**
   * Retake and save are disabled while they fade out so they cannot be tapped mid-fade, then
   * re-enabled once they are gone.
   */
  private void fadeOutViews() {
    mSavePhotoButton.setEnabled(false);
    mRetakeButton.setEnabled(false);
    mTakePhotoButton.setVisibility(View.VISIBLE);
    mTakePhotoButton.setAlpha(0f);
    mTakePhotoButton.animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);
    mRetakeButton.animate().alpha(0f).setDuration(mShortAnimationDuration).setListener(null);
    mSavePhotoButton.animate()
        .alpha(0f)
        .setDuration(mShortAnimationDuration)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mRetakeButton.setVisibility(View.GONE);
            mSavePhotoButton.setVisibility(View.GONE);
            mSavePhotoButton.setEnabled(true);
            mRetakeButton.setEnabled(true);
          }
        });
  }
}
