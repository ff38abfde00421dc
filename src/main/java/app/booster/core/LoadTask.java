package app.booster.core;

/** The home page's loader task; the page makes it and cancels it. */
public class LoadTask
{
    private volatile boolean cancelled;

    public void cancel()
    {
        cancelled = true;
    }
}
