/*
 * Wraps one private SharedPreferences file that holds app settings, counters and timestamps. A
 * single instance, built as soon as the class loads, holds the file opened from the application
 * and is reached through getInstance. The static helpers instead take any Context and reopen the
 * file through getPrefs on every call. Setters write through Editor.apply, so the in-memory value
 * changes at once and the disk write happens in the background. Fixed-key accessors fetch their
 * key from StringLookup on each call, while the generic accessors take the caller's key or a
 * string resource id.
 */
package app.booster.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringRes;

import com.app.booster.app.BoostApplication;

import java.util.HashSet;
import java.util.Set;

public class AppPreferences {
    public static final int DEFAULT_SLOT = 4;
    /**
     * Resolved once at class load and shared by setStringFlag and getStringFlag, unlike the other
     * fixed keys, which are looked up on every call.
     */
    private static final String KEY_STRING_FLAG = StringLookup.lookup("");
    /**
     * Built when the class first loads, so BoostApplication.getInstance() must already return the
     * running application, because the constructor calls getSharedPreferences on it.
     */
    private static final AppPreferences INSTANCE = new AppPreferences(BoostApplication.getInstance());

    private final SharedPreferences prefs;
    /**
     * Kept for resolving the string and boolean resources used as keys, values and fallbacks.
     */
    private final Application application;

    private AppPreferences(Application application) {
        this.application = application;
        this.prefs = application.getSharedPreferences(StringLookup.lookup(""), Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the preferences file for the given context on each call; the static helpers below use
     * this rather than the singleton's handle.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringLookup.lookup(""), Context.MODE_PRIVATE);
    }

    public static void removeKey(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    public static void putTimeNow(Context context, String key) {
        getPrefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * Stores zero instead of removing the key, so getLongValue reads 0 either way, but the key
     * still appears in getAllKeys and still counts for hasAnyKeys.
     */
    public static void resetTime(Context context, String key) {
        getPrefs(context).edit().putLong(key, 0L).apply();
    }

    public static long getLongValue(Context context, String key) {
        return getPrefs(context).getLong(key, 0L);
    }

    public static Set<String> getAllKeys(Context context) {
        // Copies the key set into a new HashSet, so callers can change the result without touching
        // the map returned by getAll.
        return new HashSet<>(getPrefs(context).getAll().keySet());
    }

    public static boolean hasAnyKeys(Context context) {
        return getPrefs(context).getAll().keySet().size() != 0;
    }

    /**
     * Defaults to true while nothing has been stored under this key.
     */
    public boolean isFirstRun() {
        return prefs.getBoolean(StringLookup.lookup(""), true);
    }

    public void setBooleanFlag(boolean isActive) {
        prefs.edit().putBoolean(StringLookup.lookup(""), isActive).apply();
    }

    public boolean getBooleanCompat(String key, boolean defaultValue) {
        return getBooleanValue(key, defaultValue);
    }

    public void saveCurrentTime() {
        prefs.edit().putLong(StringLookup.lookup(""), System.currentTimeMillis()).apply();
    }

    public long getSavedTime() {
        return prefs.getLong(StringLookup.lookup(""), 0L);
    }

    public void setStringFlag(String value) {
        prefs.edit().putString(KEY_STRING_FLAG, value).apply();
    }

    public String getStringFlag() {
        return prefs.getString(KEY_STRING_FLAG, "");
    }

    public void setIntFlag(int theme) {
        prefs.edit().putInt(StringLookup.lookup(""), theme).apply();
    }

    /**
     * Defaults to 1, not 0, when the key is absent.
     */
    public int getIntWithDefaultOne() {
        return prefs.getInt(StringLookup.lookup(""), 1);
    }

    /**
     * Reads, then writes: from a missing key it stores 0 + 1 = 1, and getCount sees the new value
     * at once because apply updates memory first.
     */
    public void incrementCount() {
        int currentCount = getCount();
        int newCount = currentCount + 1;
        prefs.edit().putInt(StringLookup.lookup(""), newCount).apply();
    }

    public int getCount() {
        return prefs.getInt(StringLookup.lookup(""), 0);
    }

    public void resetCount() {
        prefs.edit().putInt(StringLookup.lookup(""), 0).apply();
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt(StringLookup.lookup(""), count).apply();
    }

    public int getSessionCount() {
        return prefs.getInt(StringLookup.lookup(""), 0);
    }

    public void setPromptCount(int count) {
        prefs.edit().putInt(StringLookup.lookup(""), count).apply();
    }

    public int getIntFlag() {
        return prefs.getInt(StringLookup.lookup(""), 0);
    }

    public int getIntValue(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putIntValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Parses a value stored as a String: "12" gives 12. A missing key (parseInt of null), text
     * such as "abc", or a key holding a non-String value (getString throws ClassCastException) all
     * end in the catch and give null.
     */
    public Integer getIntOrNull(String key) {
        try {
            return Integer.parseInt(getStringOrNull(key));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resolves the key from a string resource. A stored value under that key wins; otherwise the
     * fallback resource's text is returned and is not saved.
     */
    public String getStringOrFallback(@StringRes int keyResId, @StringRes int fallbackResId) {
        String safeKey = application.getString(keyResId);
        return prefs.contains(safeKey) ?
                prefs.getString(safeKey, null) :
                application.getString(fallbackResId);
    }

    public String getStringOrNull(String key) {
        return prefs.getString(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Picks the typed put by the runtime class of value; a null or any other type throws before
     * apply, so nothing is written.
     */
    public void putAny(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();

        if (value instanceof String) editor.putString(key, (String) value);
        else if (value instanceof Integer) editor.putInt(key, (int) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (float) value);
        else if (value instanceof Long) editor.putLong(key, (long) value);
        else throw new IllegalArgumentException(StringLookup.lookup(""));

        editor.apply();
    }

    public void putStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putStringEdit(String k, String v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(k, v);
        editor.apply();
    }

    /**
     * Both key and value come from resources, so the stored flag is the boolean resource's value
     * at the moment of the call.
     */
    public void putBooleanFromResource(@StringRes int keyResId, int booleanResId) {
        prefs.edit()
                .putBoolean(
                        application.getString(keyResId),
                        application.getResources().getBoolean(booleanResId)
                )
                .apply();
    }

    public void putBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void removeKey(String key) {
        prefs.edit().remove(key).apply();
    }
}
