/*
 * Sends every public load and show method into one private load. That method binds the placement
 * and source to the container when it is an AutoRefreshAdView, then asks the ad SDK's factory to
 * load the placement. The entry points differ only in which arguments they pass on. Outcomes reach
 * the optional AdListener only as onAdLoaded or onAdError.
 */
package app.booster.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.app.booster.ad.AutoRefreshAdView;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;

/**
 * The app's ad loader over the Fun ad SDK: loads native, banner and full-screen ads by placement and hands the
 * outcome to an AdListener. A show of an ad that is not ready loads it first.
 */
public class AdLoader
{
    /** Time of the last ad click. */
    public static long lastClickTime;

    /**
     * A single instance created eagerly and shared by all callers; the class keeps no per-instance
     * state.
     */
    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance()
    {
        return INSTANCE;
    }

    public void loadNative(Context context, String placement, AutoRefreshAdView adView, boolean flashAd, String from,
                           AdListener listener)
    {
        load(context, placement, adView, from, listener);
    }

    public void loadBanner(Activity activity, AutoRefreshAdView adView, String placement, String sid)
    {
        // The sid argument is passed where other calls pass their source tag, and no listener is
        // attached.
        load(activity, placement, adView, sid, null);
    }

    public boolean isReady(String placement)
    {
        // Asks the SDK factory directly, so the answer reflects loads started by any caller.
        return FunAdSdk.getAdFactory().isAdReady(placement);
    }

    public void preload(String placement)
    {
        // Uses AdManager's application context, with no container and no listener, so nothing is
        // bound and no outcome is reported.
        load(AdManager.getAppContext(), placement, null, null, null);
    }

    public void loadAdNoCallback(Activity activity, String placement, ViewGroup adView, String from, boolean preloadOnly)
    {
        load(activity, placement, adView, from, null);
    }

    public void loadAdView(Activity activity, String placement, ViewGroup adView, boolean preloadOnly, String from,
                           AdListener listener)
    {
        load(activity, placement, adView, from, listener);
    }

    public void showAdWithContext(Activity activity, ViewGroup adView, String placement, String from)
    {
        load(activity, placement, adView, from, null);
    }

    public void showAdWithContext(Activity activity, String placement, ViewGroup adView, String from, boolean preloadOnly)
    {
        load(activity, placement, adView, from, null);
    }

    public void showAdForActivity(Activity activity, ViewGroup adView, String placement, String from, AdListener listener)
    {
        load(activity, placement, adView, from, listener);
    }

    public void showFullScreenAd(Activity activity, ViewGroup adView, String placement, String from)
    {
        load(activity, placement, adView, from, null);
    }

    public void destroyAd(String placement)
    {
        FunAdSdk.getAdFactory().destroyAd(placement);
    }

    private void load(Context context, String placement, ViewGroup adView, String from, AdListener listener)
    {
        // Only an AutoRefreshAdView is told its placement and source; a plain ViewGroup or a null
        // container is passed over.
        if (adView instanceof AutoRefreshAdView)
        {
            ((AutoRefreshAdView) adView).bind(placement, from);
        }
        // Each call starts a new SDK load with its own callback that captures listener, so the
        // listener must stay usable until the load ends.
        FunAdSdk.getAdFactory().loadAd(context, placement, new FunAdLoadListener()
        {
            @Override
            public void onAdLoaded(String sid)
            {
                // A null listener, as on the preload and banner paths, drops the outcome silently.
                if (listener != null)
                {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onError(String sid)
            {
                if (listener != null)
                {
                    // The SDK's error callback gives only the session id, which is handed to
                    // onAdError as its error text.
                    listener.onAdError(sid);
                }
            }
        });
    }
}
