package app.booster.core;

/** Shared handling of ad callbacks. */
public class AdCallbacks
{
    /** An ad was clicked: its time is kept in AdLoader.lastClickTime. */
    public static void onAdClicked(AdManager.AdListener listener)
    {
        AdLoader.lastClickTime = System.currentTimeMillis();
    }
}
