package app.booster.core;

import android.os.Build;

/** Differences between Android versions that the start-up code works around. */
public final class RomUtils
{
    private RomUtils()
    {
    }

    /** From Android 10 on, WebView keeps a second data directory whose lock file may be stale too. */
    public static boolean needsExtraWebViewDir()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
