package com.app.booster.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. Notifications, reminders, ad pages and the desktop shortcut start it with the page to open nested as
 * an Intent extra (each sender under its own key), or with an action; it opens that page, else the main screen with
 * the action it got, and finishes.
 */
public class JPSplashActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent target = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            for (String key : extras.keySet())
            {
                if (extras.get(key) instanceof Intent)
                {
                    target = (Intent) extras.get(key);
                }
            }
        }
        if (target == null)
        {
            target = new Intent(this, JPMainActivity.class);
            target.setAction(getIntent().getAction());
        }
        startActivity(target);
        finish();
    }
}
