/*
 * Runs a camera preview and still capture inside a fragment. onResume starts a background handler
 * thread and opens the camera, at once if the texture is ready or else when its surface appears;
 * setUpCameraOutputs picks the camera, JPEG reader and preview size, and the device callback
 * builds a session feeding both the texture and the reader. takePicture sends a capture whose
 * image the reader's listener saves before handing the file to onPictureTake. onPause closes
 * session, device and reader under a semaphore that also spans a pending open, then stops the
 * thread.
 */
package com.jalnero.conseilbienetre.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

/**
 * A camera2 preview with a still capture (after Google's Camera2Basic sample). The subclass gives the view
 * ({@link #createView}), the TextureView of the preview ({@link #getTextureView}) and the file of the photo
 * ({@link #createPictureFile()}); {@link #takePicture()} saves a JPEG there, then {@link #onPictureTake(File)} is called.
 */
public abstract class Camera2BasicFragment extends Fragment {

    private static final String TAG = "Camera2BasicFragment";
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * Upper bounds for a preview size in choosePreviewSize, compared with width and height as the
     * camera lists them, before any swap for portrait.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    /**
     * Set in onViewCreated from the subclass and read in onResume, so the view must exist before
     * the fragment resumes.
     */
    private AutoFitTextureView mTextureView;
    /**
     * Non-null only between a successful setUpCameraOutputs and closeCamera; openCamera opens a
     * device only when it is set.
     */
    private String mCameraId;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private ImageReader mImageReader;
    private Size mPreviewSize;
    /**
     * Degrees the sensor image is turned from upright, read from the characteristics with 90 as
     * default; getJpegOrientation starts from it.
     */
    private int mSensorOrientation;
    private HandlerThread mBackgroundThread;
    /**
     * Handler of mBackgroundThread, to which the camera, session and reader callbacks are posted;
     * null once onPause has run.
     */
    private Handler mBackgroundHandler;
    /**
     * Keeps openCamera from asking for the camera permission again each time it finds it missing,
     * for the life of this fragment instance.
     */
    private boolean mPermissionRequested;
    /** Held from the opening of the camera until its callback, so that closeCamera waits for the device. */
    private final Semaphore mCameraOpenCloseLock = new Semaphore(1);

    /** @return the file the next photo is saved to, or null */
    protected abstract File createPictureFile();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract AutoFitTextureView getTextureView(View view);

    /** Called on a background thread with the saved photo, or null if none could be saved. */
    protected abstract void onPictureTake(File file);

    /**
     * Opens the camera once the texture's surface exists, for the case where onResume ran before
     * the TextureView was ready.
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    /**
     * Each path through this callback releases mCameraOpenCloseLock, taken by openCamera before
     * opening, so a closeCamera waiting on it can go on.
     */
    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            // Released before the session is built; if closeCamera then runs first, onConfigured
            // finds mCameraDevice null and drops the session.
            mCameraOpenCloseLock.release();
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // The device is closed because it can no longer be used; with mCameraDevice null,
            // takePicture reports no picture.
            cameraDevice.close();
            mCameraDevice = null;
            mCameraOpenCloseLock.release();
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            cameraDevice.close();
            mCameraDevice = null;
            mCameraOpenCloseLock.release();
        }
    };

    /**
     * Runs on the background handler for each image the reader receives; the saved file, or null,
     * goes to the subclass.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener =
            reader -> onPictureTake(savePicture(reader));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextureView = getTextureView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler must exist before openCamera, which passes it to the camera and the reader
        // for their callbacks.
        startBackgroundThread();
        if (mTextureView.isAvailable()) {
            openCamera();
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        // The camera is closed before its thread stops, so no callback is left for a handler whose
        // looper has quit.
        closeCamera();
        stopBackgroundThread();
        super.onPause();
    }

    /** Takes a still picture; the result goes to {@link #onPictureTake(File)}. */
    protected void takePicture() {
        // Without an open device, a configured session and a reader, the subclass gets null at
        // once instead of waiting for an image.
        if (mCameraDevice == null || mCaptureSession == null || mImageReader == null) {
            onPictureTake(null);
            return;
        }
        try {
            // The still request targets only the reader surface, so the frame goes to
            // mOnImageAvailableListener rather than to the preview; the capture callback is null
            // because the result is read from the reader.
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mImageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation());
            mCaptureSession.capture(builder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "Capture failed", e);
            onPictureTake(null);
        }
    }

    private File savePicture(ImageReader reader) {
        // The file is asked for before the image is acquired, so even with no file the image is
        // taken and then closed in finally, freeing a slot of the reader's two-image queue.
        File file = createPictureFile();
        Image image = reader.acquireNextImage();
        try {
            if (file == null) {
                return null;
            }
            // A JPEG image has one plane holding the whole encoded file, so its bytes are written
            // out as they are.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            try (FileOutputStream output = new FileOutputStream(file)) {
                output.write(bytes);
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Cannot save the picture", e);
            return null;
        } finally {
            image.close();
        }
    }

    private void openCamera() {
        Context context = getContext();
        // Without a context the fragment is not attached, so nothing is opened.
        if (context == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!mPermissionRequested) {
                mPermissionRequested = true;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            setUpCameraOutputs(manager);
            if (mCameraId != null) {
                // Taken only when a camera was found, since the releases in the catch below and in
                // mStateCallback pair with this acquire; closeCamera blocks on it while the open
                // is pending.
                mCameraOpenCloseLock.acquireUninterruptibly();
                manager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
            }
        } catch (CameraAccessException | SecurityException e) {
            if (mCameraId != null) {
                // Pairs with the acquire above when openCamera itself throws, since no state
                // callback will follow to release it.
                mCameraOpenCloseLock.release();
            }
            Log.e(TAG, "Cannot open the camera", e);
        }
    }

    /** Picks the first camera that is not a front one, its largest JPEG size and a preview size of the same ratio. */
    private void setUpCameraOutputs(CameraManager manager) throws CameraAccessException {
        for (String cameraId : manager.getCameraIdList()) {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Front cameras and cameras without a stream configuration map are skipped; a camera
            // that does not report its facing is kept.
            if ((facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) || map == null) {
                continue;
            }
            Size largest = null;
            for (Size size : map.getOutputSizes(ImageFormat.JPEG)) {
                if (largest == null || area(size) > area(largest)) {
                    largest = size;
                }
            }
            if (largest == null) {
                continue;
            }
            // At most two images may be held at once, and the reader reports new ones on the
            // background handler.
            mImageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            mSensorOrientation = sensorOrientation == null ? 90 : sensorOrientation;
            mPreviewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class), largest);
            // Sizes are given in the sensor's frame, so in portrait width and height are swapped
            // for the view: a 1440x1080 preview gives the view a ratio of 1080 to 1440.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTextureView.setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            } else {
                mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
            }
            // Set last, so a non-null mCameraId means reader, orientation and preview size are
            // ready; only the first usable camera is taken.
            mCameraId = cameraId;
            return;
        }
    }

    /**
     * Keeps the largest size within 1920x1080 whose ratio equals the JPEG's, checked by
     * cross-multiplying: for a 4032x3024 JPEG, 1440x1080 matches since 1080*4032 and 1440*3024
     * both equal 4354560. With no match the first listed size is used.
     */
    private static Size choosePreviewSize(Size[] choices, Size aspectRatio) {
        Size best = null;
        for (Size option : choices) {
            if (option.getWidth() <= MAX_PREVIEW_WIDTH && option.getHeight() <= MAX_PREVIEW_HEIGHT
                    && option.getHeight() * aspectRatio.getWidth() == option.getWidth() * aspectRatio.getHeight()
                    && (best == null || area(option) > area(best))) {
                best = option;
            }
        }
        return best != null ? best : choices[0];
    }

    private static long area(Size size) {
        // Multiplied as long so a large width times height cannot overflow int.
        return (long) size.getWidth() * size.getHeight();
    }

    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            // The texture's buffers take the preview size so the frames drawn match the chosen
            // stream.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface surface = new Surface(texture);
            final CaptureRequest.Builder previewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            // Both surfaces are outputs of the session because a request may only target surfaces
            // the session was created with; takePicture's reader target depends on this.
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // The device may have been closed while the session was being
                            // configured; the session is then not kept.
                            if (mCameraDevice == null) {
                                return;
                            }
                            mCaptureSession = session;
                            try {
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                // The repeating request keeps frames flowing to the preview
                                // surface until the session closes.
                                session.setRepeatingRequest(previewRequestBuilder.build(), null, mBackgroundHandler);
                            } catch (CameraAccessException | RuntimeException e) {
                                Log.e(TAG, "Cannot start the preview", e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            Log.e(TAG, "Camera session configuration failed");
                        }
                    }, mBackgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.e(TAG, "Cannot create the preview session", e);
        }
    }

    /** The clockwise angle that turns the JPEG upright for the current display rotation. */
    private int getJpegOrientation() {
        int rotation = getActivity() != null ? getActivity().getWindowManager().getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        // The rotation is a Surface.ROTATION_ value from 0 to 3, so times 90 gives degrees, and
        // +360 keeps the result non-negative: sensor 90 at ROTATION_270 gives (90-270+360)%360 =
        // 180.
        return (mSensorOrientation - rotation * 90 + 360) % 360;
    }

    private void closeCamera() {
        // Waits for a pending open to reach its callback, so the device it yields is closed here
        // rather than left open.
        mCameraOpenCloseLock.acquireUninterruptibly();
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        // Cleared so the next openCamera chooses the camera again and makes a new reader.
        mCameraId = null;
        mCameraOpenCloseLock.release();
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        // quitSafely lets messages already due run, and join waits for the thread to end before
        // the handler is dropped.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "Interrupted while stopping the camera thread", e);
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }
}
