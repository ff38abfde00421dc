/**
 * Stand-in for the scene library's (com.xxxy.domestic) ad pages: a page on SceneActivityBase that asks for the
 * full-screen ad of its order and closes when the ad closes or, since no ad fills, after the page timeout.
 */
package com.xxxy.domestic.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.booster.core.AdManager;
import app.booster.core.FullScreenAdListener;
import app.booster.core.SceneActivityBase;

public abstract class JPOrderBaseActivity extends SceneActivityBase
{
    public FrameLayout adContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        adContainer = new FrameLayout(this);
        setContentView(adContainer);
        initViews();
        if (canShowAd())
        {
            loadAd();
        }
        scheduleTimeout();
    }

    @Override
    public void loadAd()
    {
        String adId = AdManager.getInstance(this).getConfig().interstitialAdId;
        AdManager.getInstance(this).getAdDisplay().loadInterstitial(this, adId, adContainer, false,
                new FullScreenAdListener<>(this, adId), null, orderType);
    }

    @Override
    public boolean canShowAd()
    {
        return true;
    }

    @Override
    public void initViews()
    {
    }
}
