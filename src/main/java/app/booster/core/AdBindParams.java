package app.booster.core;

import android.view.View;
import android.view.ViewGroup;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeAdInflater;
import com.fun.ad.sdk.FunNativeView;

import java.util.List;

/** How a self-rendered native ad is shown in a feed row: its views, its click views and the view it lives in. */
public class AdBindParams implements FunNativeAdInflater
{
    private final List<View> creativeViews;
    private final List<View> clickViews;
    private FunNativeView funNativeView;

    public AdBindParams(FunNativeAd2 ad, List<View> creativeViews, List<View> clickViews)
    {
        this.creativeViews = creativeViews;
        this.clickViews = clickViews;
    }

    public void setFunNativeView(FunNativeView view)
    {
        funNativeView = view;
    }

    @Override
    public ViewGroup getAdContainer(FunNativeAd nativeAd)
    {
        return funNativeView;
    }

    @Override
    public List<View> getClickViews()
    {
        return clickViews;
    }

    @Override
    public List<View> getCreativeViews()
    {
        return creativeViews;
    }
}
