/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

public class FunSimpleAdInteractionListener implements FunAdInteractionListener
{
    @Override
    public void onAdShow(String sid, String placementId, String requestId)
    {
    }

    @Override
    public void onAdClicked(String sid, String placementId, String requestId)
    {
    }

    @Override
    public void onAdClose(String sid)
    {
    }

    @Override
    public void onAdError(String sid)
    {
    }
}
