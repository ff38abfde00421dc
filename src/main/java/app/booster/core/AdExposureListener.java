/*
 * Adapts the ad SDK's interaction callbacks for one feed ad to the row's
 * NewsFeedAdapter.AdEventListener, forwarding each call with its ids unchanged.
 */
package app.booster.core;

import android.app.Activity;

import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;

/** Passes a feed ad's show, click, close and error on to the row's listener. */
public class AdExposureListener implements FunAdInteractionListener
{
    private final NewsFeedAdapter.AdEventListener listener;

    /**
     * listener must be non-null, because every callback calls it without a check.
     */
    public AdExposureListener(Activity activity, ChannelNativeAds channelAds, String slotKey,
            NewsFeedAdapter.AdEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onAdShow(String sid, String placementId, String requestId)
    {
        listener.onAdShow(sid, placementId, requestId);
    }

    @Override
    public void onAdClicked(String sid, String placementId, String requestId)
    {
        listener.onAdClicked(sid, placementId, requestId);
    }

    @Override
    public void onAdClose(String sid)
    {
        listener.onAdClose(sid);
    }

    @Override
    public void onAdError(String sid)
    {
        listener.onAdError(sid);
    }
}
