package com.app.booster.view;

import android.content.Context;

import com.app.booster.module.screen.LockScreenAdView;

/** The native-ad view of the result pages: the lock-screen ad layout. */
public class ResultNativeAdView extends LockScreenAdView
{
    public ResultNativeAdView(Context context)
    {
        super(context);
    }
}
