/*
 * Runs a timed HTTP transfer on a new worker thread and hands the listener progress, the final
 * speed in bytes per second, and errors on the main thread. start records the start time and calls
 * the subclass's transfer. The subclass opens its connection through open, which stores it so that
 * stop and the worker's finally block can disconnect it. After each chunk the subclass calls
 * onChunk, which adds to the byte total and the samples and tells the subclass whether to
 * continue. Once stopped is set, completion, errors and queued progress are no longer delivered.
 */
package app.booster.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A timed HTTP transfer off the main thread: the subclass moves the bytes and reports each chunk; progress, the final
 * speed (bytes per second) and errors are handed to the listener on the main thread.
 */
public abstract class TransferTester
{
    protected final SpeedTestConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Long> samples = new ArrayList<>();
    private SpeedTestListener listener;
    /**
     * Written by stop on the caller's thread and read by the worker and by posted runnables, hence
     * volatile.
     */
    private volatile boolean stopped;
    /**
     * Set by open on the worker and read by stop from another thread, hence volatile.
     */
    private volatile HttpURLConnection connection;
    /**
     * Written on the worker at the start of each run. speed and elapsedMs measure from this point.
     */
    private long startNanos;
    private long totalBytes;

    protected TransferTester(SpeedTestConfig config)
    {
        this.config = config;
    }

    public void setListener(SpeedTestListener listener)
    {
        this.listener = listener;
    }

    public void start()
    {
        // Clearing the flag lets a tester that was stopped earlier deliver results again.
        stopped = false;
        new Thread(() ->
        {
            startNanos = System.nanoTime();
            try
            {
                transfer();
                // A stopped run posts no onComplete, even though transfer returned normally.
                if (!stopped)
                {
                    final long speed = speed();
                    // The listener gets a copy of the per-chunk sizes, not the list that onChunk
                    // keeps appending to.
                    final List<Long> bytes = new ArrayList<>(samples);
                    mainHandler.post(() -> listener.onComplete(speed, bytes));
                }
            }
            catch (final IOException e)
            {
                // stop disconnects the connection, which usually makes the blocked I/O throw. This
                // check keeps that exception from reaching the listener as an error.
                if (!stopped)
                {
                    mainHandler.post(() -> listener.onError(e));
                }
            }
            finally
            {
                // The connection is disconnected whether the transfer finished, failed or was
                // stopped.
                HttpURLConnection c = connection;
                if (c != null)
                {
                    c.disconnect();
                }
            }
        }, getClass().getSimpleName()).start();
    }

    public void stop()
    {
        stopped = true;
        // Disconnecting from this thread unblocks a worker that is waiting on a read or write.
        HttpURLConnection c = connection;
        if (c != null)
        {
            c.disconnect();
        }
    }

    protected abstract void transfer() throws IOException;

    protected HttpURLConnection open(HttpURLConnection c)
    {
        // The same timeout is used for connecting and for each read.
        c.setConnectTimeout(config.timeoutMs);
        c.setReadTimeout(config.timeoutMs);
        // The connection must be stored before any I/O so that stop can reach it.
        connection = c;
        return c;
    }

    /** Counts a moved chunk; false once the test is stopped or out of time. */
    protected boolean onChunk(int count, float progress)
    {
        totalBytes += count;
        samples.add((long) count);
        final long speed = speed();
        // Progress is the larger of the subclass's fraction and the elapsed share of
        // maxDurationMs, capped at 1. For example, 2000 ms into a 10000 ms limit with a byte
        // fraction of 0.05 gives 0.2.
        final float p = Math.min(1f, Math.max(progress, elapsedMs() / (float) config.maxDurationMs));
        mainHandler.post(() ->
        {
            // Checked again on the main thread, because stop may have been called after this
            // update was queued.
            if (!stopped)
            {
                listener.onProgress(p, speed);
            }
        });
        // Returning false tells the subclass's loop to end, either because the test was stopped or
        // because the time limit was reached.
        return !stopped && elapsedMs() < config.maxDurationMs;
    }

    private long elapsedMs()
    {
        return (System.nanoTime() - startNanos) / 1000000L;
    }

    private long speed()
    {
        // The duration is at least 1 ns, so there is no division by zero. Example: 5,000,000 bytes
        // over 2,000,000,000 ns gives 5,000,000 × 10⁹ / 2×10⁹ = 2,500,000 B/s.
        long nanos = Math.max(1L, System.nanoTime() - startNanos);
        return totalBytes * 1000000000L / nanos;
    }
}
