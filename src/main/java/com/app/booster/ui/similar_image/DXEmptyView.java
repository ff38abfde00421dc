package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** What the similar-picture page shows when there are no pictures alike. */
public class DXEmptyView extends AppCompatTextView
{
    public DXEmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
