/*
 * Thin static wrapper over android.util.Log for the scene flows: log writes at debug level and
 * info at info level. The instance holds no state.
 */
package app.booster.core;

import android.util.Log;

/** Log of the scene flows. */
public class AppLogger
{
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance()
    {
        return INSTANCE;
    }

    public static void log(String tag, String message)
    {
        Log.d(tag, message);
    }

    public static void info(String tag, String message)
    {
        Log.i(tag, message);
    }
}
