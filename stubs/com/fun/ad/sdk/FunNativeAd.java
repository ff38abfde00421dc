/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface FunNativeAd extends FunNativeInfo
{
    enum InteractionType
    {
        TYPE_UNKNOWN, TYPE_BROWSE, TYPE_DIAL, TYPE_DOWNLOAD
    }

    void show(Activity activity, ViewGroup container, List<View> creativeViews, List<View> clickViews,
              FunAdInteractionListener listener);
}
