package app.booster.core;

import android.os.Handler;
import android.os.Looper;

/** Runs code on the main thread. */
public class MainThreadUtils
{
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis)
    {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
