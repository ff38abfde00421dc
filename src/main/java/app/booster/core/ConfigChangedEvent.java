package app.booster.core;

/**
 * Posted when the home page's junk figure must change: refresh = scan again; otherwise getTimestamp() carries the
 * junk size in bytes to show (0: none given).
 */
public class ConfigChangedEvent
{
    private final boolean refresh;
    private final long timestamp;

    public ConfigChangedEvent(boolean refresh)
    {
        this(refresh, 0L);
    }

    public ConfigChangedEvent(boolean refresh, long timestamp)
    {
        this.refresh = refresh;
        this.timestamp = timestamp;
    }

    public boolean isRefresh()
    {
        return refresh;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
