/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

public interface FunNativeAdInflater
{
    default ViewGroup getAdContainer(FunNativeAd ad)
    {
        return null;
    }

    default List<View> getClickViews()
    {
        return Collections.emptyList();
    }

    default List<View> getCreativeViews()
    {
        return Collections.emptyList();
    }

    default NativeAdContainer getGdtAdContainer(FunNativeAd ad)
    {
        return null;
    }
}
