package app.booster.core;

/** The thread an event handler runs on. */
public enum EventThread
{
    /** The main thread. */
    MAIN
}
