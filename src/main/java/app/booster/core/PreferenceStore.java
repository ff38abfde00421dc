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
    private static final String FILE = "preference_store";
    private static final String KEY_LAST_REPORT_TIME = "last_report_time";
    private static final String KEY_LAST_TICK_TIME = "last_tick_time";
    private static final String KEY_USAGE_MINUTES = "usage_minutes";
    private static final String KEY_USAGE_EVENT_REPORTED = "usage_event_reported";
    private static final String KEY_FEATURE_ENABLED = "feature_enabled";
    private static final String KEY_SIGNATURE_TAG = "signature_tag";
    private static final String KEY_WHITELIST = "whitelist";

    private static volatile PreferenceStore instance;

    public static PreferenceStore getInstance()
    {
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
        return getBoolean3("launch_boost_shown", false);
    }

    public boolean isPrivacyAgreed()
    {
        return getBoolean3("privacy_agreed", false);
    }

    public boolean isReturningFromAd()
    {
        return getBoolean3("returning_from_ad", false);
    }

    public long getNotificationGuideTime()
    {
        return getLong2("notification_manager_open_time", 0L);
    }

    public int getInterstitialCount()
    {
        return getInt2("interstitial_count", 0);
    }

    public int getDailyLaunchCount()
    {
        return getInt2("daily_launch_count", 0);
    }

    public int getWallpaperGuideCount()
    {
        return getInt2("wallpaper_guide_count", 0);
    }

    public int getExitVariant()
    {
        return getInt2("exit_variant", 0);
    }

    public int getExitAdCount()
    {
        return getInt2("exit_ad_count", 0);
    }

    public long getWallpaperGuideTime()
    {
        return getLong2("wallpaper_guide_time", 0L);
    }

    public long getExitVariantTime()
    {
        return getLong2("exit_variant_time", 0L);
    }

    public long getLastLaunchTime()
    {
        return getLong2("last_launch_time", 0L);
    }

    public long getCleanedSize()
    {
        return getLong2("cleaned_size", 0L);
    }

    public boolean isJunkCleaned()
    {
        return getBoolean3("junk_cleaned", false);
    }

    public long getLastBoostTime()
    {
        return getLong2("last_boost_time", 0L);
    }

    public long getLastCoolTime()
    {
        return getLong2("last_cool_time", 0L);
    }

    public long getLastBatterySaveTime()
    {
        return getLong2("last_battery_save_time", 0L);
    }

    public long getExitAdDate()
    {
        return getLong2("exit_ad_date", 0L);
    }

    public int getHiddenNotificationCount()
    {
        return getInt2("hidden_notification_count", 0);
    }

    public long getLastActionTime()
    {
        return getLong2("last_action_time", 0L);
    }

    public boolean isGuideEnabled()
    {
        return getBoolean3("guide_enabled", false);
    }

    public boolean isGuideReady()
    {
        return getBoolean3("guide_ready", false);
    }

    public boolean isGuideDone()
    {
        return getBoolean3("guide_done", false);
    }

    public boolean isLockSet()
    {
        return getBoolean3("lock_set", false);
    }

    public long getLockTime()
    {
        return getLong2("lock_time", -1L);
    }

    public long getCachedTrashSize()
    {
        return getLong2("cached_trash_size", 0L);
    }

    public boolean isScanComplete()
    {
        return getBoolean3("scan_complete", false);
    }

    public boolean isNotificationEnabled()
    {
        return getBoolean3("notification_enabled", false);
    }

    public void setNotificationEnabled(boolean value)
    {
        putBoolean2("notification_enabled", value);
    }

    public boolean isInitialized()
    {
        return getBoolean3("initialized", false);
    }

    public long getPermissionTipTime()
    {
        return getLong2("permission_tip_time", 0L);
    }

    public boolean isFirstRunMarked()
    {
        return getBoolean3("first_run_marked", false);
    }

    public long getStartTime()
    {
        return getLong2("start_time", 0L);
    }

    public long getBatteryTime()
    {
        return getLong2("battery_time", 0L);
    }

    public long getPhoneCoolTime()
    {
        return getLong2("last_cool_time", 0L);
    }

    public boolean isFlashlightOn()
    {
        return getBoolean3("flashlight_on", false);
    }

    public long getLastExchangeTime()
    {
        return getLong2("last_exchange_time", 0L);
    }

    public long getLastBoostNotificationTime()
    {
        return getLong2("last_boost_notification_time", 0L);
    }

    public long getLastCpuNotificationTime()
    {
        return getLong2("last_cpu_notification_time", 0L);
    }

    public long getLastTrashNotificationTime()
    {
        return getLong2("last_trash_notification_time", 0L);
    }

    public long getLastScanTime()
    {
        return getLong2("last_scan_time", 0L);
    }

    public boolean isRefreshDisabled()
    {
        return getBoolean3("refresh_disabled", false);
    }

    public boolean isRefreshSuspended()
    {
        return getBoolean3("refresh_suspended", false);
    }

    public long getLastConfigUpdateTime()
    {
        return getLong2("last_config_update_time", 0L);
    }

    public int getRiskLevel()
    {
        return getInt2("risk_level", 3);
    }

    public int getSceneLevel()
    {
        return getInt2("scene_level", 0);
    }

    public long getLastUploadTime()
    {
        return getLong2("last_upload_time", 0L);
    }

    public int getEventCount()
    {
        return getInt2("event_count", 0);
    }

    public boolean isResultAdEnabled()
    {
        return getBoolean3("result_ad_enabled", true);
    }

    public int getBoostCount()
    {
        return getInt2("boost_count", 0);
    }

    public int getLastFreedKb()
    {
        return getInt2("last_freed_kb", 0);
    }

    public long getTotalFreed()
    {
        return getLong2("total_freed", 0L);
    }

    public int getReserve()
    {
        return getInt2("last_freed_memory", 0);
    }

    public void setLaunchBoostShown(boolean value)
    {
        putBoolean2("launch_boost_shown", value);
    }

    public void setPrivacyAgreed(boolean value)
    {
        putBoolean2("privacy_agreed", value);
    }

    public void setReturningFromAd(boolean value)
    {
        putBoolean2("returning_from_ad", value);
    }

    public void setNotificationManagerOpenTime(long value)
    {
        putLong2("notification_manager_open_time", value);
    }

    public void setInterstitialCount(int value)
    {
        putInt3("interstitial_count", value);
    }

    public void setDailyLaunchCount(int value)
    {
        putInt3("daily_launch_count", value);
    }

    public void setWallpaperGuideCount(int value)
    {
        putInt3("wallpaper_guide_count", value);
    }

    public void setExitVariant(int value)
    {
        putInt3("exit_variant", value);
    }

    public void setExitAdCount(int value)
    {
        putInt3("exit_ad_count", value);
    }

    public void setExitAdDate(long value)
    {
        putLong2("exit_ad_date", value);
    }

    public void setWallpaperGuideTime(long value)
    {
        putLong2("wallpaper_guide_time", value);
    }

    public void setExitVariantTime(long value)
    {
        putLong2("exit_variant_time", value);
    }

    public void setLastLaunchTime(long value)
    {
        putLong2("last_launch_time", value);
    }

    public void setLaunchFlag(boolean value)
    {
        putBoolean2("launch_flag", value);
    }

    public void setMainOpened(boolean value)
    {
        putBoolean2("main_opened", value);
    }

    public void setGuidePending(boolean value)
    {
        putBoolean2("guide_pending", value);
    }

    public void setPopupShown(boolean value)
    {
        putBoolean2("popup_shown", value);
    }

    public void setPermissionPending(boolean value)
    {
        putBoolean2("permission_pending", value);
    }

    public void setPermissionTipTime(long value)
    {
        putLong2("permission_tip_time", value);
    }

    public void setStartTime(long value)
    {
        putLong2("start_time", value);
    }

    public void setBatteryTime(long value)
    {
        putLong2("battery_time", value);
    }

    public void setFlashlightOn(boolean value)
    {
        putBoolean2("flashlight_on", value);
    }

    public void setHiddenNotificationCount(int value)
    {
        putInt3("hidden_notification_count", value);
    }

    public void setLastBoostNotificationTime(long value)
    {
        putLong2("last_boost_notification_time", value);
    }

    public void setLastCpuNotificationTime(long value)
    {
        putLong2("last_cpu_notification_time", value);
    }

    public void setLastTrashNotificationTime(long value)
    {
        putLong2("last_trash_notification_time", value);
    }

    public void setRiskLevel(int value)
    {
        putInt3("risk_level", value);
    }

    public void setSceneLevel(int value)
    {
        putInt3("scene_level", value);
    }

    public void setEventCount(int value)
    {
        putInt3("event_count", value);
    }

    public void setResultAdEnabled(boolean value)
    {
        putBoolean2("result_ad_enabled", value);
    }

    public void setBoostCount(int value)
    {
        putInt3("boost_count", value);
    }

    public void setBoostDone(boolean value)
    {
        putBoolean2("boost_done", value);
    }

    public void setLastBoostTime(long value)
    {
        putLong2("last_boost_time", value);
    }

    public void setLastFreedKb(int value)
    {
        putInt3("last_freed_kb", value);
    }

    public void setLastFreedMemory(int value)
    {
        putInt3("last_freed_memory", value);
    }

    public void setTotalFreed(long value)
    {
        putLong2("total_freed", value);
    }

    public void setCleanedSize(long value)
    {
        putLong2("cleaned_size", value);
    }

    public void setJunkCleaned(boolean value)
    {
        putBoolean2("junk_cleaned", value);
    }

    public void setLastCoolTime(long value)
    {
        putLong2("last_cool_time", value);
    }

    public void setLastBatterySaveTime(long value)
    {
        putLong2("last_battery_save_time", value);
    }

    public void setLastTime(long value)
    {
        putLong2("last_scan_time", value);
    }

    public void markTimestampNow()
    {
        putLong2("lock_time", System.currentTimeMillis());
    }

    public void markConfigRefresh()
    {
        putLong2("last_config_update_time", System.currentTimeMillis());
    }

    public void markUpdatedNow()
    {
        putLong2("last_upload_time", System.currentTimeMillis());
    }

    public void markFirstRunDone()
    {
        putBoolean2("first_run_marked", true);
    }

    public void markFirstLaunch()
    {
        putBoolean2("initialized", true);
    }

    public boolean isStartTimeSet()
    {
        return contains2("start_time");
    }

    /** The first start's time, as the start time that the reminders and the home page read. */
    public void recordFirstSeenIfAbsent()
    {
        if (!isStartTimeSet())
        {
            setStartTime(System.currentTimeMillis());
            markFirstLaunch();
        }
    }

    /** Launches so far (counted by the main screen). */
    public int getRunCount()
    {
        return (int) AppSettings.getLaunchCount();
    }

    public Set<String> getWhitelist()
    {
        return new HashSet<>(getStringSet2(KEY_WHITELIST, new HashSet<>()));
    }

    /** The signature tag, null while none is stored. */
    public String getSignatureTag()
    {
        return getString2(KEY_SIGNATURE_TAG, null);
    }

    public void setSignatureTag(String tag)
    {
        putString3(KEY_SIGNATURE_TAG, tag);
    }

    public static boolean isFeatureEnabled()
    {
        return getInstance().getBoolean3(KEY_FEATURE_ENABLED, false);
    }

    public static long getLastReportTime()
    {
        return getInstance().getLong2(KEY_LAST_REPORT_TIME, 0L);
    }

    public static void setLastReportTime(long time)
    {
        getInstance().putLong2(KEY_LAST_REPORT_TIME, time);
    }

    public static long getLastTickTime()
    {
        return getInstance().getLong2(KEY_LAST_TICK_TIME, 0L);
    }

    public static void setLastTickTime(long time)
    {
        getInstance().putLong2(KEY_LAST_TICK_TIME, time);
    }

    public static long getUsageMinutes()
    {
        return getInstance().getLong2(KEY_USAGE_MINUTES, 0L);
    }

    public static void setUsageMinutes(long minutes)
    {
        getInstance().putLong2(KEY_USAGE_MINUTES, minutes);
    }

    public static boolean isUsageEventReported()
    {
        return getInstance().getBoolean3(KEY_USAGE_EVENT_REPORTED, false);
    }

    public static void markUsageEventReported()
    {
        getInstance().putBoolean2(KEY_USAGE_EVENT_REPORTED, true);
    }
}
