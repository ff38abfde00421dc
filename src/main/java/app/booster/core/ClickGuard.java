package app.booster.core;

import android.os.SystemClock;
import android.view.View;

/** Drops a second tap that follows the previous one within half a second. */
public final class ClickGuard
{
    private static final long MIN_INTERVAL_MS = 500L;
    private static long lastClickTime;

    private ClickGuard()
    {
    }

    public static synchronized boolean isFastClick(View view)
    {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        if (!fast)
        {
            lastClickTime = now;
        }
        return fast;
    }
}
