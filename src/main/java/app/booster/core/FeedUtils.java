package app.booster.core;

import java.lang.ref.WeakReference;

/** Keeps the feed page that attached its feed last (the one on screen). */
public final class FeedUtils
{
    private static WeakReference<FeedController.FeedCallback> attached = new WeakReference<>(null);

    private FeedUtils()
    {
    }

    public static void attachCallback(FeedController.FeedCallback callback)
    {
        attached = new WeakReference<>(callback);
    }
}
