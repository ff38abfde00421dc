/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

public interface FunAdInteractionListener
{
    void onAdShow(String sid, String placementId, String requestId);

    void onAdClicked(String sid, String placementId, String requestId);

    void onAdClose(String sid);

    void onAdError(String sid);
}
