package app.booster.core;

/** Outcome of the network security check; key goes into the result page's extras and the stats. */
public enum SecurityLevel
{
    Safe("safe"),
    Unencrypted("unencrypted"),
    Unavailable("unavailable");

    public final String key;

    SecurityLevel(String key)
    {
        this.key = key;
    }
}
