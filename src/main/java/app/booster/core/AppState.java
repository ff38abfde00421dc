package app.booster.core;

/** Process-wide flags: a release build, and whether the ad SDKs have been initialised. */
public final class AppState
{
    public static boolean isRelease = false;
    public static boolean adSdkInitialized = false;

    private AppState()
    {
    }
}
