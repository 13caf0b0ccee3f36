/*
 * Fills a rounded rectangle with a bitmap through a BitmapShader with no matrix. The image is
 * drawn at its own pixel size from the drawable's top-left corner, with edge pixels repeated
 * beyond it, not scaled to the bounds. The rectangle is recomputed, with the margin on each side,
 * whenever the bounds change.
 */
package com.jalnero.conseilbienetre.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners, inset by a margin.
 */
public class RoundCornersDrawable extends Drawable {

    private final float mCornerRadius;
    private final int mMargin;
    private final RectF mRect = new RectF();
    private final Paint mPaint;

    public RoundCornersDrawable(Bitmap bitmap, float cornerRadius, int margin) {
        mCornerRadius = cornerRadius;
        mMargin = margin;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Uses only width and height, not bounds.left or top. For example, 100x80 bounds with
        // margin 8 give a rectangle from (8,8) to (92,72).
        mRect.set(mMargin, mMargin, bounds.width() - mMargin, bounds.height() - mMargin);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the rounded rectangle, corners and margin included,
        // is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
