package app.booster.core;

import android.util.Log;

/** Log of the scene order controller. */
public class Logger2
{
    public static void debug(String tag, String message)
    {
        Log.d(tag, message);
    }

    public static void log(String tag, String message)
    {
        Log.i(tag, message);
    }
}
