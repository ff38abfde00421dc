/*
 * Fills in BaseStopAppsActivity for battery saving: it supplies the screen title, a line with the
 * current battery charge and the result text, and stores the current time in PreferenceStore once
 * the apps are stopped.
 */
package com.app.booster.activity;

import android.content.Context;
import android.os.BatteryManager;

import com.app.booster.R;

import app.booster.core.BaseStopAppsActivity;
import app.booster.core.PreferenceStore;

/** Battery saving: shows the battery level, stops the running background apps, shows the result. */
public class JPBatterySaverActivity extends BaseStopAppsActivity
{
    @Override
    protected int getTitleRes()
    {
        return R.string.battery_saver;
    }

    @Override
    protected String readValue()
    {
        BatteryManager battery = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY gives the remaining charge as a whole percentage, e.g. 73,
        // which is formatted into the battery_saver_level string.
        return getString(R.string.battery_saver_level, battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    @Override
    protected int getResultRes()
    {
        return R.string.battery_saver_result;
    }

    @Override
    protected void onAppsStopped()
    {
        PreferenceStore.getInstance().setLastBatterySaveTime(System.currentTimeMillis());
    }
}
