/*
 * Draws a grey rounded track across the whole view, with a blue rounded bar over it whose width is
 * progress/max of the view's width.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A flat horizontal progress bar. */
public class FLProgressBar extends View
{
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public FLProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        trackPaint.setColor(0xFFDADCE0);
        progressPaint.setColor(0xFF1A73E8);
    }

    public void setMax(int max)
    {
        // max is kept at 1 or more, so onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress)
    {
        // Clamped to the range 0 to max; for example, 150 with a max of 100 becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float h = getHeight();
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, trackPaint);
        // The bar's width scales by progress/max: 30 of 100 on a 200 px view gives 60 px. A corner
        // radius of half the height rounds both ends.
        canvas.drawRoundRect(0, 0, getWidth() * progress / (float) max, h, h / 2, h / 2, progressPaint);
    }
}
