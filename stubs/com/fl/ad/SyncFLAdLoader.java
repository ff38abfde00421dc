/** Stand-in for the com.fl.ad batch (feed) ad loader: no ad ever fills; a load reports failure, then its end. */
package com.fl.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.booster.core.AdInfo;
import app.booster.core.AdLoadListener3;

public class SyncFLAdLoader
{
    private final String placement;
    private AdLoadListener3 listener;

    SyncFLAdLoader(String placement)
    {
        this.placement = placement;
    }

    public void x(AdLoadListener3 listener)
    {
        this.listener = listener;
    }

    /** Starts the load. */
    public void s()
    {
        final AdLoadListener3 l = listener;
        if (l != null)
        {
            new Handler(Looper.getMainLooper()).post(() ->
            {
                l.onAdLoadFailed(new AdInfo(placement, -1, "no fill"));
                l.onAdLoadEnd(false);
            });
        }
    }

    /** Builder: h = owner, f = width, i = placement, d = from, c = count, j = slot key, a = build. */
    public static class c
    {
        private String placement;

        public c(Context context)
        {
        }

        public c h(Object owner)
        {
            return this;
        }

        public c f(int width)
        {
            return this;
        }

        public c i(String placement)
        {
            this.placement = placement;
            return this;
        }

        public c d(String from)
        {
            return this;
        }

        public c c(int count)
        {
            return this;
        }

        public c j(String key)
        {
            return this;
        }

        public SyncFLAdLoader a()
        {
            return new SyncFLAdLoader(placement);
        }
    }
}
