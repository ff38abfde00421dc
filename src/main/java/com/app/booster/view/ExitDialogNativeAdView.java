package com.app.booster.view;

import android.content.Context;

import com.app.booster.module.screen.LockScreenAdView;

/** The native-ad view of the exit dialog: the lock-screen ad layout. */
public class ExitDialogNativeAdView extends LockScreenAdView
{
    public ExitDialogNativeAdView(Context context)
    {
        super(context);
    }
}
