/*
 * Reads and writes two values in a private SharedPreferences file, fetched again on each call
 * through the application singleton. Writes use apply(), so they are queued and written in the
 * background rather than saved before the setter returns.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** RecordDatabase's stored state: whether it is ready, and the last id paged to. */
public final class Preferences
{
    private static final String PREFS = "record_db";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_LAST_ID = "last_id";

    private Preferences()
    {
    }

    private static SharedPreferences prefs()
    {
        return BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setFlag(boolean flag)
    {
        prefs().edit().putBoolean(KEY_FLAG, flag).apply();
    }

    public static long getLastId()
    {
        // An id that was never stored reads as 0.
        return prefs().getLong(KEY_LAST_ID, 0L);
    }

    public static void setLastId(long id)
    {
        prefs().edit().putLong(KEY_LAST_ID, id).apply();
    }
}
