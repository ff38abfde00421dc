package app.booster.core;

/** Build-time switches. */
public final class BuildFlags
{
    /** Debug logging; off in the shipped app. */
    public static final boolean DEBUG = false;

    private BuildFlags()
    {
    }
}
