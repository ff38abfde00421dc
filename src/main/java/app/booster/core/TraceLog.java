package app.booster.core;

import android.util.Log;

/** Trace of the scene engine's page starts. */
public class TraceLog
{
    public static void log(String tag, String message)
    {
        Log.v(tag, message);
    }
}
