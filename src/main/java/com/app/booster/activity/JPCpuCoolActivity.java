/*
 * Fills in BaseStopAppsActivity for CPU cooling: it supplies the title, a line with the
 * temperature read from the thermal path that ThermalManager gives, and the result text, and
 * stores the cool time once the apps are stopped.
 */
package com.app.booster.activity;

import com.app.booster.R;

import app.booster.core.BaseStopAppsActivity;
import app.booster.core.PreferenceStore;
import app.booster.core.TemperatureUtils;
import app.booster.core.ThermalManager;

/** CPU cooling: shows the phone's temperature, stops the running background apps, shows the result. */
public class JPCpuCoolActivity extends BaseStopAppsActivity
{
    @Override
    protected int getTitleRes()
    {
        return R.string.cpu_cool;
    }

    @Override
    protected String readValue()
    {
        // TemperatureUtils returns the reading as a String, which goes straight into
        // cpu_cool_temperature.
        String temperature = TemperatureUtils.readTemperature(this, ThermalManager.getInstance().getThermalPath());
        return getString(R.string.cpu_cool_temperature, temperature);
    }

    @Override
    protected int getResultRes()
    {
        return R.string.cpu_cool_result;
    }

    @Override
    protected void onAppsStopped()
    {
        PreferenceStore.getInstance().setLastCoolTime(System.currentTimeMillis());
    }
}
