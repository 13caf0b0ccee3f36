/*
 * Finds the CameraView, the take-photo trigger and a texture view by id. The binding has no
 * variables, so the screen drives the camera and click handling through these fields directly.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import com.jalnero.conseilbienetre.R;
import com.otaliastudios.cameraview.CameraView;

public abstract class FragmentAddPrescriptionPhotoBinding extends BaseBinding {
    public final CameraView camera;
    public final View takePhoto;
    public final View texture;

    protected FragmentAddPrescriptionPhotoBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        camera = root.findViewById(R.id.camera);
        takePhoto = root.findViewById(R.id.take_photo);
        texture = root.findViewById(R.id.texture);
    }
}
