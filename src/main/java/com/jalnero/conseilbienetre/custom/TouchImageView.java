/*
 * Shows an image from a URL fitted to the view. On the first touch it switches to matrix mode,
 * starting from the fitted matrix, so pinch zoom and drag continue from what is on screen. mScale
 * tracks zoom relative to the fit and is kept between 1 and MAX_SCALE. Every change goes through
 * applyMatrix, which corrects the position. loadUrl resets the scale and the fit mode, so the next
 * touch starts again from the new image.
 */
package com.jalnero.conseilbienetre.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that loads its image from a URL and can be zoomed (pinch) and moved (drag).
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Zoom relative to the fitted image, kept between 1 and MAX_SCALE.
     */
    private float mScale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Limits the step so the total zoom stays in range. At mScale 3, a gesture factor
                // of 2 is cut to 4/3, giving 4. At mScale 1, a factor of 0.5 becomes 1.
                float factor = Math.max(1f / mScale, Math.min(detector.getScaleFactor(), MAX_SCALE / mScale));
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void loadUrl(String url) {
        // mMatrix need not be reset here, because it is copied again from the image matrix on the
        // first touch once the scale type is no longer MATRIX.
        mScale = 1f;
        setScaleType(ScaleType.FIT_CENTER);
        Glide.with(this).load(url).into(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable there is nothing to map, and applyMatrix reads the drawable's size.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // start from the fitted image as laid out
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Both detectors see every event, so one gesture can scale and move the image together.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Keeps the image centred when it is smaller than the view, and its edges on the view's edges otherwise.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        // Mapping the drawable's bounds gives where the image now lands. The correction is added
        // after the gesture's own change.
        mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    /**
     * Gives the correction along one axis. An image 200 wide in a 300 view starting at 30 gets
     * (300-200)/2-30 = 20, which centres it. An image 600 wide starting at 10 gets -10, which puts
     * its left edge on the view's edge.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
