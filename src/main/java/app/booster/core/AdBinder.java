package app.booster.core;

import android.view.View;
import android.view.ViewGroup;

/** Binds the ad that AdLoader loaded into a container (its AutoRefreshAdView) to the engine's callback. */
public class AdBinder
{
    /** With no loaded ad in the container the engine hears that the ad failed. */
    public static void bind(ViewGroup container, SceneSdk.AdCallback callback)
    {
        View child = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        boolean loaded = child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0;
        if (!loaded && callback != null)
        {
            callback.onAdFailed();
        }
    }
}
