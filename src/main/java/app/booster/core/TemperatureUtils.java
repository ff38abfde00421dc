package app.booster.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Reads the phone's temperature in °C, as a number text. */
public final class TemperatureUtils
{
    private TemperatureUtils()
    {
    }

    /** From the thermal file (millidegrees or degrees), else from the battery; "0" when neither tells. */
    public static String readTemperature(Context context, String path)
    {
        if (path != null)
        {
            try (BufferedReader reader = new BufferedReader(new FileReader(path)))
            {
                double value = Double.parseDouble(reader.readLine().trim());
                return String.valueOf(value > 1000 ? value / 1000 : value);
            }
            catch (IOException | RuntimeException e)
            {
                // fall back to the battery
            }
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int tenths = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        return String.valueOf(tenths / 10.0);
    }
}
