package app.booster.core;

import core.AdRenderView;

/** Holds the view a native ad is rendered into. */
public class NativeAdHolder
{
    private final AdRenderView renderView;

    public NativeAdHolder(AdRenderView renderView)
    {
        this.renderView = renderView;
    }
}
