/*
 * A ViewPager with just the code and XML constructors; it adds no behaviour of its own.
 */
package com.app.booster.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The main screen's tab pager. */
public class MyViewPager extends ViewPager
{
    public MyViewPager(Context context)
    {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
