/**
 * Stand-in for the scene library's screen pages (lock screen, medium risk, recharge saver): shown over the lock
 * screen, its ad slot is filled through SceneSdk.Delegate.loadScreenAd; its button opens the feature page the
 * engine chose (Delegate.openPage) and closes it, as does the close button.
 */
package com.xxxy.domestic.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xxxy.domestic.R;

import java.text.DateFormat;
import java.util.Date;

import app.booster.core.PageType;
import app.booster.core.SceneActivityBase;
import app.booster.core.SceneSdk;

public class JPScreenSaverActivity extends SceneActivityBase
{
    public static final String EXTRA_PLACEMENT = "scene_placement";
    public static final String EXTRA_PAGE_TYPE = "scene_page_type";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 27)
        {
            setShowWhenLocked(true);
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.scene_screen_page);
        initViews();
        if (canShowAd())
        {
            loadAd();
        }
    }

    @Override
    public void initViews()
    {
        ((TextView) findViewById(R.id.scene_time)).setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
        findViewById(R.id.scene_close).setOnClickListener(v -> finish());
        findViewById(R.id.scene_open_page).setOnClickListener(v ->
        {
            SceneSdk.getInstance(this).getDelegate().openPage(PageType.valueOf(getIntent().getStringExtra(EXTRA_PAGE_TYPE)));
            finish();
        });
    }

    @Override
    public boolean canShowAd()
    {
        return SceneSdk.getInstance(this).getDelegate() != null;
    }

    @Override
    public void loadAd()
    {
        ViewGroup container = findViewById(R.id.scene_ad_container);
        SceneSdk.getInstance(this).getDelegate().loadScreenAd(this, container, getIntent().getStringExtra(EXTRA_PLACEMENT),
                orderType, new SceneSdk.AdCallback()
                {
                    @Override
                    public void onAdLoaded()
                    {
                    }

                    @Override
                    public void onAdShown()
                    {
                    }

                    @Override
                    public void onAdClicked()
                    {
                    }

                    @Override
                    public void onAdClosed()
                    {
                        container.removeAllViews();
                    }

                    @Override
                    public void onAdFailed()
                    {
                        container.removeAllViews();
                    }
                });
    }
}
