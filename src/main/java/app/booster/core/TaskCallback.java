/*
 * Contract for a labelled task that accepts a state listener, exposes running and done status, and
 * can be reset.
 */
package app.booster.core;

public interface TaskCallback {
    void setCallback(TaskStateListener callback);

    void reset();

    boolean isRunning();

    boolean isDone();

    String getLabel();
}
