package app.booster.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work later on the main thread, or now on a background thread. */
public final class TaskScheduler
{
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskScheduler()
    {
    }

    /** Runs the task on the main thread after the delay. */
    public static void postDelayed(Runnable task, long delayMs)
    {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task)
    {
        EXECUTOR.execute(task);
    }
}
