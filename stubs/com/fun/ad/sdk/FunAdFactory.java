/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FunAdFactory
{
    /** Cached native ads: none ever fills. */
    public FunNativeAd2 getNativeAd2(Activity activity, String sid)
    {
        return null;
    }

    public FunNativeAd getNativeAd(Activity activity, String sid)
    {
        return null;
    }

    /** Loads an ad: the load fails (asynchronously, on the main looper). */
    public void loadAd(Context context, String sid, FunAdLoadListener listener)
    {
        if (listener != null)
        {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(sid));
        }
    }

    public boolean isAdReady(String sid)
    {
        return false;
    }

    public void destroyAd(String sid)
    {
    }
}
