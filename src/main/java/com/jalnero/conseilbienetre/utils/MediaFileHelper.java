package com.jalnero.conseilbienetre.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Where the prescription photos are saved: the same logic as AddPrescriptionFragment's getOutputMediaFile.
 */
public class MediaFileHelper {

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * @return a new file IMG_<timestamp>.jpg in Pictures/ConseilApp, or null if the folder cannot be made or the type
     * is not {@link #MEDIA_TYPE_IMAGE}
     */
    public static File getOutputMediaFile(int type) {
        File mediaStorageDir =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "ConseilApp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("ConseilApp", "failed to create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        if (type == MEDIA_TYPE_IMAGE) {
            return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return null;
    }
}
