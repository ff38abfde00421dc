/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

public interface FunAdLoadListener
{
    void onAdLoaded(String sid);

    void onError(String sid);
}
