/** Stand-in for the scene library's unlock-window page: it shows the clean animation, then the order's ad. */
package com.xxxy.domestic.activity;

import android.view.View;

import app.booster.core.CleanAnimationFragment;

public class JPOrderUWActivity extends JPOrderBaseActivity
{
    @Override
    public void initViews()
    {
        adContainer.setId(View.generateViewId());
        getSupportFragmentManager().beginTransaction()
                .replace(adContainer.getId(), CleanAnimationFragment.newInstance("", useVideoAd))
                .commitNowAllowingStateLoss();
    }
}
