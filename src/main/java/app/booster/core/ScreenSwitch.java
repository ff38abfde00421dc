package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's switches of the screen pages (lock screen, medium risk, fallback) and of the guard, kept in prefs.
 * The pages are on until switched off; the guard is off until switched on (with its time).
 */
public class ScreenSwitch
{
    private static SharedPreferences prefs()
    {
        return AppContextHolder.getContext().getSharedPreferences("screen_switch", Context.MODE_PRIVATE);
    }

    public static boolean isLockScreenOn()
    {
        return prefs().getBoolean("lock_screen", true);
    }

    public static boolean isMediumRiskOn()
    {
        return prefs().getBoolean("medium_risk", true);
    }

    public static boolean isFallbackOn()
    {
        return prefs().getBoolean("fallback", false);
    }

    public static boolean isGuardOn()
    {
        return prefs().getBoolean("guard", false);
    }

    public static long getGuardTime()
    {
        return prefs().getLong("guard_time", 0L);
    }
}
