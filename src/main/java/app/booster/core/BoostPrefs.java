/*
 * Static accessors over one private SharedPreferences file, plus a few in-memory static counters
 * and times. Most getters and setters pair up on a key constant. Others build keys from a prefix
 * joined to a ScanCategory key, a CleanType key or a caller's string. Daily counters are cleared
 * by refreshDailyCounters over a rolling 24-hour window measured from a stored day start, and the
 * session counter is gated by the last update time. Methods that take a Context open the same file
 * through that context; all the others go through BoostApplication.getInstance(). Each setter
 * writes with either apply, which is asynchronous, or commit, which is synchronous.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

public class BoostPrefs {
    /**
     * Every key below lives in the file named by PREFS_NAME. The *_PREFIX constants are
     * concatenated with a category key, type key or caller string, giving one stored entry per
     * item.
     */
    private static final String PREFS_NAME = StringLookup.decode("");
    private static final String STAT_KEY = StringLookup.decode("");
    private static final String COUNT_P_KEY = StringLookup.decode("");
    private static final String COUNT_P2_KEY = StringLookup.decode("");
    private static final String COUNT_K_KEY = StringLookup.decode("");
    private static final String COUNT_H_KEY = StringLookup.decode("");
    private static final String COUNT_F_KEY = StringLookup.decode("");
    private static final String COUNT_R_KEY = StringLookup.decode("");
    private static final String RATED_KEY = StringLookup.decode("");
    private static final String ONBOARDED_KEY = StringLookup.decode("");
    private static final String LIMIT_KEY = StringLookup.decode("");
    private static final String LAST_START_KEY = StringLookup.decode("");
    private static final String TEXT_G_KEY = StringLookup.decode("");
    private static final String TIME_I_KEY = StringLookup.decode("");
    private static final String TIME_M_PREFIX = StringLookup.decode("");
    private static final String INT_T_PREFIX = StringLookup.decode("");
    private static final String INT_S_PREFIX = StringLookup.decode("");
    private static final String BOOL_Q_PREFIX = StringLookup.decode("");
    private static final String SAVED_TEXT_KEY = StringLookup.decode("");
    private static final String SAVED_STRING_KEY = StringLookup.decode("");
    public static final String SAVED_TEXT_KEY_2 = StringLookup.decode("");
    private static final String TOKEN_KEY = StringLookup.decode("");
    private static final String ADS_FLAG_KEY = StringLookup.decode("");
    private static final String PREMIUM_KEY = StringLookup.decode("");
    private static final String NOTIFY_KEY = StringLookup.decode("");
    private static final String SETUP_DONE_KEY = StringLookup.decode("");
    private static final String DAY_START_KEY = StringLookup.decode("");
    private static final String DAY_COUNT_KEY = StringLookup.decode("");
    private static final String ENTRY_COUNT_KEY = StringLookup.decode("");
    private static final String SESSION_COUNT_KEY = StringLookup.decode("");
    private static final String SESSION_DAILY_KEY = StringLookup.decode("");
    private static final String LAST_UPDATE_KEY = StringLookup.decode("");
    private static final String RECORD_TIME_KEY = StringLookup.decode("");
    private static final String DISPLAY_COUNT_KEY = StringLookup.decode("");
    private static final String STATUS_COUNT_KEY = StringLookup.decode("");
    private static final String CLEANED_KEY = StringLookup.decode("");
    private static final String TYPE_COUNT_PREFIX = StringLookup.decode("");
    private static final String CATEGORY_COUNT_PREFIX = StringLookup.decode("");
    private static final String CATEGORY_LEVEL2_PREFIX = StringLookup.decode("");
    private static final String CATEGORY_TIME_PREFIX = StringLookup.decode("");
    private static final String CATEGORY_R_COUNT_PREFIX = StringLookup.decode("");
    /**
     * These public static values exist only in memory. They start at 0 whenever the class loads,
     * and no method here saves them to the preferences file.
     */
    public static int cleanCount = 0;
    public static int scanCount = 0;
    public static long lastScanTime = 0;
    public static long lastCleanTime = 0;
    public static int sessionCount = 0;
    /**
     * Returned by getLimit until setLimit has stored a value.
     */
    public static final int DEFAULT_LIMIT = 30;
    public static final int RETRY_COUNT = 5;
    public static final int DEFAULT_COUNT = 10;
    public static final int MIN_SPACING = 4;
    public static final int MAX_RETRIES = 5;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the window used by refreshDailyCounters and
     * getSessionCount.
     */
    private static final int ONE_DAY_MS = 86400000;
    public static long sessionStart = 0;

    /**
     * Returns false on every call and reads no stored state.
     */
    public static boolean isLegacyMode() {
        return false;
    }

    public static int getLimit() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(LIMIT_KEY, DEFAULT_LIMIT);
    }

    public static void setLimit(int limit) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(LIMIT_KEY, limit);
        // apply updates the in-memory copy at once and writes to disk in the background, so
        // getLimit sees the new value straight away.
        editor.apply();
    }

    public static void setCategoryTime(ScanCategory category, long time) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is CATEGORY_TIME_PREFIX followed by category.key, so each ScanCategory keeps its
        // own time.
        String key = CATEGORY_TIME_PREFIX + category.key;
        prefs.edit().putLong(key, time).apply();
    }

    public static long getCategoryTime(ScanCategory category) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = CATEGORY_TIME_PREFIX + category.key;
        // -1 marks a category whose time was never stored, which keeps it apart from a stored 0.
        return prefs.getLong(key, -1L);
    }

    public static void setCategoryCount(ScanCategory category, int count) {
        // This is the per-category daily counter. refreshDailyCounters resets it to 0, and
        // getCategoryCountDaily reads it back.
        String key = CATEGORY_COUNT_PREFIX + category.key;
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, count).apply();
    }

    public static void setRCategoryCount(ScanCategory category, int count) {
        // Writes the second per-category counter under CATEGORY_R_COUNT_PREFIX. The daily reset
        // does not touch it.
        String key = CATEGORY_R_COUNT_PREFIX + category.key;
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, count).apply();
    }

    public static void setCategoryLevel(ScanCategory category, int level) {
        // Stored per category under its own prefix; the daily reset leaves it alone.
        String key = CATEGORY_LEVEL2_PREFIX + category.key;
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, level).apply();
    }

    public static int getCategoryCount(ScanCategory category) {
        // Reads the CATEGORY_R_COUNT_PREFIX value written by setRCategoryCount, not the daily
        // counter written by setCategoryCount. It is 0 if the value was never set.
        String key = CATEGORY_R_COUNT_PREFIX + category.key;
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static int getCategoryCountDaily(ScanCategory category) {
        // Runs the reset check first, so a counter left over from an earlier window reads as 0.
        // Example: count 5 stored, then a read 25 hours after day start. The reset writes 0 with
        // apply, and since apply updates memory at once, the read returns 0.
        refreshDailyCounters();
        String key = CATEGORY_COUNT_PREFIX + category.key;
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static int getCategoryLevel(ScanCategory category) {
        String key = CATEGORY_LEVEL2_PREFIX + category.key;
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setTypeCount(CleanType type, int count) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is TYPE_COUNT_PREFIX followed by type.key; getTypeCount builds the same key and
        // defaults to 0.
        String key = TYPE_COUNT_PREFIX + type.key;
        prefs.edit().putInt(key, count).apply();
    }

    public static int getTypeCount(CleanType type) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = TYPE_COUNT_PREFIX + type.key;
        return prefs.getInt(key, 0);
    }

    public static void markCleaned() {
        // A one-way flag: no method here sets it back to false, and isCleaned defaults to false.
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(CLEANED_KEY, true).apply();
    }

    public static boolean isCleaned() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(CLEANED_KEY, false);
    }

    public static void setStatusCount(int count) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(STATUS_COUNT_KEY, count).apply();
    }

    public static int getStatusCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(STATUS_COUNT_KEY, 0);
    }

    public static void setDisplayCount(int count) {
        // Stored under DISPLAY_COUNT_KEY, which getFCountValue reads; getFCount reads COUNT_F_KEY
        // instead.
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(DISPLAY_COUNT_KEY, count).apply();
    }

    public static int getFCountValue() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(DISPLAY_COUNT_KEY, 0);
    }

    public static void setRecordTime(long time) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(RECORD_TIME_KEY, time).apply();
    }

    public static long getRecordTime() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(RECORD_TIME_KEY, 0);
    }

    public static void markSetupDone() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SETUP_DONE_KEY, true);
        // commit writes synchronously before returning, so the flag is on disk when the call ends.
        // Its boolean result is ignored.
        editor.commit();
    }

    public static boolean isSetupDone() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(SETUP_DONE_KEY, false);
    }

    public static void setAdsFlag(boolean enabled) {
        // Writes ADS_FLAG_KEY with commit. setAdsEnabled below writes a different key,
        // PREMIUM_KEY, with apply.
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(ADS_FLAG_KEY, enabled).commit();
    }

    public static void setAdsEnabled(boolean enabled) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PREMIUM_KEY, enabled).apply();
    }

    public static void setLastStart(long time) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(LAST_START_KEY, time).apply();
    }

    public static long getLastStart() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(LAST_START_KEY, 0);
    }

    public static void setEntryCount(int count) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(ENTRY_COUNT_KEY, count).apply();
    }

    public static int getEntryCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(ENTRY_COUNT_KEY, 0);
    }

    /**
     * Private, so only refreshDailyCounters moves the day start.
     */
    private static void setDayStart(long time) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(DAY_START_KEY, time).apply();
    }

    private static long getDayStart() {
        // 0 means no day start has been recorded, which refreshDailyCounters treats as the first
        // run.
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(DAY_START_KEY, 0);
    }

    public static void setDayCount(int count) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(DAY_COUNT_KEY, count).apply();
    }

    public static int getDayCount() {
        // Like getCategoryCountDaily, this runs the reset check so a stale day count reads as 0.
        refreshDailyCounters();
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(DAY_COUNT_KEY, 0);
    }

    // Records the first day start; afterwards clears the daily counters once more than a day has passed.
    public static void refreshDailyCounters() {
        long dayStart = getDayStart();
        long now = System.currentTimeMillis();
        if (dayStart == 0) {
            // On the first call it only records the start and returns; existing counters keep
            // their values.
            setDayStart(now);
            return;
        }
        // The test is strictly greater. Example: day start T and a call at T+86,400,000 ms resets
        // nothing, while a call at T+86,400,001 ms clears the counters.
        if (now - dayStart > ONE_DAY_MS) {
            setDayCount(0);
            // Only the CATEGORY_COUNT_PREFIX counters are cleared; R counts, levels, times and
            // type counts keep their values.
            for (ScanCategory category : ScanCategory.values()) {
                setCategoryCount(category, 0);
            }
            // The new window starts at the moment of the reset, not at a calendar boundary, so the
            // window start depends on when reads happen.
            setDayStart(now);
        }
    }

    public static void incrementDailySessions() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Reads SESSION_COUNT_KEY with no time check, and nothing in this class clears it, so it
        // goes up by one on every call.
        int count = getSessionDailyCount();
        editor.putInt(SESSION_COUNT_KEY, count + 1);
        editor.commit();
    }

    public static int getSessionDailyCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(SESSION_COUNT_KEY, 0);
    }

    public static void setSIntKey(String prefix, int value) {
        // The key is INT_S_PREFIX followed by the caller's string, and the value is committed
        // synchronously.
        String key = INT_S_PREFIX + prefix;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setPCount(int count) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored under COUNT_P2_KEY, which getPCount reads; setPCountValue writes the separate
        // COUNT_P_KEY.
        editor.putInt(COUNT_P2_KEY, count);
        editor.commit();
    }

    public static void setPCountValue(int count) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(COUNT_P_KEY, count);
        editor.commit();
    }

    public static void setFCount(Context context, int count) {
        // Opens the file through the given Context. The same name gives the same store as the
        // BoostApplication-based methods, so getFCount reads this value.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(COUNT_F_KEY, count);
        editor.apply();
    }

    public static int getFCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(COUNT_F_KEY, 0);
    }

    public static int getPCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(COUNT_P2_KEY, 0);
    }

    public static void setQFlag(String prefix, boolean value) {
        // The key is BOOL_Q_PREFIX followed by the caller's string.
        String key = BOOL_Q_PREFIX + prefix;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setHourCount(Context context, int count) {
        // COUNT_H_KEY is read back by getHCount, which defaults to 0.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(COUNT_H_KEY, count);
        editor.apply();
    }

    public static int getHCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(COUNT_H_KEY, 0);
    }

    public static void saveText(Context context, String text) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored under SAVED_TEXT_KEY, which getSavedStringValue reads. getSavedText reads
        // SAVED_STRING_KEY, which setVText writes.
        editor.putString(SAVED_TEXT_KEY, text);
        editor.apply();
    }

    public static String getSavedText() {
        // Returns an empty string when nothing was stored under SAVED_STRING_KEY.
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(SAVED_STRING_KEY, "");
    }

    public static void setVText(String text) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(SAVED_STRING_KEY, text).apply();
    }

    public static String getSavedStringValue() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(SAVED_TEXT_KEY, "");
    }

    public static void setGText(Context context, String text) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Read back by getGText, which defaults to an empty string.
        editor.putString(TEXT_G_KEY, text);
        editor.apply();
    }

    public static String getGText() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(TEXT_G_KEY, "");
    }

    public static void setITime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(TIME_I_KEY, time);
        editor.apply();
    }

    public static long getITime() {
        // -1 until setITime has stored a time.
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(TIME_I_KEY, -1);
    }

    public static void setMTime(String func, long value) {
        // The key is TIME_M_PREFIX followed by func, so each func has its own time; getMTime
        // returns 0 for a func never stored.
        String key = TIME_M_PREFIX + func;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getMTime(String func) {
        String key = TIME_M_PREFIX + func;
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void setTIntKey(String prefix, int value) {
        // Example: setTIntKey("x", 3) followed by getTIntValue("x") returns 3, while any string
        // not stored returns 0.
        String key = INT_T_PREFIX + prefix;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getTIntValue(String key) {
        String prefKey = INT_T_PREFIX + key;
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(prefKey, 0);
    }

    public static void incrementTCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Read, add one, apply: the first call on a fresh file stores 1, and getTCount then
        // returns 1.
        int count = prefs.getInt(STAT_KEY, 0);
        editor.putInt(STAT_KEY, count + 1);
        editor.apply();
    }

    public static int getTCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(STAT_KEY, 0);
    }

    public static void setAText(String text) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Read back by getAText, which defaults to an empty string.
        editor.putString(TOKEN_KEY, text);
        editor.apply();
    }

    public static String getAText() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(TOKEN_KEY, "");
    }

    public static void setRCount(int count) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(COUNT_R_KEY, count);
        // Committed synchronously under COUNT_R_KEY.
        editor.commit();
    }

    public static void setKCount(int count) {
        // Read back by getKCount, which defaults to 0.
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(COUNT_K_KEY, count).apply();
    }

    public static int getKCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(COUNT_K_KEY, 0);
    }

    public static boolean isNotificationEnabled() {
        // Defaults to false until setNotificationEnabled stores a value.
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(NOTIFY_KEY, false);
    }

    public static void setNotificationEnabled(boolean enabled) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(NOTIFY_KEY, enabled).apply();
    }

    public static void markOnboarded() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ONBOARDED_KEY, true);
        // A one-way flag committed synchronously; isOnboarded defaults to false.
        editor.commit();
    }

    public static boolean isOnboarded() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(ONBOARDED_KEY, false);
    }

    public static void markRated() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(RATED_KEY, true);
        // A one-way flag committed synchronously; isRated defaults to false.
        editor.commit();
    }

    public static boolean isRated() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(RATED_KEY, false);
    }

    public static void setLastUpdate(long time) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_UPDATE_KEY, time);
        // getSessionCount compares the current time with this value.
        editor.commit();
    }

    public static long getLastUpdate() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(LAST_UPDATE_KEY, 0);
    }

    public static void incrementSessionCount() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Read through getSessionCount, so a count whose last update is a day or more old starts
        // again from 0. Example: stored 7 with the last update two days ago writes 1.
        int count = getSessionCount();
        editor.putInt(SESSION_DAILY_KEY, count + 1);
        editor.commit();

        // Written after the count, so the next getSessionCount within a day returns the new value
        // instead of 0.
        setLastUpdate(System.currentTimeMillis());

        // Also increments SESSION_COUNT_KEY, which has no time window.
        incrementDailySessions();
    }

    // The session counter only counts while the last update is less than a day old.
    public static int getSessionCount() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastUpdate = getLastUpdate();
        long now = System.currentTimeMillis();
        // Example: last update 23 hours ago returns the stored value; 24 hours or more, or a last
        // update never set (0), returns 0. The stored value itself is left unchanged.
        if (now - lastUpdate < ONE_DAY_MS) {
            return prefs.getInt(SESSION_DAILY_KEY, 0);
        }
        return 0;
    }
}
