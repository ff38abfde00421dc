package com.app.booster.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.booster.core.AdLoader;

/** The container AdLoader loads an ad into; startRefresh loads its last placement again. */
public class AutoRefreshAdView extends FrameLayout
{
    private String placement;
    private String from;

    public AutoRefreshAdView(Context context)
    {
        super(context);
    }

    public AutoRefreshAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Called by AdLoader when it loads {@code placement} into this view. */
    public void bind(String placement, String from)
    {
        this.placement = placement;
        this.from = from;
    }

    public void startRefresh()
    {
        if (placement != null && getContext() instanceof Activity)
        {
            AdLoader.getInstance().loadAdNoCallback((Activity) getContext(), placement, this, from, false);
        }
    }

    public void reset()
    {
        removeAllViews();
        placement = null;
        from = null;
    }
}
