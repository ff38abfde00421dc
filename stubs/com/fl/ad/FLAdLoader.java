/** Stand-in for the com.fl.ad native/screen ad loader SDK: no ad ever fills; a show reports the load failure. */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.booster.core.AdInfo;
import app.booster.core.AdLoadListener3;

/**
 * Both builders keep only the placement and hand it to the loader, whose every show method calls
 * fail: with a listener set, it posts onAdFailed with an AdInfo of that placement, code -1 and "no
 * fill" to the main looper, so callers hear of it later; without one, nothing happens.
 */
public class FLAdLoader
{
    /** Makes the view the ad is rendered into (NativeAdHolder, ExpressAdBinding ...). */
    public interface ViewProvider
    {
        Object get();
    }

    private final String placement;
    private AdLoadListener3 listener;

    FLAdLoader(String placement)
    {
        this.placement = placement;
    }

    public void setListener(AdLoadListener3 listener)
    {
        this.listener = listener;
    }

    public void w(AdLoadListener3 listener)
    {
        setListener(listener);
    }

    /** Preload: nothing fills. */
    public void r()
    {
    }

    public void show(Activity activity, ViewGroup container, Object holder)
    {
        fail();
    }

    public void show(Activity activity, ViewGroup container, ViewProvider provider, Object rule)
    {
        fail();
    }

    public void showMini(Activity activity, ViewGroup container, ViewProvider provider, Object rule)
    {
        fail();
    }

    public void t(Activity activity, ViewGroup container, ViewProvider provider, Object rule)
    {
        fail();
    }

    private void fail()
    {
        final AdLoadListener3 l = listener;
        if (l != null)
        {
            new Handler(Looper.getMainLooper()).post(() -> l.onAdFailed(new AdInfo(placement, -1, "no fill")));
        }
    }

    public static class Builder
    {
        private String placement;

        public Builder(Context context)
        {
        }

        public Builder setWidth(int width)
        {
            return this;
        }

        public Builder setPlacement(String placement)
        {
            this.placement = placement;
            return this;
        }

        public Builder setPlacementId(String placement)
        {
            return setPlacement(placement);
        }

        public Builder setFrom(String from)
        {
            return this;
        }

        public Builder setScene(String scene)
        {
            return this;
        }

        public FLAdLoader build()
        {
            return new FLAdLoader(placement);
        }
    }

    /** The same builder under its short names: e = width, f = placement, g = from, c = tag, a = build. */
    public static class c
    {
        private final Builder builder;

        public c(Context context)
        {
            builder = new Builder(context);
        }

        public c e(int width)
        {
            builder.setWidth(width);
            return this;
        }

        public c f(String placement)
        {
            builder.setPlacement(placement);
            return this;
        }

        public c g(String from)
        {
            builder.setFrom(from);
            return this;
        }

        public c c(String tag)
        {
            return this;
        }

        public FLAdLoader a()
        {
            return builder.build();
        }
    }
}
