package app.booster.core;

/** Callbacks of the com.fl.ad loaders (FLAdLoader, SyncFLAdLoader); callers override what they need. */
public class AdLoadListener3
{
    public void onAdLoaded(AdInfo info)
    {
        onLoaded(info);
    }

    public void onLoaded(AdInfo info)
    {
    }

    public void onShown(AdInfo info)
    {
    }

    public void onAdClicked(AdInfo info)
    {
    }

    /** A load failed: the ad did not fill. */
    public void onAdFailed(AdInfo info)
    {
    }

    public void onAdLoadError(AdInfo info)
    {
    }

    public void onAdLoadFailed(AdInfo info)
    {
    }

    public void onAdLoadEnd(boolean isAllSuccess)
    {
    }

    public void onAdClosed(AdInfo info)
    {
        onAdClosed();
    }

    public void onAdClosed()
    {
        onClosed();
    }

    public void onClosed()
    {
    }
}
