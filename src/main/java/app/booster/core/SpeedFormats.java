/*
 * Formats bytes-per-second values in two ways. SpeedFormatter, one shared instance, picks the unit
 * itself; a UnitFormatter, made anew by each get call, keeps one fixed unit. Both divide by 1024
 * per unit step and print one decimal in the US locale.
 */
package app.booster.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Formatters for measured speeds (bytes per second). */
public class SpeedFormats
{
    public static final String KEY_NUMBER = "number";
    public static final String KEY_UNIT = "unit";
    private static final String[] UNITS = {"B/s", "KB/s", "MB/s", "GB/s"};
    private static final char[] UNIT_LETTERS = {'B', 'K', 'M', 'G'};

    private static final SpeedFormats instance = new SpeedFormats();

    private final SpeedFormatter speedFormatter = new SpeedFormatter();

    public static SpeedFormats getInstance()
    {
        return instance;
    }

    public SpeedFormatter getSpeedFormatter()
    {
        return speedFormatter;
    }

    /** A formatter to one fixed unit: 0 bytes, 1 kilobytes, 2 megabytes, 3 gigabytes, e.g. "12.5M". */
    public UnitFormatter get(int unitLevel)
    {
        // An out-of-range level is clamped to 0..3; for example, 7 becomes 3 (G) and -1 becomes 0
        // (B).
        return new UnitFormatter(Math.max(0, Math.min(unitLevel, UNITS.length - 1)));
    }

    /** Picks the largest unit that keeps the number at or above 1: {number: "12.5", unit: "MB/s"}. */
    public static class SpeedFormatter
    {
        public Map<String, String> format(long bytesPerSecond)
        {
            int level = 0;
            double value = bytesPerSecond;
            // Divides until the value is under 1024 or the unit is GB/s. For example, 13,107,200
            // becomes 12,800 and then 12.5 at level 2, giving "12.5" and "MB/s". A value under
            // 1024 stays in B/s, e.g. "512.0".
            while (value >= 1024 && level < UNITS.length - 1)
            {
                value /= 1024;
                level++;
            }
            Map<String, String> parts = new HashMap<>();
            parts.put(KEY_NUMBER, String.format(Locale.US, "%.1f", value));
            parts.put(KEY_UNIT, UNITS[level]);
            return parts;
        }
    }

    public static class UnitFormatter
    {
        private final int level;

        UnitFormatter(int level)
        {
            this.level = level;
        }

        public String format(long bytes)
        {
            // The number has no cap at this level. At level 1, 1,536 bytes gives "1.5K"; at level
            // 3, 1,048,576 bytes gives "0.0G".
            return String.format(Locale.US, "%.1f%c", bytes / Math.pow(1024, level), UNIT_LETTERS[level]);
        }
    }
}
