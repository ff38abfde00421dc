package app.booster.core;

public interface TaskCallback {
    void setCallback(TaskListener callback);

    void reset();

    boolean isRunning();

    boolean isDone();

    String getLabel();
}
