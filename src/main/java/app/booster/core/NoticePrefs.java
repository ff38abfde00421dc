/*
 * Keeps one boolean in its own private preferences file: setPending() writes it and isPending()
 * reads it, false until first written.
 */
package app.booster.core;

import android.content.Context;

/** Whether a start-up notice is still owed when the network check opens. */
public final class NoticePrefs
{
    private static final String FILE_NAME = "network_check";
    private static final String KEY_PENDING = "notice_pending";

    private NoticePrefs()
    {
    }

    public static boolean isPending(Context context)
    {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PENDING, false);
    }

    public static void setPending(Context context, boolean pending)
    {
        // apply() writes to disk in the background, but the in-memory value changes at once, so an
        // isPending() right after sees the new value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PENDING, pending).apply();
    }
}
