package app.booster.core;

import java.util.List;

/**
 * Runs the rows of the network check one after another off the main thread and reports each row's start and
 * outcome (ScanResult.value: Boolean) to its ScanCallback.
 */
public class ScanController
{
    /** One row of the check: true when the connection passes it. */
    public interface Check
    {
        boolean run();
    }

    private final List<Check> checks;
    private final long stepMs;
    private ScanCallback callback;
    private volatile boolean stopped;

    public ScanController(List<Check> checks, long stepMs)
    {
        this.checks = checks;
        this.stepMs = stepMs;
    }

    public void setCallback(ScanCallback callback)
    {
        this.callback = callback;
    }

    public int getItemCount()
    {
        return checks.size();
    }

    public void start()
    {
        stopped = false;
        new Thread(() ->
        {
            for (int i = 0; i < checks.size() && !stopped; i++)
            {
                callback.onStart(i);
                callback.onProgress(i);
                try
                {
                    Thread.sleep(stepMs);
                }
                catch (InterruptedException e)
                {
                    return;
                }
                boolean passed = checks.get(i).run();
                if (stopped)
                {
                    return;
                }
                ScanResult result = new ScanResult();
                result.value = passed;
                callback.onResult(i, result);
            }
        }, "network-check").start();
    }

    public void stop()
    {
        stopped = true;
    }
}
