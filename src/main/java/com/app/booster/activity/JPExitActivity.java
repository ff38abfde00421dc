package com.app.booster.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.booster.core.AdListener;
import app.booster.core.AdLoader;
import app.booster.core.PreferenceStore;
import app.booster.core.StringDecoder;

/**
 * The exit page, opened by the exit dialog while today's exit ads are below the limit: it counts the exit ad, asks
 * for the full-screen exit ad and closes the app when the ad closes or fails.
 */
public class JPExitActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FrameLayout adContainer = new FrameLayout(this);
        setContentView(adContainer);
        PreferenceStore store = PreferenceStore.getInstance();
        store.setExitAdCount(store.getExitAdCount() + 1);
        store.setExitAdDate(System.currentTimeMillis());
        AdLoader.getInstance().loadAdView(this, StringDecoder.decode(""), adContainer, false,
                JPExitActivity.class.getSimpleName(), new AdListener()
                {
                    @Override
                    public void onAdClose()
                    {
                        finishAffinity();
                    }

                    @Override
                    public void onAdError(String error)
                    {
                        finishAffinity();
                    }
                });
    }
}
