package com.app.booster.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.booster.core.StringDecoder;

/**
 * The launcher. Notifications, reminders, ad pages and the desktop shortcut start it with the page to open nested as
 * an Intent extra, or with an action; it opens that page, else the main screen with the action it got, and finishes.
 */
public class JPSplashActivity extends AppCompatActivity
{
    /** Key of the nested target Intent. */
    public static final String EXTRA_TARGET = StringDecoder.decode("");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
        if (target == null)
        {
            target = new Intent(this, JPMainActivity.class);
            target.setAction(getIntent().getAction());
        }
        startActivity(target);
        finish();
    }
}
