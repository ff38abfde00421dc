/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FunNativeView extends FrameLayout
{
    public FunNativeView(Context context)
    {
        super(context);
    }

    /** Wraps {@code content} in a new FunNativeView. */
    public static FunNativeView inflate(Activity activity, ViewGroup content)
    {
        FunNativeView view = new FunNativeView(activity);
        view.addView(content);
        return view;
    }
}
