/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

import android.view.View;

import java.util.List;

public interface FunNativeInfo
{
    String getTitle();

    String getDescription();

    String getIconUrl();

    FunNativeAd.InteractionType getInteractionType();

    View getVideoView();

    List<String> getImageUrls();

    ChannelNativeAds getChannelNativeAds();
}
