package app.booster.core;

/** Callbacks of AdLoader's loads and shows. */
public interface AdListener
{
    default void onAdLoaded()
    {
    }

    default void onAdShow()
    {
    }

    default void onAdClick()
    {
    }

    default void onAdClose()
    {
    }

    default void onAdError(String error)
    {
    }

    /** The load has ended without a show (no ad to show). */
    default void onAdNotShown()
    {
    }
}
