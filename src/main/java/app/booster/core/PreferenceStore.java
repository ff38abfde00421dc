/*
 * Stores the app's flags, counters and times as typed values in one private preferences file,
 * reading and writing through PrefsStore's get and put methods. A getter and its setter meet only
 * through the key string they both name, so changing a key on one side alone cuts them apart and
 * the getter falls back to its default. One lazily made instance is shared, and the static
 * shortcuts at the end reach the same file through getInstance().
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings and bookkeeping values (one preferences file). A value that one file writes under one name and
 * another reads under another name is kept under one key.
 */
public class PreferenceStore extends PrefsStore
{
    /**
     * Every key in this class, constant or inline, lives in this one file.
     */
    private static final String FILE = "preference_store";
    private static final String KEY_LAST_REPORT_TIME = "last_report_time";
    private static final String KEY_LAST_TICK_TIME = "last_tick_time";
    private static final String KEY_USAGE_MINUTES = "usage_minutes";
    private static final String KEY_USAGE_EVENT_REPORTED = "usage_event_reported";
    private static final String KEY_FEATURE_ENABLED = "feature_enabled";
    private static final String KEY_SIGNATURE_TAG = "signature_tag";
    private static final String KEY_WHITELIST = "whitelist";

    /**
     * volatile so that a thread reading instance outside the lock sees a fully built object, not a
     * half-set one.
     */
    private static volatile PreferenceStore instance;

    public static PreferenceStore getInstance()
    {
        // Double-checked: the lock is taken only while no instance exists, and the second check
        // inside stops two threads that both saw null from each building one.
        if (instance == null)
        {
            synchronized (PreferenceStore.class)
            {
                if (instance == null)
                {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    @Override
    public SharedPreferences createPrefs()
    {
        // Built from the Application context rather than a page's, so the store holds on to no
        // activity.
        return BoostApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The Context keeps the preferences object; asking it each time follows the running Application. */
    @Override
    public boolean shouldCachePrefs()
    {
        return false;
    }

    /** SharedPreferences are one object per file in the process, always current: nothing to reload. */
    public void reload()
    {
    }

    public boolean isLaunchBoostShown()
    {
        // False until setLaunchBoostShown(true) is called.
        return getBoolean("launch_boost_shown", false);
    }

    public boolean isPrivacyAgreed()
    {
        return getBoolean("privacy_agreed", false);
    }

    public boolean isReturningFromAd()
    {
        return getBoolean("returning_from_ad", false);
    }

    public long getNotificationGuideTime()
    {
        // Read under the key that setNotificationManagerOpenTime() writes; 0 when nothing is
        // stored.
        return getLong("notification_manager_open_time", 0L);
    }

    public int getInterstitialCount()
    {
        // The counters in this block read 0 until their setter first writes them.
        return getInt("interstitial_count", 0);
    }

    public int getDailyLaunchCount()
    {
        return getInt("daily_launch_count", 0);
    }

    public int getWallpaperGuideCount()
    {
        return getInt("wallpaper_guide_count", 0);
    }

    public int getExitVariant()
    {
        return getInt("exit_variant", 0);
    }

    public int getExitAdCount()
    {
        return getInt("exit_ad_count", 0);
    }

    public long getWallpaperGuideTime()
    {
        // Times are stored as the caller gives them; 0 means nothing stored unless a getter names
        // another default.
        return getLong("wallpaper_guide_time", 0L);
    }

    public long getExitVariantTime()
    {
        return getLong("exit_variant_time", 0L);
    }

    public long getLastLaunchTime()
    {
        return getLong("last_launch_time", 0L);
    }

    public long getCleanedSize()
    {
        return getLong("cleaned_size", 0L);
    }

    public boolean isJunkCleaned()
    {
        return getBoolean("junk_cleaned", false);
    }

    public long getLastBoostTime()
    {
        return getLong("last_boost_time", 0L);
    }

    public long getLastCoolTime()
    {
        return getLong("last_cool_time", 0L);
    }

    public long getLastBatterySaveTime()
    {
        return getLong("last_battery_save_time", 0L);
    }

    public long getExitAdDate()
    {
        return getLong("exit_ad_date", 0L);
    }

    public int getHiddenNotificationCount()
    {
        return getInt("hidden_notification_count", 0);
    }

    public long getLastActionTime()
    {
        return getLong("last_action_time", 0L);
    }

    public boolean isGuideEnabled()
    {
        return getBoolean("guide_enabled", false);
    }

    public boolean isGuideReady()
    {
        return getBoolean("guide_ready", false);
    }

    public boolean isGuideDone()
    {
        // The three guide flags are separate keys, each false until written.
        return getBoolean("guide_done", false);
    }

    public boolean isLockSet()
    {
        return getBoolean("lock_set", false);
    }

    public long getLockTime()
    {
        // Written only by markTimestampNow() with the current time; the -1 default lets a caller
        // tell a never-set value from any real time.
        return getLong("lock_time", -1L);
    }

    public long getCachedTrashSize()
    {
        return getLong("cached_trash_size", 0L);
    }

    public boolean isScanComplete()
    {
        return getBoolean("scan_complete", false);
    }

    public boolean isNotificationEnabled()
    {
        return getBoolean("notification_enabled", false);
    }

    public void setNotificationEnabled(boolean value)
    {
        putBoolean("notification_enabled", value);
    }

    public boolean isInitialized()
    {
        // Set by markFirstLaunch(), which recordFirstSeenIfAbsent() calls on the first start.
        return getBoolean("initialized", false);
    }

    public long getPermissionTipTime()
    {
        return getLong("permission_tip_time", 0L);
    }

    public boolean isFirstRunMarked()
    {
        return getBoolean("first_run_marked", false);
    }

    public long getStartTime()
    {
        return getLong("start_time", 0L);
    }

    public long getBatteryTime()
    {
        return getLong("battery_time", 0L);
    }

    public long getPhoneCoolTime()
    {
        // Same key as getLastCoolTime() and setLastCoolTime(), so the two getters always agree.
        return getLong("last_cool_time", 0L);
    }

    public boolean isFlashlightOn()
    {
        return getBoolean("flashlight_on", false);
    }

    public long getLastExchangeTime()
    {
        return getLong("last_exchange_time", 0L);
    }

    public long getLastBoostNotificationTime()
    {
        return getLong("last_boost_notification_time", 0L);
    }

    public long getLastCpuNotificationTime()
    {
        return getLong("last_cpu_notification_time", 0L);
    }

    public long getLastTrashNotificationTime()
    {
        return getLong("last_trash_notification_time", 0L);
    }

    public long getLastScanTime()
    {
        // Written by setLastTime(), whose name differs from this getter's.
        return getLong("last_scan_time", 0L);
    }

    public boolean isRefreshDisabled()
    {
        return getBoolean("refresh_disabled", false);
    }

    public boolean isRefreshSuspended()
    {
        return getBoolean("refresh_suspended", false);
    }

    public long getLastConfigUpdateTime()
    {
        // Written by markConfigRefresh() with the current time.
        return getLong("last_config_update_time", 0L);
    }

    public int getRiskLevel()
    {
        // Defaults to 3 when nothing is stored; setRiskLevel() replaces it.
        return getInt("risk_level", 3);
    }

    public int getSceneLevel()
    {
        return getInt("scene_level", 0);
    }

    public long getLastUploadTime()
    {
        // Written by markUpdatedNow() with the current time.
        return getLong("last_upload_time", 0L);
    }

    public int getEventCount()
    {
        return getInt("event_count", 0);
    }

    public boolean isResultAdEnabled()
    {
        // Defaults to true, unlike the other flags here: the result ad stays on until
        // setResultAdEnabled(false).
        return getBoolean("result_ad_enabled", true);
    }

    public int getBoostCount()
    {
        return getInt("boost_count", 0);
    }

    public int getLastFreedKb()
    {
        return getInt("last_freed_kb", 0);
    }

    public long getTotalFreed()
    {
        return getLong("total_freed", 0L);
    }

    public int getReserve()
    {
        // Reads the key setLastFreedMemory() writes; 0 while absent.
        return getInt("last_freed_memory", 0);
    }

    public void setLaunchBoostShown(boolean value)
    {
        putBoolean("launch_boost_shown", value);
    }

    public void setPrivacyAgreed(boolean value)
    {
        putBoolean("privacy_agreed", value);
    }

    public void setReturningFromAd(boolean value)
    {
        putBoolean("returning_from_ad", value);
    }

    public void setNotificationManagerOpenTime(long value)
    {
        putLong("notification_manager_open_time", value);
    }

    public void setInterstitialCount(int value)
    {
        // Overwrites the stored count; counting up is the caller's job: read, add one, write back.
        putInt("interstitial_count", value);
    }

    public void setDailyLaunchCount(int value)
    {
        putInt("daily_launch_count", value);
    }

    public void setWallpaperGuideCount(int value)
    {
        putInt("wallpaper_guide_count", value);
    }

    public void setExitVariant(int value)
    {
        putInt("exit_variant", value);
    }

    public void setExitAdCount(int value)
    {
        putInt("exit_ad_count", value);
    }

    public void setExitAdDate(long value)
    {
        putLong("exit_ad_date", value);
    }

    public void setWallpaperGuideTime(long value)
    {
        putLong("wallpaper_guide_time", value);
    }

    public void setExitVariantTime(long value)
    {
        putLong("exit_variant_time", value);
    }

    public void setLastLaunchTime(long value)
    {
        putLong("last_launch_time", value);
    }

    public void setLaunchFlag(boolean value)
    {
        putBoolean("launch_flag", value);
    }

    public void setMainOpened(boolean value)
    {
        putBoolean("main_opened", value);
    }

    public void setGuidePending(boolean value)
    {
        putBoolean("guide_pending", value);
    }

    public void setPopupShown(boolean value)
    {
        putBoolean("popup_shown", value);
    }

    public void setPermissionPending(boolean value)
    {
        putBoolean("permission_pending", value);
    }

    public void setPermissionTipTime(long value)
    {
        putLong("permission_tip_time", value);
    }

    public void setStartTime(long value)
    {
        putLong("start_time", value);
    }

    public void setBatteryTime(long value)
    {
        putLong("battery_time", value);
    }

    public void setFlashlightOn(boolean value)
    {
        putBoolean("flashlight_on", value);
    }

    public void setHiddenNotificationCount(int value)
    {
        // Replaces the count outright; nothing here adds to it.
        putInt("hidden_notification_count", value);
    }

    public void setLastBoostNotificationTime(long value)
    {
        putLong("last_boost_notification_time", value);
    }

    public void setLastCpuNotificationTime(long value)
    {
        putLong("last_cpu_notification_time", value);
    }

    public void setLastTrashNotificationTime(long value)
    {
        putLong("last_trash_notification_time", value);
    }

    public void setRiskLevel(int value)
    {
        putInt("risk_level", value);
    }

    public void setSceneLevel(int value)
    {
        putInt("scene_level", value);
    }

    public void setEventCount(int value)
    {
        putInt("event_count", value);
    }

    public void setResultAdEnabled(boolean value)
    {
        putBoolean("result_ad_enabled", value);
    }

    public void setBoostCount(int value)
    {
        // Stores the value as given; the store itself never increments it.
        putInt("boost_count", value);
    }

    public void setBoostDone(boolean value)
    {
        putBoolean("boost_done", value);
    }

    public void setLastBoostTime(long value)
    {
        // Read back by getLastBoostTime().
        putLong("last_boost_time", value);
    }

    public void setLastFreedKb(int value)
    {
        putInt("last_freed_kb", value);
    }

    public void setLastFreedMemory(int value)
    {
        putInt("last_freed_memory", value);
    }

    public void setTotalFreed(long value)
    {
        // Stores the running total as given; adding the latest amount is up to the caller.
        putLong("total_freed", value);
    }

    public void setCleanedSize(long value)
    {
        putLong("cleaned_size", value);
    }

    public void setJunkCleaned(boolean value)
    {
        putBoolean("junk_cleaned", value);
    }

    public void setLastCoolTime(long value)
    {
        putLong("last_cool_time", value);
    }

    public void setLastBatterySaveTime(long value)
    {
        putLong("last_battery_save_time", value);
    }

    public void setLastTime(long value)
    {
        // Stored under last_scan_time, which getLastScanTime() reads.
        putLong("last_scan_time", value);
    }

    public void markTimestampNow()
    {
        // Wall-clock milliseconds at the call, read back by getLockTime().
        putLong("lock_time", System.currentTimeMillis());
    }

    public void markConfigRefresh()
    {
        putLong("last_config_update_time", System.currentTimeMillis());
    }

    public void markUpdatedNow()
    {
        putLong("last_upload_time", System.currentTimeMillis());
    }

    public void markFirstRunDone()
    {
        putBoolean("first_run_marked", true);
    }

    public void markFirstLaunch()
    {
        // Sets the initialized flag that isInitialized() reads.
        putBoolean("initialized", true);
    }

    public boolean isStartTimeSet()
    {
        // Tests whether the key exists, not its value, so a start time stored as 0 still counts as
        // set.
        return contains("start_time");
    }

    /** The first start's time, as the start time that the reminders and the home page read. */
    public void recordFirstSeenIfAbsent()
    {
        // On the first call nothing is stored, so it saves the current time and sets initialized;
        // later calls find the key and leave it, so the first time is kept.
        if (!isStartTimeSet())
        {
            setStartTime(System.currentTimeMillis());
            markFirstLaunch();
        }
    }

    /** Launches so far (counted by the main screen). */
    public int getRunCount()
    {
        // Comes from AppSettings, not from this file; the long count is narrowed to int.
        return (int) AppSettings.getLaunchCount();
    }

    public Set<String> getWhitelist()
    {
        // Returns a copy, so a caller may change it without touching the set the preferences
        // handed back; a missing key gives an empty set.
        return new HashSet<>(getStringSet(KEY_WHITELIST, new HashSet<>()));
    }

    /** The signature tag, null while none is stored. */
    public String getSignatureTag()
    {
        // The null default lets callers tell no tag apart from any stored string, the empty one
        // included.
        return getString(KEY_SIGNATURE_TAG, null);
    }

    public void setSignatureTag(String tag)
    {
        putString(KEY_SIGNATURE_TAG, tag);
    }

    public static boolean isFeatureEnabled()
    {
        // Static shortcut over the shared instance; false while the key is absent.
        return getInstance().getBoolean(KEY_FEATURE_ENABLED, false);
    }

    public static long getLastReportTime()
    {
        // The static time and count getters here return 0 while their key is absent.
        return getInstance().getLong(KEY_LAST_REPORT_TIME, 0L);
    }

    public static void setLastReportTime(long time)
    {
        getInstance().putLong(KEY_LAST_REPORT_TIME, time);
    }

    public static long getLastTickTime()
    {
        return getInstance().getLong(KEY_LAST_TICK_TIME, 0L);
    }

    public static void setLastTickTime(long time)
    {
        // Writes the tick time that getLastTickTime() reads.
        getInstance().putLong(KEY_LAST_TICK_TIME, time);
    }

    public static long getUsageMinutes()
    {
        return getInstance().getLong(KEY_USAGE_MINUTES, 0L);
    }

    public static void setUsageMinutes(long minutes)
    {
        // Stored in minutes as passed, with no conversion here.
        getInstance().putLong(KEY_USAGE_MINUTES, minutes);
    }

    public static boolean isUsageEventReported()
    {
        return getInstance().getBoolean(KEY_USAGE_EVENT_REPORTED, false);
    }

    public static void markUsageEventReported()
    {
        // Only ever sets the flag to true; nothing in this class clears it.
        getInstance().putBoolean(KEY_USAGE_EVENT_REPORTED, true);
    }
}
