package app.booster.core;

import android.util.Log;

/** Debug log of the scene checks, off unless enabled. */
public class DebugLog
{
    public static boolean enabled = false;

    public static void log(String tag, String message)
    {
        if (enabled)
        {
            Log.d(tag, message);
        }
    }
}
