/*
 * Thin static wrappers over android.util.Log, one per level, each passing tag and message through
 * unchanged; the class cannot be instantiated.
 */
package app.booster.core;

import android.util.Log;

/** The app's static log helper. */
public final class Logger
{
    private Logger()
    {
    }

    public static void log(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg)
    {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg)
    {
        Log.e(tag, msg);
    }

    /**
     * Event and value are joined with one space and logged at info level, so ("Stats", "boost",
     * "42") logs "boost 42".
     */
    public static void logEvent(String tag, String event, String value)
    {
        Log.i(tag, event + " " + value);
    }
}
