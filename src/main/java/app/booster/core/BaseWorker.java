/*
 * Base for runnable jobs that carry a task id and report start, progress, finish and error events
 * to an optional ScanCallback. start() clears the stop flag and hands the worker to TaskScheduler.
 * stop() only sets the flag, so a running run() ends early only if it checks stopped.
 */
package app.booster.core;

public abstract class BaseWorker implements Runnable {
    /**
     * Passed back with every callback, so one listener can tell several workers apart.
     */
    public int taskId = 0;
    public ScanCallback listener = null;
    /**
     * Volatile so that a stop() on another thread becomes visible to the thread running the
     * worker.
     */
    public volatile boolean stopped = false;

    public BaseWorker(int id, ScanCallback listener) {
        this.taskId = id;
        this.listener = listener;
    }

    public void stop() {
        // Does not interrupt a thread that is sleeping in sleepRemaining; that sleep runs to its
        // end.
        this.stopped = true;
    }

    public void start() {
        // Cleared before scheduling so that a worker stopped earlier can be run again.
        this.stopped = false;
        TaskScheduler.execute(this);
    }

    // Sleeps for the part of totalDelay not yet elapsed since startTime; waits under 100 ms are skipped.
    public void sleepRemaining(long startTime, long totalDelay) {
        // Example: startTime 1000 ms ago and totalDelay 1500 gives remaining 500, so it sleeps 500
        // ms. After 1450 ms the remaining 50 is dropped. If elapsed is 0 or negative, remaining is
        // not below totalDelay, so the full delay is used.
        long elapsed = System.currentTimeMillis() - startTime;
        long remaining = totalDelay - elapsed;
        long waitTime = totalDelay;
        if (remaining < totalDelay) {
            waitTime = remaining;
            if (waitTime < 100) {
                waitTime = 0;
            }
        }
        if (waitTime >= 100) {
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that was cleared when the exception was thrown, so
                // callers further up can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public final void notifyStarted() {
        // Each notify method does nothing when no listener is set.
        if (this.listener != null) {
            this.listener.onStarted(this.taskId);
        }
    }

    public final void notifyProgress(ScanResult result) {
        if (this.listener != null) {
            this.listener.onProgress(this.taskId, result);
        }
    }

    public final void notifyFinished() {
        if (this.listener != null) {
            this.listener.onFinished(this.taskId);
        }
    }

    public final void notifyError(ScanResult result) {
        if (this.listener != null) {
            this.listener.onError(this.taskId, result);
        }
    }

    public final void setListener(ScanCallback listener) {
        this.listener = listener;
    }
}
