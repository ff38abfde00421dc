/*
 * Holds the scene flow's ad configuration and a display helper behind a lazily created,
 * synchronized singleton, and keeps the application context for static access. AdDisplay sends
 * readiness checks and interstitial loads to AdLoader and page starts to ActivityNavigator,
 * adapting the loader's listener to the scene flow's own AdListener. getAppContext falls back to
 * AppContextHolder until getInstance has been given a non-null context.
 */
package app.booster.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * The scene pages' ad manager: the ad ids of the scene flows (AdConfig), whether an ad is ready, interstitial loads
 * and the start of ad pages.
 */
public class AdManager
{
    public interface AdListener
    {
        void onAdLoaded();

        void onAdClose();

        void onAdClicked();

        void onShow();

        void onError(String error);
    }

    public interface AdCallback
    {
        void onAdRequested();

        void onAdClicked();

        void onAdClose();

        void onAdError(int code, String message);

        void onAdStatus(int status, String message);

        void onAdShown();

        void onAdLoadResult(boolean loaded);
    }

    private static AdManager instance;
    /**
     * Static so getAppContext works without an instance reference; each getInstance call with a
     * non-null context replaces it.
     */
    private static Context appContext;

    private final AdConfig config = new AdConfig();
    private final AdDisplay adDisplay = new AdDisplay();
    private boolean appInBackground;

    public static synchronized AdManager getInstance(Context context)
    {
        // The synchronized method makes the null check and the creation atomic, so concurrent
        // first calls still get one instance.
        if (instance == null)
        {
            instance = new AdManager();
        }
        if (context != null)
        {
            // Stored as the application context, so an activity passed in is not kept alive by
            // this static field.
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    public static Context getAppContext()
    {
        return appContext != null ? appContext : AppContextHolder.getContext();
    }

    public static Context getContext()
    {
        return getAppContext();
    }

    public AdConfig getConfig()
    {
        return config;
    }

    /** Whether the scene flow's interstitial is ready to show. */
    public boolean isAdAvailable()
    {
        // Checks readiness for the interstitial id only, scene_flow_interstitial under the default
        // AdConfig.
        return adDisplay.isAdReady(config.interstitialAdId);
    }

    public void setAppInBackground(boolean inBackground)
    {
        appInBackground = inBackground;
    }

    public AdDisplay getAdDisplay()
    {
        return adDisplay;
    }

    public static class AdDisplay
    {
        public void onHostResume()
        {
        }

        public boolean isAdReady(String adId)
        {
            return AdLoader.getInstance().isReady(adId);
        }

        /** Starts an ad page; from a non-activity context in a new task. */
        public void startAdActivity(Context context, Class<?> cls, Intent intent)
        {
            ActivityNavigator.getInstance().startActivity(context, cls, intent);
        }

        public void loadInterstitial(Activity activity, String adId, ViewGroup container, boolean preload,
                                     AdListener listener, AdCallback callback, String from)
        {
            // Bridges to the loader's listener type; only load success and error reach the scene
            // listener, and no other event is relayed here.
            AdLoader.getInstance().loadAdView(activity, adId, container, preload, from, new app.booster.core.AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    // listener may be null; the outcome is then dropped.
                    if (listener != null)
                    {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onAdError(String error)
                {
                    if (listener != null)
                    {
                        listener.onError(error);
                    }
                }
            });
        }
    }
}
