package app.booster.core;

/** Told when a task's value arrives (true) or the task closes (false). */
public interface TaskStateListener
{
    void onStateChanged(boolean ready, TitleReceiver task);
}
