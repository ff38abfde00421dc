package app.booster.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Base of the scene flow's pages: the flow's entry (the scene that opened it), its render ad, and the flow's end
 * a while after the page shows.
 */
public abstract class BaseFlowActivity extends BaseOuterPageActivity
{
    private static final long FLOW_END_DELAY_MS = 3000;

    protected String flowEntry;
    protected String logTag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean flowEnded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        String entry = getIntent().getStringExtra(SceneActivityBase.EXTRA_SHOW_ORDER_TYPE);
        flowEntry = entry != null ? entry : "";
        logTag = AdConstants.LOG_PREFIX + "-" + getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        handler.postDelayed(this::endFlow, FLOW_END_DELAY_MS);
    }

    @Override
    public void onPause()
    {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void endFlow()
    {
        if (!flowEnded && !isFinishing())
        {
            flowEnded = true;
            onFlowEnd();
        }
    }

    /** The flow's time on this page is over. */
    public void onFlowEnd()
    {
        AppLogger.log(logTag, "flow end, entry " + flowEntry);
    }

    /** Loads the page's render ad into the container and tells the callback how it went. */
    public void loadRenderAd(String adId, FrameLayout container, String tag, AdManager.AdCallback callback)
    {
        callback.onAdRequested();
        AdManager.getInstance(this).getAdDisplay().loadInterstitial(this, adId, container, false, new AdManager.AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                callback.onAdLoadResult(true);
            }

            @Override
            public void onAdClose()
            {
                callback.onAdClose();
            }

            @Override
            public void onAdClicked()
            {
                callback.onAdClicked();
            }

            @Override
            public void onShow()
            {
                callback.onAdShown();
            }

            @Override
            public void onError(String error)
            {
                callback.onAdError(0, error);
                callback.onAdLoadResult(false);
            }
        }, callback, tag);
    }
}
