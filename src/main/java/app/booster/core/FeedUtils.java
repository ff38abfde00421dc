package app.booster.core;

/** Where a feed page tells that it attached its feed; nothing asks for that page back, so nothing is kept. */
public final class FeedUtils
{
    private FeedUtils()
    {
    }

    public static void attachCallback(FeedController.FeedCallback callback)
    {
    }
}
