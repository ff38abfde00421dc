package com.app.booster.ui.similar_image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A result with pictures deleted: a deep-clean badge. */
public class DeepResultView extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DeepResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(0xFF1A73E8);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
