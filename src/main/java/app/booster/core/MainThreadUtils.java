package app.booster.core;

/** Runs code on the main thread. */
public class MainThreadUtils
{
    public static void postDelayed(Runnable runnable, long delayMillis)
    {
        TaskScheduler.postDelayed(runnable, delayMillis);
    }
}
