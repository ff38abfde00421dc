/*
 * Fills a page_rows page with one text row per device fact: model, Android release and API level,
 * build text, total RAM, device id, free and total space of the data directory, battery level and
 * temperature. Each value is read once in onCreate and is not refreshed.
 */
package com.app.booster.activity;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;

import app.booster.core.DeviceInfo;
import app.booster.core.PhoneInfoReader;
import app.booster.core.ServiceCaller;
import app.booster.core.TemperatureUtils;
import app.booster.core.ThermalManager;

/** Phone info: what the project's readers give about the device, its storage, battery and temperature. */
public class JPMyDeviceStatusActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout rows = JPMenuActivity.openRows(this, R.string.device_status_title);
        add(rows, R.string.device_model, DeviceInfo.getModel());
        add(rows, R.string.device_android, Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        add(rows, R.string.device_build, DeviceInfo.getBuildInfo().trim());
        // The kilobyte figure is multiplied by 1024 because formatFileSize expects bytes.
        add(rows, R.string.device_total_ram, Formatter.formatFileSize(this, DeviceInfo.getTotalMemoryKb(this) * 1024));
        add(rows, R.string.device_device_id, new PhoneInfoReader(new ServiceCaller()).getDeviceId());
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Shown as free / total for the data directory, e.g. "12 GB / 64 GB".
        add(rows, R.string.device_storage, Formatter.formatFileSize(this, stat.getAvailableBytes()) + " / "
                + Formatter.formatFileSize(this, stat.getTotalBytes()));
        BatteryManager battery = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        // The battery capacity property is a percent, so "%" is appended.
        add(rows, R.string.device_battery, battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%");
        add(rows, R.string.device_temperature,
                TemperatureUtils.readTemperature(this, ThermalManager.getInstance().getThermalPath()) + " °C");
    }

    /**
     * Rows from JPMenuActivity.addRow keep their switch hidden, so these rows show text only.
     */
    private void add(LinearLayout rows, int title, String value)
    {
        JPMenuActivity.addRow(rows, getString(title), value);
    }
}
