/*
 * Stores a single flag, whether the network check's scan was cancelled, in the private
 * "network_check" prefs. The flag is set through one process-wide instance that is bound to the
 * application.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** Remembers that the user stopped the network check. */
public final class SpUtil
{
    private static final String FILE_NAME = "network_check";
    private static final String KEY_SCAN_CANCELLED = "scan_cancelled";
    private static SpUtil instance;

    private final SharedPreferences prefs;

    private SpUtil(Context context)
    {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance()
    {
        if (instance == null)
        {
            instance = new SpUtil(BoostApplication.getInstance());
        }
        return instance;
    }

    public void setScanCancelled(boolean cancelled)
    {
        // apply saves in the background and gives no sign of failure.
        prefs.edit().putBoolean(KEY_SCAN_CANCELLED, cancelled).apply();
    }
}
