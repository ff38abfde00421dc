/*
 * Keeps long and int values under string keys in one private SharedPreferences file, through a
 * single instance built lazily on the application object.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** Small key-value store for the reminder bookkeeping (SharedPreferences). */
public final class KeyValueStore
{
    private static final String FILE_NAME = "key_value_store";
    private static KeyValueStore instance;

    private final SharedPreferences prefs;

    private KeyValueStore(Context context)
    {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads calling first cannot build two instances.
     */
    public static synchronized KeyValueStore getInstance()
    {
        if (instance == null)
        {
            instance = new KeyValueStore(BoostApplication.getInstance());
        }
        return instance;
    }

    public long getLong(String key, long defValue)
    {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value)
    {
        // apply writes to disk in the background, yet getLong on this instance sees the new value
        // at once.
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue)
    {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value)
    {
        prefs.edit().putInt(key, value).apply();
    }
}
