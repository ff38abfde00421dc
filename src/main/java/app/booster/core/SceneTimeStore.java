/*
 * Keeps three last-shown times as longs in the private "scene_time_store" prefs, under the keys
 * "medium", "lock" and "recharge". One instance, tied to the application context, serves every
 * reader and writer.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

/** When the lock-screen, medium-risk and recharge pages were last shown (written by the scene engine). */
public class SceneTimeStore
{
    private static SceneTimeStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SceneTimeStore(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences("scene_time_store", Context.MODE_PRIVATE);
    }

    public static synchronized SceneTimeStore getInstance(Context context)
    {
        // Builds a new instance when none exists or when the application context differs from the
        // one held, so the store only ever keeps the application's context.
        if (instance == null || instance.context != context.getApplicationContext())
        {
            instance = new SceneTimeStore(context.getApplicationContext());
        }
        return instance;
    }

    public long getMediumShowTime()
    {
        // Gives 0 when the page has not been recorded yet; the same default holds for the other
        // two getters.
        return prefs.getLong("medium", 0L);
    }

    public long getLockShowTime()
    {
        return prefs.getLong("lock", 0L);
    }

    public long getRechargeShowTime()
    {
        return prefs.getLong("recharge", 0L);
    }

    public void setMediumShowTime(long time)
    {
        // apply updates the in-memory prefs at once and writes to disk in the background, without
        // reporting failure.
        prefs.edit().putLong("medium", time).apply();
    }

    public void setLockShowTime(long time)
    {
        prefs.edit().putLong("lock", time).apply();
    }

    public void setRechargeShowTime(long time)
    {
        prefs.edit().putLong("recharge", time).apply();
    }
}
