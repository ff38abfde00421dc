package app.booster.core;

/** Shared handling of ad callbacks. */
public class AdCallbacks
{
    /** An ad was clicked: noted for the feed's click guard. */
    public static void onAdClicked(AdManager.AdListener listener)
    {
        AdLoader.lastClickTime = System.currentTimeMillis();
    }
}
