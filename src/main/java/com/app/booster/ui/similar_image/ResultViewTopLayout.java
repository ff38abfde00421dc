package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The top of the similar-picture result: the result badge and what was freed. */
public class ResultViewTopLayout extends LinearLayout
{
    public ResultViewTopLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
