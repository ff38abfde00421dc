package app.booster.core;

import android.util.Log;

/** Logs an exception that the code catches and goes on after. */
public final class ExceptionReporter
{
    private ExceptionReporter()
    {
    }

    public static void report(Throwable t)
    {
        Log.w("ExceptionReporter", t);
    }
}
