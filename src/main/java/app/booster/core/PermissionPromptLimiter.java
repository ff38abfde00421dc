package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the usage-access prompt to once a day. */
public final class PermissionPromptLimiter
{
    private static final String PREFS = "permission_prompt";
    private static final String KEY_LAST_SHOWN = "last_shown";
    private static final long INTERVAL_MS = 24 * 60 * 60 * 1000L;

    private PermissionPromptLimiter()
    {
    }

    /** True when the prompt was shown less than a day ago; otherwise records this showing and returns false. */
    public static boolean shouldSkip(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_LAST_SHOWN, 0L);
        if (last > 0 && now - last < INTERVAL_MS)
        {
            return true;
        }
        prefs.edit().putLong(KEY_LAST_SHOWN, now).apply();
        return false;
    }
}
