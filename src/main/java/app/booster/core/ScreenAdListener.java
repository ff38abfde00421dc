package app.booster.core;

/** Callbacks of a screen (lock-screen) ad shown by FLAdLoader. */
public class ScreenAdListener extends AdLoadListener3
{
    public void onLoaded(boolean isSetBackgroundColor)
    {
    }

    public void onShown()
    {
    }

    public void onClicked()
    {
    }

    public void onClosed()
    {
    }

    public void onError(AdInfo adInfo)
    {
    }

    @Override
    public void onAdFailed(AdInfo info)
    {
        onError(info);
    }
}
