/*
 * Writes two facts to the "junk_clean" preferences file: when the junk clean last showed its full
 * result, and which apps it stopped. Nothing here reads them back.
 */
package app.booster.core;

import android.content.Context;

import java.util.HashSet;
import java.util.List;

/** What the junk clean records of the apps it stopped: when, and which. */
public final class AppPrefs
{
    private static final String FILE = "junk_clean";
    private static final String KEY_LAST_FULL_SHOW_TIME = "last_full_show_time";
    private static final String KEY_CACHED_LIST = "cached_list";

    private AppPrefs()
    {
    }

    public static void setLastFullShowTime(Context context, long time)
    {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_FULL_SHOW_TIME, time).apply();
    }

    public static void setCachedList(Context context, List<String> packages)
    {
        // The packages are stored as a set, so duplicate names collapse into one and the list
        // order is lost.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_CACHED_LIST, new HashSet<>(packages)).apply();
    }
}
