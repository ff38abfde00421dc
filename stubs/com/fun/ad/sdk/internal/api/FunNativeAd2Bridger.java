/** Stand-in for the Fun ad SDK's internal bridge from a channel's native ad to its views. No ad ever fills. */
package com.fun.ad.sdk.internal.api;

import android.app.Activity;
import android.view.View;

import com.fun.ad.sdk.CustomInflater;
import com.fun.ad.sdk.ExpressInflater;
import com.fun.ad.sdk.FunAdInteractionListener;

public interface FunNativeAd2Bridger
{
    View createExpressView(Object ad);

    void showCustom(Activity activity, CustomInflater inflater, String dspId, Object ad, BaseNativeAd2 baseNativeAd,
                    FunAdInteractionListener listener);

    void showExpress(Activity activity, ExpressInflater inflater, String dspId, Object ad, BaseNativeAd2 baseNativeAd,
                     FunAdInteractionListener listener);
}
