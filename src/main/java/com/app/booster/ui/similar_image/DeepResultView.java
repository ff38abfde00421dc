package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;

/** A result with pictures deleted: a deep-clean badge, the plain badge in another colour. */
public class DeepResultView extends NormalResultView
{
    public DeepResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(0xFF1A73E8);
    }
}
