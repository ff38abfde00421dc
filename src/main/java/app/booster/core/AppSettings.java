/*
 * Static getters and setters for the app's settings, counters and timestamps, over two preferences
 * files opened when the class loads: sessionPrefs holds only the session id and prefs holds
 * everything else. Key and file names come from StringDecoder.decode at class load. Each getter
 * has a default of its own, so a value never written reads as that default. Every setter except
 * setSelectedIndex writes with apply.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

public class AppSettings {

    /**
     * Keys come from StringDecoder.decode when the class loads; only KEY_RATED is visible outside
     * the class.
     */
    private static final String KEY_RESERVED = StringDecoder.decode("");
    private static final String KEY_USER_TOKEN = StringDecoder.decode("");
    private static final String KEY_LAST_UPDATE_TIME = StringDecoder.decode("");
    private static final String KEY_SPARE = StringDecoder.decode("");
    private static final String KEY_NOTIFICATION_ON = StringDecoder.decode("");
    private static final String KEY_LAST_SCAN_TIME = StringDecoder.decode("");
    private static final String KEY_FIRST_LAUNCH = StringDecoder.decode("");
    private static final String KEY_BATTERY_TIP_SHOWN = StringDecoder.decode("");
    private static final String KEY_LAST_BOOST_TIME = StringDecoder.decode("");
    private static final String KEY_LAST_CLEAN_TIME = StringDecoder.decode("");
    private static final String KEY_SELECTED_INDEX = StringDecoder.decode("");
    private static final String KEY_LAST_CHECK_TIME = StringDecoder.decode("");
    private static final String KEY_LAST_SOURCE = StringDecoder.decode("");
    private static final String KEY_AUTO_CLEAN_ON = StringDecoder.decode("");
    private static final String KEY_LAST_PACKAGE = StringDecoder.decode("");
    private static final String KEY_SCAN_COUNT = StringDecoder.decode("");
    private static final String KEY_CLEAN_COUNT = StringDecoder.decode("");
    private static final String KEY_SCORE_FACTOR = StringDecoder.decode("");
    private static final String KEY_THRESHOLD = StringDecoder.decode("");
    public static final String KEY_RATED = StringDecoder.decode("");

    /**
     * Both files are opened when the class first loads, so the class must not be touched before
     * BoostApplication.getInstance() can return the application.
     */
    private static SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    private static SharedPreferences sessionPrefs = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    /**
     * These keys are not final, unlike the ones above, though nothing in the class reassigns them.
     */
    private static String KEY_NICKNAME = StringDecoder.decode("");
    private static String KEY_DEVICE_ID = StringDecoder.decode("");
    private static String KEY_CLEAN_TIP_SHOWN = StringDecoder.decode("");
    private static String KEY_SESSION_ID = StringDecoder.decode("");
    private static String KEY_INIT_DONE = StringDecoder.decode("");
    private static String KEY_PERMISSION_GRANTED = StringDecoder.decode("");
    private static String KEY_AD_ENABLED = StringDecoder.decode("");
    private static String KEY_GUIDE_SHOWN = StringDecoder.decode("");
    /**
     * These two keys are plain literals rather than decoded.
     */
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_SHORTCUT_PROMPT_TIME = "shortcut_prompt_time";

    public static boolean isAutoCleanOn() {
        // Reads as on until setAutoCleanOn(false) is stored.
        return prefs.getBoolean(KEY_AUTO_CLEAN_ON, true);
    }

    public static boolean isCleanTipShown() {
        return prefs.getBoolean(KEY_CLEAN_TIP_SHOWN, false);
    }

    public static boolean isBatteryTipShown() {
        return prefs.getBoolean(KEY_BATTERY_TIP_SHOWN, false);
    }

    public static void setSelectedIndex(int index) {
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded; that result is dropped here.
        prefs.edit().putInt(KEY_SELECTED_INDEX, index).commit();
    }

    public static void setLastCleanTime(Long time) {
        // putLong unboxes the Long, so a null time throws NullPointerException; the same holds for
        // setLastScanTime and setLastBoostTime.
        prefs.edit().putLong(KEY_LAST_CLEAN_TIME, time).apply();
    }

    public static void setRated(boolean rated) {
        prefs.edit().putBoolean(KEY_RATED, rated).apply();
    }

    public static void setScoreFactor(float value) {
        prefs.edit().putFloat(KEY_SCORE_FACTOR, value).apply();
    }

    public static void setThreshold(int value) {
        prefs.edit().putInt(KEY_THRESHOLD, value).apply();
    }

    public static void setNotificationOn(boolean on) {
        prefs.edit().putBoolean(KEY_NOTIFICATION_ON, on).apply();
    }

    public static void setLastScanTime(Long time) {
        prefs.edit().putLong(KEY_LAST_SCAN_TIME, time).apply();
    }

    public static void setNickname(String name) {
        prefs.edit().putString(KEY_NICKNAME, name).apply();
    }

    public static void setSessionId(String id) {
        // This is the only write to sessionPrefs; getSessionId reads from the same file.
        sessionPrefs.edit().putString(KEY_SESSION_ID, id).apply();
    }

    public static void setLastSource(String source) {
        prefs.edit().putString(KEY_LAST_SOURCE, source).apply();
    }

    public static void setLastPackage(String pkg) {
        prefs.edit().putString(KEY_LAST_PACKAGE, pkg).apply();
    }

    public static void setAdEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_AD_ENABLED, enabled).apply();
    }

    public static void clearFirstLaunch() {
        // The flag only ever goes to false here; isFirstLaunch reads true until this runs.
        prefs.edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
    }

    public static void setAutoCleanOn(boolean on) {
        prefs.edit().putBoolean(KEY_AUTO_CLEAN_ON, on).apply();
    }

    public static void setCleanTipShown(boolean shown) {
        prefs.edit().putBoolean(KEY_CLEAN_TIP_SHOWN, shown).apply();
    }

    public static void setGuideShown(boolean shown) {
        prefs.edit().putBoolean(KEY_GUIDE_SHOWN, shown).apply();
    }

    public static void setLastCheckTime(long time) {
        prefs.edit().putLong(KEY_LAST_CHECK_TIME, time).apply();
    }

    public static void setPermissionGranted(boolean granted) {
        prefs.edit().putBoolean(KEY_PERMISSION_GRANTED, granted).apply();
    }

    public static void setDeviceId(String id) {
        prefs.edit().putString(KEY_DEVICE_ID, id).apply();
    }

    public static void setBatteryTipShown(boolean shown) {
        prefs.edit().putBoolean(KEY_BATTERY_TIP_SHOWN, shown).apply();
    }

    public static void setLastBoostTime(Long time) {
        prefs.edit().putLong(KEY_LAST_BOOST_TIME, time).apply();
    }

    public static void setScanCount(int count) {
        prefs.edit().putInt(KEY_SCAN_COUNT, count).apply();
    }

    public static void setCleanCount(int count) {
        prefs.edit().putInt(KEY_CLEAN_COUNT, count).apply();
    }

    public static boolean isInitDone() {
        return prefs.getBoolean(KEY_INIT_DONE, false);
    }

    public static void setLastUpdateTime(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
    }

    public static void markInitDone() {
        // Once this is set, isMediumRiskAllowed and isLockSaverRiskAllowed answer from the stored
        // permission flag instead of the scene rules.
        prefs.edit().putBoolean(KEY_INIT_DONE, true).apply();
    }

    public static void setUserToken(String token) {
        prefs.edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static long getLastCleanTime() {
        return prefs.getLong(KEY_LAST_CLEAN_TIME, 0);
    }

    public static boolean isRated() {
        return prefs.getBoolean(KEY_RATED, false);
    }

    public static float getScoreFactor() {
        return prefs.getFloat(KEY_SCORE_FACTOR, 0.0F);
    }

    public static int getThreshold() {
        // Reads 20 until setThreshold stores another value.
        return prefs.getInt(KEY_THRESHOLD, 20);
    }

    public static long getLastScanTime() {
        return prefs.getLong(KEY_LAST_SCAN_TIME, 0);
    }

    public static String getNickname() {
        return prefs.getString(KEY_NICKNAME, "");
    }

    public static String getSessionId() {
        return sessionPrefs.getString(KEY_SESSION_ID, "");
    }

    public static String getLastSource() {
        // Reads null, not an empty string, when never set, unlike getNickname and getSessionId,
        // which default to empty strings.
        return prefs.getString(KEY_LAST_SOURCE, null);
    }

    public static String getLastPackage() {
        return prefs.getString(KEY_LAST_PACKAGE, null);
    }

    public static boolean isAdEnabled() {
        return prefs.getBoolean(KEY_AD_ENABLED, true);
    }

    public static boolean isGuideShown() {
        // Reads true until setGuideShown(false) is stored.
        return prefs.getBoolean(KEY_GUIDE_SHOWN, true);
    }

    public static long getLastCheckTime() {
        return prefs.getLong(KEY_LAST_CHECK_TIME, 0L);
    }

    public static boolean isPermissionGranted() {
        return prefs.getBoolean(KEY_PERMISSION_GRANTED, false);
    }

    public static boolean isMediumRiskAllowed() {
        // Before markInitDone, the MEDIUM_RISK scene rule decides; afterwards only the stored
        // permission flag does, whatever the rule says.
        if (isInitDone()) {
            return isPermissionGranted();
        }
        return SceneConfig.getSceneRule(SceneConstants.AdPlacement.MEDIUM_RISK).isAllowed();
    }

    public static boolean isLockSaverRiskAllowed() {
        // After markInitDone, the stored permission flag decides, as in isMediumRiskAllowed.
        if (isInitDone()) {
            return isPermissionGranted();
        }
        return SceneConfig.getSceneRule(SceneConstants.AdPlacement.LOCK_SAVER_RISK).isBlocked();
    }

    public static String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, "");
    }

    public static long getLastBoostTime() {
        return prefs.getLong(KEY_LAST_BOOST_TIME, 0);
    }

    public static int getScanCount() {
        return prefs.getInt(KEY_SCAN_COUNT, 0);
    }

    public static int getCleanCount() {
        return prefs.getInt(KEY_CLEAN_COUNT, 0);
    }

    public static long getLastUpdateTime() {
        return prefs.getLong(KEY_LAST_UPDATE_TIME, 0L);
    }

    public static boolean isNotificationOn() {
        return prefs.getBoolean(KEY_NOTIFICATION_ON, false);
    }

    public static String getUserToken() {
        return prefs.getString(KEY_USER_TOKEN, "");
    }

    public static int getSelectedIndex() {
        // Reads -1 until setSelectedIndex stores an index.
        return prefs.getInt(KEY_SELECTED_INDEX, -1);
    }

    public static boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reads as a first launch until clearFirstLaunch
        // runs.
        return prefs.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static long getLaunchCount() {
        // Stored as a long; counting a launch takes a getLaunchCount and then a setLaunchCount
        // with the new value, as two separate calls.
        return prefs.getLong(KEY_LAUNCH_COUNT, 0L);
    }

    public static void setLaunchCount(long count) {
        prefs.edit().putLong(KEY_LAUNCH_COUNT, count).apply();
    }

    public static long getShortcutPromptTime() {
        // Reads 0 until setShortcutPromptTime stores a time.
        return prefs.getLong(KEY_SHORTCUT_PROMPT_TIME, 0L);
    }

    public static void setShortcutPromptTime(long time) {
        prefs.edit().putLong(KEY_SHORTCUT_PROMPT_TIME, time).apply();
    }
}
