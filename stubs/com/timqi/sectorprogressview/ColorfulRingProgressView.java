// Stand-in for com.timqi.sectorprogressview.ColorfulRingProgressView (SectorProgressView, not served): a ring filled to a percent.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private static final int BG_COLOR = 0xffe1e1e1;

    private float percent = 0;
    private float strokeWidth;
    private int fgColorStart = 0xffffe400;
    private int fgColorEnd = 0xffff4800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    /**
     * This stub passes attrs only to View and reads none of the ring's own XML attributes (colors,
     * percent, stroke width), unlike the library's view, which takes them from its styled
     * attributes.
     */
    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = dpToPx(21);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStrokeWidthDp(float dp) {
        strokeWidth = dpToPx(dp);
        invalidate();
    }

    public void setFgColorStart(int color) {
        fgColorStart = color;
        invalidate();
    }

    public void setFgColorEnd(int color) {
        fgColorEnd = color;
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(strokeWidth);

        paint.setShader(null);
        paint.setColor(BG_COLOR);
        canvas.drawArc(oval, 0, 360, false, paint);

        float sweep = 360 * Math.max(0, Math.min(percent, 100)) / 100;
        if (sweep > 0) {
            paint.setShader(new LinearGradient(oval.left, oval.top, oval.right, oval.bottom,
                    fgColorStart, fgColorEnd, Shader.TileMode.CLAMP));
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
