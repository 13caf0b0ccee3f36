/*
 * Loads an image from a URL through Glide and calls the optional ImageLoadedListener each time a
 * load succeeds. Both request callbacks return false, so Glide still handles the result or the
 * error in the view as usual. A failed load never calls the listener.
 */
package com.jalnero.conseilbienetre.custom.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnero.conseilbienetre.listener.ImageLoadedListener;

/**
 * ImageView that loads its image from a URL and tells its listener once the image is shown.
 */
public class FPImageView extends AppCompatImageView {

    /**
     * Read when the image arrives, so setting it after loadUrl still works for a load that has not
     * finished.
     */
    private ImageLoadedListener mImageLoaderListener;

    public FPImageView(Context context) {
        super(context);
    }

    public FPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FPImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmImageLoaderListener(ImageLoadedListener listener) {
        mImageLoaderListener = listener;
    }

    public void loadUrl(String url) {
        Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide's normal handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (mImageLoaderListener != null) {
                    mImageLoaderListener.notifyImageLoaded();
                }
                // Returning false lets Glide go on to set the drawable on the view.
                return false;
            }
        }).into(this);
    }
}
