/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

import android.app.Activity;

public interface FunNativeAd2
{
    enum NativeType
    {
        NATIVE, EXPRESS
    }

    FunNativeInfo getNativeInfo();

    NativeType getNativeType();

    void show(Activity activity, FunNativeAdInflater inflater, String sid, FunAdInteractionListener listener);
}
