/** Stand-in for the scene library's ripple button: a plain TextView. */
package com.xxxy.domestic.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RippleTextView extends AppCompatTextView
{
    public RippleTextView(Context context)
    {
        super(context);
    }

    public RippleTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
