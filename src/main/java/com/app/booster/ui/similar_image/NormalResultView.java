/*
 * Draws one filled circle centred in the view, green here; the paint is protected so that
 * DeepResultView only changes its colour.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A result with nothing deleted: a plain badge. */
public class NormalResultView extends View
{
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NormalResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(0xFF34A853);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The radius is half the shorter side, so the circle fits a view that isn't square; for
        // example, 200 by 120 gives a radius of 60.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
