/*
 * Shows a camera's live image on a SurfaceView. The holder callbacks start the preview when the
 * surface appears and restart it when the surface changes. Each start sets the display orientation
 * from the screen rotation given at construction and the back camera's sensor angle. A successful
 * start sets AddPrescriptionFragment.SAFE_PICTURE. Opening and releasing the Camera is left to the
 * caller.
 */
package com.jalnero.conseilbienetre.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalnero.conseilbienetre.fragments.prescriptions.AddPrescriptionFragment;

import java.io.IOException;

/**
 * The preview of an {@link android.hardware.Camera} on a SurfaceView, turned to the display rotation. Once the preview
 * runs, a photo may be taken ({@link AddPrescriptionFragment#SAFE_PICTURE}).
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private final Camera mCamera;
    private final int mRotation;

    public CameraPreview(Context context, int rotation, Camera camera) {
        super(context);
        mCamera = camera;
        mRotation = rotation;
        // Registering the callback is what makes surfaceCreated, and therefore startPreview, run
        // once the surface exists.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface there is nothing to show the preview on, so the running preview is left
        // as it is.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before its orientation and display are set again. If it was
            // not running, stopPreview may throw, and that is ignored.
            mCamera.stopPreview();
        } catch (Exception e) {
            // the preview was not running
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // the camera is released by its fragment
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            mCamera.setDisplayOrientation(getDisplayOrientation());
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // Set only after startPreview returns without an exception, so a failed start leaves
            // the flag unchanged.
            AddPrescriptionFragment.SAFE_PICTURE = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    /** The clockwise angle that turns the back camera's image upright on the display. */
    private int getDisplayOrientation() {
        int degrees = 0;
        switch (mRotation) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        // 90 is the fallback angle used when no back-facing camera is found.
        int sensorOrientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                sensorOrientation = info.orientation;
                break;
            }
        }
        // For example, a sensor angle of 90 with the screen in portrait (0) gives 90, and turned
        // to ROTATION_90 gives (90 - 90 + 360) % 360 = 0. Adding 360 keeps the result from going
        // negative.
        return (sensorOrientation - degrees + 360) % 360;
    }
}
