package app.booster.core;

import android.util.Pair;

import java.util.Locale;

/** Formats byte counts for display. */
public final class SizeFormatter
{
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private SizeFormatter()
    {
    }

    /** The size as a number (at most one decimal) and its unit, e.g. ("1.5", "MB"). */
    public static Pair<String, String> format(long bytes)
    {
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1)
        {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 || value >= 100 ? String.valueOf(Math.round(value))
                : String.format(Locale.US, "%.1f", value);
        return new Pair<>(number, UNITS[unit]);
    }

    /** The size as one text, e.g. "1.5 MB". */
    public static String formatSize(long bytes)
    {
        Pair<String, String> size = format(bytes);
        return size.first + " " + size.second;
    }
}
