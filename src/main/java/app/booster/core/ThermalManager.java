package app.booster.core;

import java.io.File;

/** Finds the kernel's CPU temperature file. */
public final class ThermalManager
{
    private static final String THERMAL_DIR = "/sys/class/thermal";
    private static final ThermalManager INSTANCE = new ThermalManager();

    private ThermalManager()
    {
    }

    public static ThermalManager getInstance()
    {
        return INSTANCE;
    }

    /** The first thermal zone's temp file, or null when the device shows none. */
    public String getThermalPath()
    {
        File[] zones = new File(THERMAL_DIR).listFiles();
        if (zones != null)
        {
            for (File zone : zones)
            {
                File temp = new File(zone, "temp");
                if (zone.getName().startsWith("thermal_zone") && temp.canRead())
                {
                    return temp.getPath();
                }
            }
        }
        return null;
    }
}
