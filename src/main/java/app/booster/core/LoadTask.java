package app.booster.core;

/** The home page's loader task; the page makes it and cancels it (it never runs it, so there is nothing to stop). */
public class LoadTask
{
    public void cancel()
    {
    }
}
