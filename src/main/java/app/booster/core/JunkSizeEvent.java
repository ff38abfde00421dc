package app.booster.core;

/**
 * Posted when the home page's junk figure must change: refresh = scan again; otherwise getJunkSize() carries the
 * junk size in bytes to show (0: none given).
 */
public class JunkSizeEvent
{
    private final boolean refresh;
    private final long junkSize;

    public JunkSizeEvent(boolean refresh)
    {
        this(refresh, 0L);
    }

    public JunkSizeEvent(boolean refresh, long junkSize)
    {
        this.refresh = refresh;
        this.junkSize = junkSize;
    }

    public boolean isRefresh()
    {
        return refresh;
    }

    public long getJunkSize()
    {
        return junkSize;
    }
}
