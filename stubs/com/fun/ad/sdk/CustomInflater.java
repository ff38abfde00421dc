/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): the inflater of a self-rendered native ad. No ad ever fills. */
package com.fun.ad.sdk;

import android.view.View;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface CustomInflater
{
    NativeAdContainer getGdtNativeAdContainer();

    List<View> getClickViews();
}
