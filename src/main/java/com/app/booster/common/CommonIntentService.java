package com.app.booster.common;

import android.app.IntentService;
import android.content.Intent;

import com.app.booster.receiver.PackageChangeReceiver;

import app.booster.core.ActionConstants;

/** Below API 26: handles, off the main thread, the package events that PackageChangeReceiver passes on. */
public class CommonIntentService extends IntentService
{
    public CommonIntentService()
    {
        super("CommonIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null && ActionConstants.ACTION_PACKAGE_EVENT.equals(intent.getAction()))
        {
            PackageChangeReceiver.handlePackageIntent(this, intent);
        }
    }
}
