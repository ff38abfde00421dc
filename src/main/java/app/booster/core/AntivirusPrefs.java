/*
 * Keeps the antivirus scan's outcome in the private "antivirus" preferences file, behind one
 * shared instance whose typed getters and putters take the KEY_ constants. Each call reopens the
 * file through the application instance, so the class holds no state of its own. Writes use apply,
 * so they return before the value reaches disk, though a later read in the same process already
 * sees it.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** Stored outcome of the antivirus scan: its date, the number of risks and the risky apps. */
public class AntivirusPrefs
{
    public static final String KEY_SCAN_TIME = "antivirus_scan_time";
    public static final String KEY_RISK_COUNT = "antivirus_risk_count";
    /** JSON object: {@link #JSON_VIRUS} and {@link #JSON_WARNING}, each an array of package names. */
    public static final String KEY_RISKS = "antivirus_risks";
    public static final String JSON_VIRUS = "virus";
    public static final String JSON_WARNING = "warning";

    private static final AntivirusPrefs INSTANCE = new AntivirusPrefs();

    public static AntivirusPrefs getInstance()
    {
        return INSTANCE;
    }

    private SharedPreferences prefs()
    {
        // The file is looked up on each call instead of being held, so creating INSTANCE never
        // touches the application; it is needed only at the first read or write.
        return BoostApplication.getInstance().getSharedPreferences("antivirus", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue)
    {
        return prefs().getLong(key, defValue);
    }

    public int getInt(String key, int defValue)
    {
        return prefs().getInt(key, defValue);
    }

    public String getString(String key, String defValue)
    {
        return prefs().getString(key, defValue);
    }

    public void putLong(String key, long value)
    {
        prefs().edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value)
    {
        prefs().edit().putInt(key, value).apply();
    }

    public void putString(String key, String value)
    {
        prefs().edit().putString(key, value).apply();
    }
}
