/*
 * Finds the banner screen's views once, by id from the root: the banner image, a close button, a
 * video player with its parent, and two volume views. A field is null when its id is missing from
 * the root.
 */
package com.jalnero.conseilbienetre.databinding;

import android.view.View;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.custom.images.FPImageView;

public abstract class ActivityBannerBinding extends BaseBinding {
    public final FPImageView bannerImageId;
    public final View closeButtonId;
    public final BetterVideoPlayer videoPlayer;
    public final View videoPlayerParent;
    public final View videoPlayerVolumeOff;
    public final View videoPlayerVolumeOn;

    protected ActivityBannerBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // Typed as FPImageView so callers can load the banner through its URL loader and
        // image-loaded listener.
        bannerImageId = root.findViewById(R.id.bannerImage_id);
        closeButtonId = root.findViewById(R.id.closeButton_id);
        videoPlayer = root.findViewById(R.id.videoPlayer);
        videoPlayerParent = root.findViewById(R.id.videoPlayerParent);
        videoPlayerVolumeOff = root.findViewById(R.id.videoPlayerVolumeOff);
        videoPlayerVolumeOn = root.findViewById(R.id.videoPlayerVolumeOn);
    }
}
