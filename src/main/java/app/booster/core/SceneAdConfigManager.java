/*
 * Stores per-scene ad display state (switches, counters, last-shown timestamps and configured
 * intervals) in one private SharedPreferences file, and decides whether each scene may show again
 * by comparing that state with the SceneRule that the static configMap holds for the scene's name.
 * Most checks follow one of three shapes: a stored count below countLimit or videoLimit, time
 * since the last show at least intervalMinutes, or time since the first recorded scene inside
 * windowMinutes. checkDataClearStatus zeroes the counters whenever the last reset time and now
 * fall in different half-days. The static pick methods turn a rule's comma-separated weights into
 * a random weighted choice of scene or AB style. A lazily created singleton holds the Context used
 * to open the preferences.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 场景广告开关判断
 */
public class SceneAdConfigManager extends PrefsStore {
    private static final String wifiTypeSwitchKey = "ky_sw_wifi_type";
    public static final String lowBatteryFastVideoAdShowCountKey = "key_low_battery_fast_video_ad_show_count";
    private static final String wifiFirstKey = "key_wifi_first";
    private static final String homeShowAdKey = "key_home_show_ad";
    private static final String sceneFuncAConfigKey = "ky_scenece_fctn_a_config_nbl";
    private static final String homeAdSeedKey = "key_home_ad_seed";
    private static final String sceneFuncBConfigKey = "ky_scenece_fctn_b_config_nbl";
    private static final String homeAdCountKey = "key_home_ad_count";
    private static final String sceneFuncAddConfigKey = "ky_scenece_fctn_sw_add_config_nbl";
    private static final String homeAdShownCountKey = "key_home_ad_has_show_count";
    private static final String sceneFuncDelConfigKey = "ky_scenece_fctn_sw_del_config_nbl";
    public static final String emptySceneCountKey = "key_order_empty_scene_count";
    private static final String sceneFuncSwitchKey = "key_scene_func_sw";
    public static final String emptySceneVideoShowCountKey = "key_order_empty_scene_video_show_count";
    private static final String sceneAdSwitchKey = "key_scene_ad_sw";
    public static final String emptySceneLastShowTimeKey = "key_order_empty_scene_last_show_time";
    private static final String sceneTimeStampKey = "key_scene_time_stamp";
    private static final String sceneAdTypeKey = "key_scene_ad_type";
    private static final String sceneShowIntervalKey = "key_scene_show_interval";
    private static final String sceneLoopStepTimeKey = "key_scene_loop_step_time";
    private static final String wifiShowIntervalKey = "key_wifi_show_interval";
    private static final String sceneLastLoopTimeKey = "key_scene_last_loop_time";
    private static final String wifiDayShowCountKey = "key_wifi_day_show_count";
    private static final String abShowPercentKey = "key_ab_show_percent";
    private static final String wifiCurrDayShowCountKey = "key_wifi_curr_day_show_count";
    public static final String highPriceUnlockVideoCountKey = "k_high_p_unlock_va_s_c";
    private static final String wifiLastShowTimeKey = "key_wifi_last_show_timestamp";
    public static final String highPriceUnlockCountKey = "_high_p_unlock_c_s_c";
    public static final String packWifiVideoCountKey = "k_pack_wifi_va_s_c";
    /**
     * Created lazily by getInstanceStatic; volatile so that its double-checked locking hands other
     * threads a fully constructed instance.
     */
    private static volatile SceneAdConfigManager instance;
    /**
     * Shared by buildWeightedPair and pickAbStyle, so every weighted draw in the process comes
     * from this one static generator.
     */
    static Random random = new Random();
    private static final String sceneInterstitialKey = "key_se_il";
    private static final String newUserSceneInterstitialKey = "key_new_user_se_il";
    private static final String lastCreateDateKey = "lt_cr_da_te";
    private static final String recordPlayLastTimeKey = "k_r_p_l_s_t";
    private static final String abShowCountKey = "key_a_b_s_c";
    public static final String packAddCountKey = "k_pack_add_s_c";
    private static final String removePackDialogCountKey = "k_r_p_d_s_c";
    public static final String packAddVideoAdCountKey = "k_pack_add_video_ad_s_c";
    private static final String installAppLastShowTimeKey = "k_i_a_l_s_t";
    public static final String packDelCountKey = "k_pack_del_s_c";
    private static final String installAppDialogCountKey = "k_i_a_d_s_c";
    public static final String packDelVideoCountKey = "k_pack_del_va_s_c";
    public static final String packDelLastShowTimeKey = "k_pack_del_s_t";
    public static final String lowBatteryCountKey = "k_low_battery_s_c";
    public static final String lowBatteryLastShowTimeKey = "k_low_battery_s_t";
    public static final String lowBatteryTimeThirtyKey = "k_low_battery_s_t_thirty";
    public static final String lowBatteryTimeTwentyKey = "k_low_battery_s_t_twenty";
    public static final String lowBatteryTimeTenKey = "k_low_battery_s_t_ten";
    public static final String unlockCountKey = "k_unlock_s_c";
    public static final String unlockVideoCountKey = "k_unlock_va_s_c";
    /**
     * These two keys carry a namespace prefix, unlike the other keys stored in the same file.
     */
    public static final String baseSceneDialogUpdateTimeKey = "com.xxxy.domestic.config:key_base_scene_dialog_update_time";
    public static final String baseSceneDialogCloseCountKey = "com.xxxy.domestic.config:key_base_scene_dialog_close_click_count";
    public static final String memoryTooMuchCountKey = "key_memory_too_much_count";
    public static final String memoryTooMuchVideoAdCountKey = "key_memory_too_much_video_ad_count";
    private static final String memoryTooMuchLastShowTimeKey = "ky_last_show_memory_too_much_time";
    public static final int requestTimeoutMillis = 10000;
    public static final String lowBatteryFastCountKey = "key_low_battery_fast_count";
    public static final String lowBatteryFastLastShowTimeKey = "key_last_show_low_battery_fast_time";
    public static final String sceneLaunchKey = "ls_ne";
    public static final String usedStorageSpaceKey = "key_used_storage_space";
    public static final String appOpenInterstitialKey = "ao_il";
    public static final String storageGrowthFastLastShowTimeKey = "key_last_show_storage_growth_fast_time";
    public static final String appOpenOnlyInterstitialKey = "ao_o_il";
    public static final String unlockBoostAppLastShowTimeKey = "key_last_show_unlock_boost_app_time";
    /**
     * Name of the private preferences file that createPrefs opens; every key in this class lives
     * in it.
     */
    private static final String prefsFileName = "sp_domestic_sdk_app_config";
    public static final String storageGrowthFastCountKey = "key_storage_growth_fast_count";
    /**
     * Holds minutes, not milliseconds; isNewUserWithinProtectWindow multiplies the value by 60000.
     */
    private static final String newUserProtectTimeKey = "new_user_pro_time";
    public static final String abShowVideoCountKey = "key_order_a_b_show_video_count";
    /**
     * Holds an epoch-millisecond threshold; isNewUserInternal becomes true only after the current
     * time passes it.
     */
    private static final String newUserTempTimeKey = "new_user_time_temp";
    public static final String unlockBoostAppCountKey = "key_order_unlock_boost_app_count";
    private static final String sceneFuncOrgConfigKey = "ky_scenece_fctn_org_nbl";
    public static final String connectMobileNetworkCountKey = "key_order_connect_mobile_network_count";
    private static final String sceneFuncNoOrgConfigKey = "ky_scenece_fctn_no_org_nbl";
    public static final String unlockBoostAppDialogTypeKey = "key_order_unlock_boost_app_dialog_type";
    private static final String abLastShowTimeKey = "ky_last_show_ab_time";
    public static final String unlockBoostAppBatteryShowKey = "key_order_unlock_boost_app_battery_show";
    private static final String installTimeKey = "ky_last_show_install_time";
    public static final String appExitCountKey = "key_app_exit_count";
    private static final String sceneATypeSwitchKey = "ky_sw_a_type";
    public static final String appExitVideoShowCountKey = "key_app_exit_video_show_count";
    private static final String sceneBTypeSwitchKey = "ky_sw_b_type";
    private static final String openAdShowSeedKey = "open_ad_show_seed";
    private static final String lastShowTypeKey = "ky_last_show_type";
    public static final String appExitLastShowTimeKey = "key_last_show_app_exit_time";
    private static final String addTypeSwitchKey = "ky_sw_add_type";
    public static final String storageGrowthFastVideoAdShowCountKey = "key_storage_growth_fast_video_ad_show_count";
    private static final String delTypeSwitchKey = "ky_sw_del_type";
    public static final String connectMobileLastShowTimeKey = "key_last_show_connect_mobile_newwork_time";
    /**
     * Static map from scene name ("low_battery", "app_exit" and the others) to SceneRule, read by
     * the limit, interval and window checks. The pick methods overwrite a rule's weights array in
     * place, so later readers of the same rule see that change.
     */
    public static ConfigMap configMap = new ConfigMap();
    private static String appInstallShowTimeKey = "app_in_la_sh_ti";
    public final String highPriceUnlockCleanTimeKey;
    public final int defaultSceneFlag;
    /**
     * Key of the first-scene timestamp that recordSceneFirstTimeIfAbsent writes once; the window
     * checks and getSceneInterstitialInterval measure elapsed time from it.
     */
    private String sceneFirstTimeKey;
    public final String sceneLastTimeKey;
    public final String unlockLastTimeKey;
    public final String lowBatteryShowKey;
    /**
     * Used by createPrefs to open the preferences and by isUnlockCountBelowLimit and
     * isUnlockVideoBelowLimit to reach AdManager.
     */
    private Context context;

    private SceneAdConfigManager(@NonNull Context context) {
        this.highPriceUnlockCleanTimeKey = "ps_high_price_uk_c_lt_s";
        this.defaultSceneFlag = 1;
        this.sceneFirstTimeKey = "scene_ft_tm";
        this.sceneLastTimeKey = "ps_se_lt_s";
        this.unlockLastTimeKey = "ps_uk_lt_s";
        this.lowBatteryShowKey = "ps_l_b_s";
        // The application Context is preferred so that this process-long singleton does not keep
        // an Activity or Service alive; the given Context is kept only when getApplicationContext
        // returns null.
        Context realContext = context.getApplicationContext();
        if (realContext != null) {
            this.context = realContext;
        } else {
            this.context = context;
        }
    }

    public static Pair<String, Integer> pickWeightedScene(String sceneType, String weightScene, String unlockBoostAppVideoScene) {
        // Called only so the singleton exists; the return value is ignored and the rule comes from
        // the static configMap.
        getInstanceStatic();
        SceneRule sceneRule = configMap.get(sceneType);
        // Parses weightsText against a four-slot default, so only the first four tokens count, and
        // the fifth candidate in buildWeightedPair can never be chosen here. The result replaces
        // the rule's weights in place, and buildWeightedPair reads it back from the same rule, so
        // this assignment must come first. Example: "30,70" becomes {30,70,0,0}.
        sceneRule.weights = SceneRule.parseWeights(sceneRule, sceneRule.weightsText, new int[]{50, 50, 0, 0});
        AdManager adManager = AdManager.getInstance(AdManager.getAppContext());
        return buildWeightedPair(sceneType, weightScene, unlockBoostAppVideoScene, adManager.getConfig().firstBackupScene, adManager.getConfig().secondBackupScene, "");
    }

    // 按权重随机选出一个场景，权重全为 0 或未命中时返回 ("", -1)
    private static Pair<String, Integer> buildWeightedPair(String sceneType, String weightScene, String unlockBoostAppVideoScene, String weightSceneCheckCode, String unlockBoostAppVideoSceneCheckCode, String abCheckCode) {
        getInstanceStatic();
        SceneRule sceneRule = configMap.get(sceneType);
        // Candidates are listed in slot order. Each Integer is a fixed tag returned with the
        // chosen scene: 1 for slot 0, 0 for slots 1 to 3, and 2 for slot 4. Slot i wins with
        // probability weights[i] divided by the total.
        List<Pair<String, Integer>> weightList = new ArrayList<>();
        weightList.add(new Pair<String, Integer>(weightScene, 1));
        weightList.add(new Pair<String, Integer>(unlockBoostAppVideoScene, 0));
        weightList.add(new Pair<String, Integer>(weightSceneCheckCode, 0));
        weightList.add(new Pair<String, Integer>(unlockBoostAppVideoSceneCheckCode, 0));
        weightList.add(new Pair<String, Integer>(abCheckCode, 2));

        // The weights come from the rule, not from a parameter, so callers set sceneRule.weights
        // before calling. An array shorter than five leaves the later candidates unreachable.
        int[] weights = sceneRule.weights;
        int totalWeight = 0;
        for (int i = 0; i < weights.length; i++) {
            int weight = weights[i];
            totalWeight += weight;
        }
        // All-zero or empty weights mean nothing can be picked. Returning here also keeps nextInt
        // from getting a zero bound, which it rejects. Weights must be non-negative for the total
        // to be a valid bound.
        if (totalWeight == 0) {
            return new Pair<>("", -1);
        }

        // Draws r in 1..total, then walks the slots and subtracts each weight until r fits.
        // Example: weights {50,50,0,0}, total 100, r = 73. Since 73 > 50, r becomes 23; 23 <= 50,
        // so slot 1 wins and (unlockBoostAppVideoScene, 0) is returned. A zero weight never wins
        // because r is always at least 1.
        int randomInt = random.nextInt(totalWeight) + 1;
        int currentWeight = randomInt;
        int result = -1;
        for (int i = 0; i < weights.length; i++) {
            int weight = weights[i];
            if (currentWeight <= weight) {
                result = i;
                break;
            } else {
                currentWeight -= weight;
            }
        }
        // Same result as the all-zero case: ("", -1) tells the caller that no scene was chosen.
        if (result == -1) {
            return new Pair<>("", -1);
        } else {
            return weightList.get(result);
        }
    }

    private long connectMobileLastShowTime() {
        return getLong(connectMobileLastShowTimeKey, -1L);
    }

    private boolean isNewUserInternal() {
        // The default threshold is larger than any current clock reading, so this stays false
        // until setNewUserTempTime stores a time that has already passed.
        return System.currentTimeMillis() > getLong(newUserTempTimeKey, 253370736000000L);
    }

    private long sceneTimeStamp() {
        // Acts as an expiry instant for the scene switch in isSceneEnabledNow; the default comes
        // from DefaultConfigValues.
        return getLong(sceneTimeStampKey, DefaultConfigValues.sceneTimeStamp);
    }

    public static Pair<String, Integer> pickWeightedSceneExt(String sceneType, String weightScene, String unlockBoostAppVideoScene) {
        getInstanceStatic();
        SceneRule sceneRule = configMap.get(sceneType);
        // Same flow as pickWeightedScene, but with a five-slot default, so a fifth token can
        // select AdManager's extraScene with tag 2. Example: "40,40,0,0,20" gives (extraScene, 2)
        // with a chance of 20 in 100.
        sceneRule.weights = SceneRule.parseWeights(sceneRule, sceneRule.weightsText, new int[]{50, 50, 0, 0, 0});
        AdManager adManager = AdManager.getInstance(AdManager.getAppContext());
        return buildWeightedPair(sceneType, weightScene, unlockBoostAppVideoScene, adManager.getConfig().firstBackupScene, adManager.getConfig().secondBackupScene, adManager.getConfig().extraScene);
    }

    private long unlockBoostAppLastShowTime() {
        return getLong(unlockBoostAppLastShowTimeKey, -1L);
    }

    public static SceneAdConfigManager getInstanceStatic() {
        // The unsynchronized first check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (SceneAdConfigManager.class) {
                if (instance == null) {
                    // Takes its Context from AppContextHolder, so that holder must already hold a
                    // Context before the first call from anywhere in this class.
                    instance = new SceneAdConfigManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public static Pair<String, Integer> pickSceneFromConfig(String sceneType) {
        getInstanceStatic();
        SceneRule sceneRule = configMap.get(sceneType);
        // Only the fifth weight is read from weightsText; the first four stay 0, so the result is
        // always either (extraScene, 2) or ("", -1). Example: "50,50,0,0,10" gives {0,0,0,0,10},
        // total 10, and the extra scene every time. "50,50", or a fifth token of 0, gives ("",
        // -1).
        int[] weights = {0, 0, 0, 0, 0};
        // Unlike parseWeightString, this splits without stripping spaces, so the fifth token must
        // be bare digits for Integer.parseInt, and weightsText must not be null.
        String[] split = sceneRule.weightsText.split(",");
        if (split.length >= 5) {
            weights[4] = Integer.parseInt(split[4]);
        }
        // Replaces the shared rule's weights with the fifth-slot-only array; it stays that way
        // until another pick method re-parses it.
        sceneRule.weights = weights;
        return buildWeightedPair(sceneType, "", "", "", "", AdManager.getInstance(AdManager.getAppContext()).getConfig().extraScene);
    }

    private long abLastShowTime() {
        return getLong(abLastShowTimeKey, -1L);
    }

    private long appExitLastShowTime() {
        return getLong(appExitLastShowTimeKey, -1L);
    }

    private long installLastShowTime() {
        return getLong(installTimeKey, -1L);
    }

    private long lowBatteryFastLastShowTime() {
        return getLong(lowBatteryFastLastShowTimeKey, -1L);
    }

    private long memoryTooMuchLastShowTime() {
        return getLong(memoryTooMuchLastShowTimeKey, -1L);
    }

    private long storageGrowthFastLastShowTime() {
        return getLong(storageGrowthFastLastShowTimeKey, -1L);
    }

    private boolean isSceneAdSwitchOn() {
        return getBoolean(sceneAdSwitchKey, DefaultConfigValues.sceneAdSwitch);
    }

    public static AbStyle pickAbStyle(String sceneType) {
        getInstanceStatic();
        SceneRule sceneRule = configMap.get(sceneType);
        // Same subtract-until-fit draw as buildWeightedPair, but over probabilities. The SceneRule
        // constructor parses these into five slots, with the default {50,50,50,50,0}.
        int[] probabilities = sceneRule.probabilities;
        int index = 0;
        int total = 0;
        for (int probability : probabilities) {
            total += probability;
        }
        // All-zero probabilities fall back to the first style, which also keeps nextInt from
        // getting a bound of 0.
        if (total == 0) {
            return AbStyle.AB_STYLE_01;
        }
        // Example with the default {50,50,50,50,0}: total 200. If r = 120, slot 0 leaves 70 and
        // slot 1 leaves 20, so the draw stops at slot 2 and returns AB_STYLE_03. The fifth style
        // is reachable only when its slot is non-zero.
        int remaining = random.nextInt(total) + 1;
        int picked = -1;
        while (true) {
            // Re-reads sceneRule.probabilities on each step, while the total above came from the
            // local copy. Both refer to the same array unless another thread replaces the field in
            // between.
            int[] currentProbabilities = sceneRule.probabilities;
            if (index >= currentProbabilities.length) {
                break;
            }
            int probability = currentProbabilities[index];
            if (remaining <= probability) {
                picked = index;
                break;
            }
            remaining -= probability;
            index++;
        }
        // Slot index maps to the style at the same position. An unmatched -1, or an index past 4
        // from a longer array, falls through to AB_STYLE_01 at the end.
        if (picked == 0) {
            return AbStyle.AB_STYLE_01;
        }
        if (picked == 1) {
            return AbStyle.AB_STYLE_02;
        }
        if (picked == 2) {
            return AbStyle.AB_STYLE_03;
        }
        if (picked == 3) {
            return AbStyle.AB_STYLE_04;
        }
        if (picked == 4) {
            return AbStyle.AB_STYLE_05;
        }
        return AbStyle.AB_STYLE_01;
    }

    public void increaseEmptySceneCount() {
        // Read-modify-write: the stored count, or 0 when absent, plus one. The increase methods
        // below all work this way, and checkDataClearStatus puts their keys back to 0 each
        // half-day.
        putInt(emptySceneCountKey, getEmptySceneCount() + 1);
    }

    public long getRecordPlayLastTime() {
        return getLong(recordPlayLastTimeKey, 0L);
    }

    public boolean isMemoryTooMuchVideoBelowLimit() {
        // Video cap for the "memory_too_much" rule: true while the stored count is below
        // videoLimit. A limit of 0 blocks every video show.
        return getMemoryTooMuchVideoAdCount() < configMap.get("memory_too_much").videoLimit;
    }

    public void setBaseSceneDialogUpdateTime(long time) {
        putLong(baseSceneDialogUpdateTimeKey, time);
    }

    public void setWifiDayShowCount(int count) {
        putInt(wifiDayShowCountKey, count);
    }

    public void increaseEmptySceneVideoShowCount() {
        putInt(emptySceneVideoShowCountKey, getEmptySceneVideoShowCount() + 1);
    }

    public boolean isSceneAddConfigEnabled() {
        // Defaults to true, so an unset switch reads as enabled. The other scene function and type
        // switches in this class share that default.
        return getBoolean(sceneFuncAddConfigKey, true);
    }

    public boolean isAbNativeBelowLimit() {
        return getAbShowVideoCount() < configMap.get("ab_native").videoLimit;
    }

    public void recordConnectMobileNetworkTime() {
        putLong(connectMobileLastShowTimeKey, System.currentTimeMillis());
    }

    public void recordWifiLastShowTime() {
        putLong(wifiLastShowTimeKey, System.currentTimeMillis());
    }

    public void increaseHighPriceUnlockVideoCount() {
        putInt(highPriceUnlockVideoCountKey, getHighPriceUnlockVideoCount() + 1);
    }

    public int getAppExitCount() {
        return getInt(appExitCountKey, 0);
    }

    public boolean isSceneDelConfigEnabled() {
        return getBoolean(sceneFuncDelConfigKey, true);
    }

    public boolean isPackageAddBelowLimit() {
        // Strict comparison. Example: with countLimit 2, counts 0 and 1 pass and the third
        // attempt, at count 2, is refused.
        return getPackAddCount() < configMap.get("package_addnew").countLimit;
    }

    public void recordEmptySceneLastShowTime() {
        putLong(emptySceneLastShowTimeKey, System.currentTimeMillis());
    }

    public void setWifiFirst(boolean wifiFirst) {
        putBoolean(wifiFirstKey, wifiFirst);
    }

    public void increaseHomeAdHasShowCount() {
        putInt(homeAdShownCountKey, getHomeAdHasShowCount() + 1);
    }

    public int getAppExitVideoShowCount() {
        return getInt(appExitVideoShowCountKey, 0);
    }

    public int getSceneAdType() {
        // Defaults to 1 when setSceneAdType has never run.
        return getInt(sceneAdTypeKey, 1);
    }

    public boolean isPackageAddVideoBelowLimit() {
        return getPackAddVideoAdCount() < configMap.get("package_addnew").videoLimit;
    }

    public void recordSceneFirstTimeIfAbsent() {
        // Writes only on the first call and keeps that instant afterwards, so the window checks
        // measure from the first recorded scene, not the latest.
        if (!contains(sceneFirstTimeKey)) {
            putLong(sceneFirstTimeKey, System.currentTimeMillis());
        }
    }

    public void setWifiShowInterval(int interval) {
        putInt(wifiShowIntervalKey, interval);
    }

    public void increaseInstallAppDialogCount() {
        putInt(installAppDialogCountKey, getInstallAppDialogCount() + 1);
    }

    public long getAppInstallShowTime() {
        // Returns the value that setInstallTime stores under its own key, defaulting to 0; it is
        // separate from the installTimeKey timestamp used by isPackageAddIntervalPassed.
        return getLong(appInstallShowTimeKey, 0L);
    }

    // 首次记录超过一天后用普通间隔，否则用新用户间隔
    public int getSceneInterstitialInterval() {
        int defaultInterval;
        String key;
        // getSceneFirstTime returns the current time when its key is unset. Before
        // recordSceneFirstTimeIfAbsent runs, the difference is therefore about 0 and the new-user
        // interval applies. 86400000 ms is 24 hours. Example: a first scene 30 hours ago selects
        // sceneInterstitialKey.
        if (System.currentTimeMillis() - getSceneFirstTime().longValue() > 86400000L) {
            defaultInterval = DefaultConfigValues.sceneInterstitial;
            key = sceneInterstitialKey;
        } else {
            defaultInterval = DefaultConfigValues.newUserSceneInterstitial;
            key = newUserSceneInterstitialKey;
        }
        // A value stored through setSeInterstitial or setNewUserSceneInterstitial overrides the
        // matching DefaultConfigValues default.
        return getInt(key, defaultInterval);
    }

    public boolean isPackageDelBelowLimit() {
        return getPackDelCount() < configMap.get("package_del").countLimit;
    }

    public void setHomeAdCount(int count) {
        putInt(homeAdCountKey, count);
    }

    public void recordHighPriceUnlockCleanTime() {
        putLong(highPriceUnlockCleanTimeKey, System.currentTimeMillis());
    }

    public void increaseLowBatteryFastCount() {
        putInt(lowBatteryFastCountKey, getLowBatteryFastCount() + 1);
    }

    public boolean isSceneBConfigEnabled() {
        return getBoolean(sceneFuncBConfigKey, true);
    }

    public long getSceneLastLoopTime() {
        return getLong(sceneLastLoopTimeKey, -1L);
    }

    public boolean isPackageDelVideoBelowLimit() {
        return getPackDelVideoCount() < configMap.get("package_del").videoLimit;
    }

    public void setHomeAdSeed(int seed) {
        putInt(homeAdSeedKey, seed);
    }

    public boolean isStorageGrowthFastWithinWindow() {
        // Window check: true while the time since the first recorded scene is under windowMinutes.
        // Example: a 30-minute window is 1,800,000 ms. With no first time stored, the difference
        // is 0, so any positive window passes. The multiplication is done in int and stays in
        // range up to 35,791 minutes.
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("storage_growth_fast").windowMinutes * 60 * 1000;
    }

    public void increaseMemoryTooMuchCount() {
        putInt(memoryTooMuchCountKey, getMemoryTooMuchCount() + 1);
    }

    public boolean isSceneBTypeSwitchOn() {
        return getBoolean(sceneBTypeSwitchKey, true);
    }

    public int getSceneLoopStepTime() {
        // Defaults to 5 when setSceneLoopStepTime has never run.
        return getInt(sceneLoopStepTimeKey, 5);
    }

    public boolean isStorageGrowthFastVideoBelowLimit() {
        return getStorageGrowthFastVideoShowCount() < configMap.get("storage_growth_fast").videoLimit;
    }

    public void setHomeShowAd(boolean showAd) {
        putBoolean(homeShowAdKey, showAd);
    }

    public int getUnlockCount() {
        return getInt(unlockCountKey, 0);
    }

    public void increaseMemoryTooMuchVideoAdCount() {
        putInt(memoryTooMuchVideoAdCountKey, getMemoryTooMuchVideoAdCount() + 1);
    }

    public int getBaseSceneDialogCloseClickCount() {
        return getInt(baseSceneDialogCloseCountKey, 0);
    }

    public long getPsSceneLastTime() {
        // Returns -1 when recordPsSceneLastTime has never run; isPsSceneIntervalPassed treats a
        // negative value as passed.
        return getLong(sceneLastTimeKey, -1L);
    }

    public boolean isStorageGrowthFastBelowLimit() {
        return getStorageGrowthFastCount() < configMap.get("storage_growth_fast").countLimit;
    }

    public void recordInstallAppLastShowTime() {
        putLong(installAppLastShowTimeKey, System.currentTimeMillis());
    }

    public void increaseUnlockCount() {
        putInt(unlockCountKey, getUnlockCount() + 1);
    }

    public void increaseAbShowVideoCount() {
        putInt(abShowVideoCountKey, getAbShowVideoCount() + 1);
    }

    public long getBaseSceneDialogUpdateTimeStamp() {
        return getLong(baseSceneDialogUpdateTimeKey, 0L);
    }

    public boolean isSceneEnabledNow() {
        boolean isSceneOn = isSceneAdSwitchOn();
        // The stored timestamp works as an expiry. The switch counts only while the current time
        // is before it; afterwards the result is false whatever the switch holds. Example: switch
        // on and timestamp one hour ahead gives true; one hour behind gives false.
        if (System.currentTimeMillis() < sceneTimeStamp()) {
            return isSceneOn;
        }
        return false;
    }

    public boolean isUnlockBoostAppCountBelowLimit() {
        return getUnlockBoostAppCount() < configMap.get("unlock_boot_app").countLimit;
    }

    public void recordLowBatteryTimeTen() {
        putLong(lowBatteryTimeTenKey, System.currentTimeMillis());
    }

    public boolean isWifiConnectionWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("wifi_connection").windowMinutes * 60 * 1000;
    }

    public void increasePackDelVideoCount() {
        putInt(packDelVideoCountKey, getPackDelVideoCount() + 1);
    }

    public int getConnectMobileNetworkCount() {
        return getInt(connectMobileNetworkCountKey, 0);
    }

    public int getSceneShowInterval() {
        return getInt(sceneShowIntervalKey, DefaultConfigValues.sceneShowInterval);
    }

    public boolean isUnlockCountBelowLimit() {
        // Looks up the rule by the unlockScene name from AdManager's config, not by a fixed name.
        // Changing that name moves this cap, the video cap below and isPsUkIntervalPassed
        // together.
        return getUnlockCount() < configMap.get(AdManager.getInstance(context).getConfig().unlockScene).countLimit;
    }

    public void recordLowBatteryTimeThirty() {
        putLong(lowBatteryTimeThirtyKey, System.currentTimeMillis());
    }

    public void increaseRemovePackDialogCount() {
        putInt(removePackDialogCountKey, getRemovePackDialogCount() + 1);
    }

    public int getStorageGrowthFastCount() {
        return getInt(storageGrowthFastCountKey, 0);
    }

    public boolean isUnlockVideoBelowLimit() {
        return getUnlockVideoCount() < configMap.get(AdManager.getInstance(context).getConfig().unlockScene).videoLimit;
    }

    public void recordLowBatteryTimeTwenty() {
        putLong(lowBatteryTimeTwentyKey, System.currentTimeMillis());
    }

    public void increaseStorageGrowthFastCount() {
        putInt(storageGrowthFastCountKey, getStorageGrowthFastCount() + 1);
    }

    public int getEmptySceneCount() {
        return getInt(emptySceneCountKey, 0);
    }

    public int getStorageGrowthFastVideoShowCount() {
        return getInt(storageGrowthFastVideoAdShowCountKey, 0);
    }

    public boolean isWifiConnectionVideoBelowLimit() {
        return getPackWifiVideoCount() < configMap.get("wifi_connection").videoLimit;
    }

    public void setWifiTypeSwitch(boolean on) {
        putBoolean(wifiTypeSwitchKey, on);
    }

    public void increaseUnlockBoostAppCount() {
        putInt(unlockBoostAppCountKey, getUnlockBoostAppCount() + 1);
    }

    public long getEmptySceneLastShowTime() {
        return getLong(emptySceneLastShowTimeKey, 0L);
    }

    public boolean isLowBatteryTenWithinWindow() {
        // Countdown check: true while under countdownMinutes since recordLowBatteryTimeTen. The
        // stored default is 0, so before any record the elapsed time is the whole current clock
        // value and the result is false. The Twenty and Thirty variants work the same way with
        // their own keys.
        return System.currentTimeMillis() - getLowBatteryTimeTen() < configMap.get("low_battery").countdownMinutes * 60 * 1000;
    }

    public void setLastCreateDate(long date) {
        putLong(lastCreateDateKey, date);
    }

    public void increaseUnlockVideoCount() {
        putInt(unlockVideoCountKey, getUnlockVideoCount() + 1);
    }

    public int getEmptySceneVideoShowCount() {
        return getInt(emptySceneVideoShowCountKey, 0);
    }

    public boolean isLowBatteryThirtyWithinWindow() {
        return System.currentTimeMillis() - getLowBatteryTimeThirty() < configMap.get("low_battery").countdownMinutes * 60 * 1000;
    }

    public boolean isNewUserWithinProtectWindow(int defaultProtectMinutes) {
        long elapsed = ElapsedTimeClock.getInstance().getElapsedMillis();
        // Needs both conditions: the new-user threshold has passed, and ElapsedTimeClock's reading
        // is below the protect minutes (the stored value, or the argument when unset). Example: 30
        // minutes is 1,800,000 ms, so a reading of 1,000,000 qualifies. minutes * 60000 is int
        // arithmetic.
        return isNewUserInternal() && elapsed < getInt(newUserProtectTimeKey, defaultProtectMinutes) * 60000;
    }

    public void recordAbLastShowTime() {
        putLong(abLastShowTimeKey, System.currentTimeMillis());
    }

    public void increaseWifiCurrDayShowCount() {
        putInt(wifiCurrDayShowCountKey, getWifiCurrDayShowCount() + 1);
    }

    public Long getSceneFirstTime() {
        // Boxed Long whose default is the current time, so an unset first time always looks like
        // "just now". Callers unbox it when they subtract.
        return getLong(sceneFirstTimeKey, System.currentTimeMillis());
    }

    public boolean isAbNativeIntervalPassed() {
        long lastShowTime = abLastShowTime();
        // -1 is abLastShowTime's "never shown" default, so the first show is never blocked.
        // Otherwise the interval is converted with 60000L in long arithmetic. Example: 30 minutes
        // requires 1,800,000 ms since the last recordAbLastShowTime.
        if (lastShowTime == -1L) {
            return true;
        }
        return System.currentTimeMillis() - lastShowTime >= configMap.get("ab_native").intervalMinutes * 60000L;
    }

    public void setLastShowType(String type) {
        putString(lastShowTypeKey, type);
    }

    public void increasePackWifiVideoCount() {
        putInt(packWifiVideoCountKey, getPackWifiVideoCount() + 1);
    }

    public int getTouchFlagApp() {
        // Uses an inline key string shared only with setTouchFlagApp.
        return getInt("key_tch_fla_app", 0);
    }

    public boolean isAppExitIntervalPassed() {
        long lastShowTime = appExitLastShowTime();
        if (lastShowTime == -1L) {
            return true;
        }
        // Same never-shown shortcut and long interval arithmetic as isAbNativeIntervalPassed, with
        // the "app_exit" rule and recordAppExitLastShowTime's timestamp.
        return System.currentTimeMillis() - lastShowTime >= configMap.get("app_exit").intervalMinutes * 60000L;
    }

    public void recordAppExitLastShowTime() {
        putLong(appExitLastShowTimeKey, System.currentTimeMillis());
    }

    public boolean isAppExitWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("app_exit").windowMinutes * 60 * 1000;
    }

    public int getHighPriceUnlockVideoCount() {
        return getInt(highPriceUnlockVideoCountKey, 0);
    }

    public boolean isLowBatteryTwentyWithinWindow() {
        return System.currentTimeMillis() - getLowBatteryTimeTwenty() < configMap.get("low_battery").countdownMinutes * 60 * 1000;
    }

    public boolean isConnectMobileNetworkIntervalPassed() {
        long lastShowTime = connectMobileLastShowTime();
        if (lastShowTime == -1L) {
            return true;
        }
        return System.currentTimeMillis() - lastShowTime >= configMap.get("connect_mobile_network").intervalMinutes * 60000L;
    }

    public void recordInstallTime() {
        putLong(installTimeKey, System.currentTimeMillis());
    }

    // 与上次记录不在同一半天内时，清空各场景的计数
    public void checkDataClearStatus() {
        long lastCreateDate = getLastCreateDate();
        // First run: there is nothing to compare, so this only stores the current time. No
        // counters are cleared on this call.
        if (lastCreateDate == 0L) {
            setLastCreateDate(System.currentTimeMillis());
            return;
        }
        // lastCreateDate moves only when a reset happens, so each call compares against the last
        // reset, not against fixed noon or midnight marks. Example: last reset at 01:00. At 11:59
        // the hour difference is 10, so nothing changes; at 13:00 it is 12, so counters reset and
        // the date moves to 13:00. At 23:30 the difference is 10 and nothing changes; at 00:10 the
        // next day the date differs, so counters reset.
        if (!isSameHalfDay(lastCreateDate, System.currentTimeMillis())) {
            // Clears the period counters, sets the unlock-boost dialog type back to -1 and its
            // battery flag back to false. Configured values such as the wifi daily cap, intervals
            // and switches are left as they are.
            resetAbShowCount();
            resetPackAddCount();
            resetPackDelCount();
            resetPackDelVideoCount();
            resetPackWifiVideoCount();
            resetLowBatteryCount();
            resetUnlockCount();
            resetUnlockVideoCount();
            resetWifiCurrDayShowCount();
            setLastCreateDate(System.currentTimeMillis());
            resetMemoryTooMuchCount();
            resetMemoryTooMuchVideoAdCount();
            resetLowBatteryFastVideoAdShowCount();
            resetLowBatteryFastCount();
            resetStorageGrowthFastCount();
            resetPackAddVideoAdCount();
            resetStorageGrowthFastVideoAdShowCount();
            resetAbShowVideoCount();
            resetUnlockBoostAppCount();
            resetUnlockBoostDialogType();
            resetUnlockBoostBatteryShow();
            resetConnectMobileNetworkCount();
            resetAppExitVideoShowCount();
            resetAppExitCount();
            resetHighPriceUnlockVideoCount();
            resetHighPriceUnlockCount();
            resetEmptySceneVideoShowCount();
            resetEmptySceneCount();
            OrderLogger.debug("OrderController", "checkDataClearStatus clearData");
            resetHomeAdHasShowCount();
            resetRemovePackDialogCount();
            resetInstallAppDialogCount();
        }
    }

    public int getHighPriceUnlockCount() {
        return getInt(highPriceUnlockCountKey, 0);
    }

    public int getUnlockBoostAppDialogType() {
        // Reads the same key as getUnlockBoostAppDialogTypeValue. -1 means no dialog type has been
        // set since the last reset.
        return getInt(unlockBoostAppDialogTypeKey, -1);
    }

    public boolean isPackageAddIntervalPassed() {
        // Reads the timestamp that recordInstallTime writes, not installAppLastShowTimeKey, so
        // this spacing is tracked apart from isInstallAppIntervalPassed.
        long lastShowTime = installLastShowTime();
        if (lastShowTime == -1L) {
            return true;
        }
        return System.currentTimeMillis() - lastShowTime >= configMap.get("package_addnew").intervalMinutes * 60000L;
    }

    public void recordLowBatteryFastLastShowTime() {
        putLong(lowBatteryFastLastShowTimeKey, System.currentTimeMillis());
    }

    public void resetAbShowCount() {
        putInt(abShowCountKey, 0);
    }

    public int getHomeAdCount() {
        // Defaults to 4 when setHomeAdCount has never run.
        return getInt(homeAdCountKey, 4);
    }

    public int getUnlockBoostAppDialogLimit() {
        // Returns the rule's limit directly; this method compares it with no stored count.
        return configMap.get("unlock_boot_app").dialogLimit;
    }

    public boolean isInstallAppIntervalPassed() {
        // getInstallAppLastShowTime defaults to 0, not -1, so an unset key reaches the
        // subtraction. The elapsed time is then the whole clock value, and the check still passes.
        long lastShowTime = getInstallAppLastShowTime();
        if (lastShowTime == -1L) {
            return true;
        }
        return System.currentTimeMillis() - lastShowTime >= configMap.get("install_app").intervalMinutes * 60000L;
    }

    public void recordMemoryTooMuchLastShowTime() {
        putLong(memoryTooMuchLastShowTimeKey, System.currentTimeMillis());
    }

    public void resetAppExitCount() {
        putInt(appExitCountKey, 0);
    }

    public int getHomeAdHasShowCount() {
        return getInt(homeAdShownCountKey, 0);
    }

    public int getUnlockBoostAppCount() {
        return getInt(unlockBoostAppCountKey, 0);
    }

    public boolean isLowBatteryIntervalPassed() {
        long lastShowTime = getLong(lowBatteryLastShowTimeKey, -1L);
        // Has no -1 shortcut. With the -1 default, the difference is the current time plus one,
        // which is larger than any interval an int can hold, so an unrecorded show still passes.
        // It uses strict > and int minute conversion, where most interval checks here use >= and
        // 60000L.
        return System.currentTimeMillis() - lastShowTime > configMap.get("low_battery").intervalMinutes * 60 * 1000;
    }

    public void recordStorageGrowthFastLastShowTime() {
        putLong(storageGrowthFastLastShowTimeKey, System.currentTimeMillis());
    }

    public void resetAppExitVideoShowCount() {
        putInt(appExitVideoShowCountKey, 0);
    }

    public int getHomeAdSeed() {
        // Defaults to 50 when setHomeAdSeed has never run; getOpenAdShowSeed has the same default
        // for its own key.
        return getInt(homeAdSeedKey, 50);
    }

    public int getUnlockBoostAppDialogTypeValue() {
        return getInt(unlockBoostAppDialogTypeKey, -1);
    }

    public boolean isLowBatteryFastIntervalPassed() {
        long lastShowTime = lowBatteryFastLastShowTime();
        if (lastShowTime == -1L) {
            return true;
        }
        return System.currentTimeMillis() - lastShowTime >= configMap.get("low_battery_fast").intervalMinutes * 60000L;
    }

    public void setLaunchTimeFlag(int flag) {
        putInt("launch_time_flag", flag);
    }

    public void resetConnectMobileNetworkCount() {
        putInt(connectMobileNetworkCountKey, 0);
    }

    public boolean isHomeShowAdEnabled() {
        return getBoolean(homeShowAdKey, true);
    }

    public boolean isMemoryTooMuchIntervalPassed() {
        long lastShowTime = memoryTooMuchLastShowTime();
        if (lastShowTime == -1L) {
            return true;
        }
        return System.currentTimeMillis() - lastShowTime >= configMap.get("memory_too_much").intervalMinutes * 60000L;
    }

    public void increaseLowBatteryFastVideoAdShowCount() {
        putInt(lowBatteryFastVideoAdShowCountKey, getLowBatteryFastVideoAdShowCount() + 1);
    }

    public void resetEmptySceneCount() {
        putInt(emptySceneCountKey, 0);
    }

    public int getInstallAppDialogCount() {
        return getInt(installAppDialogCountKey, 0);
    }

    public long getPsUnlockLastTime() {
        return getLong(unlockLastTimeKey, -1L);
    }

    public boolean isPackageDelIntervalPassed() {
        long lastShowTime = getLong(packDelLastShowTimeKey, -1L);
        // Same shape as isLowBatteryIntervalPassed: no -1 shortcut, strict >, int minutes, with
        // the time from recordPackDelLastShowTime.
        return System.currentTimeMillis() - lastShowTime > configMap.get("package_del").intervalMinutes * 60 * 1000;
    }

    public void setLowBatteryShow(boolean show) {
        putBoolean(lowBatteryShowKey, show);
    }

    public void resetEmptySceneVideoShowCount() {
        putInt(emptySceneVideoShowCountKey, 0);
    }

    public long getInstallAppLastShowTime() {
        return getLong(installAppLastShowTimeKey, 0L);
    }

    public int getUnlockVideoCount() {
        return getInt(unlockVideoCountKey, 0);
    }

    public boolean isRechargeProtectIntervalPassed() {
        long lastShowTime = getRecordPlayLastTime();
        // getRecordPlayLastTime defaults to 0, so this -1 branch matches only an explicitly stored
        // -1. An unset time still passes because the whole clock value exceeds the interval.
        if (lastShowTime == -1L) {
            return true;
        }
        return System.currentTimeMillis() - lastShowTime >= configMap.get("recharge_protect").intervalMinutes * 60000L;
    }

    public void recordLowBatteryTime() {
        putLong(lowBatteryLastShowTimeKey, System.currentTimeMillis());
    }

    public void resetHighPriceUnlockVideoCount() {
        putInt(highPriceUnlockVideoCountKey, 0);
    }

    public long getUsedStorageSpace() {
        return getLong(usedStorageSpaceKey, -1L);
    }

    public boolean isStorageGrowthFastIntervalPassed() {
        long lastShowTime = storageGrowthFastLastShowTime();
        if (lastShowTime == -1L) {
            return true;
        }
        return System.currentTimeMillis() - lastShowTime >= configMap.get("storage_growth_fast").intervalMinutes * 60000L;
    }

    public void setNewUserProtectTime(int minutes) {
        putInt(newUserProtectTimeKey, minutes);
    }

    public void resetHomeAdHasShowCount() {
        putInt(homeAdShownCountKey, 0);
    }

    public long getLowBatteryTimeTen() {
        return getLong(lowBatteryTimeTenKey, 0L);
    }

    public boolean isUnlockBoostIntervalPassed() {
        long lastShowTime = unlockBoostAppLastShowTime();
        if (lastShowTime == -1L) {
            return true;
        }
        // Same pattern with the "unlock_boot_app" rule and the time from
        // recordUnlockBoostLastShowTime, which defaults to -1.
        return System.currentTimeMillis() - lastShowTime >= configMap.get("unlock_boot_app").intervalMinutes * 60000L;
    }

    public void setNewUserSceneInterstitial(int value) {
        putInt(newUserSceneInterstitialKey, value);
    }

    public void resetInstallAppDialogCount() {
        putInt(installAppDialogCountKey, 0);
    }

    public long getLowBatteryTimeThirty() {
        return getLong(lowBatteryTimeThirtyKey, 0L);
    }

    public int getWifiCurrDayShowCount() {
        return getInt(wifiCurrDayShowCountKey, 0);
    }

    public boolean isWifiConnectionIntervalPassed() {
        // getWifiLastShowTime defaults to 0, so an unset time skips the -1 branch and passes
        // through the subtraction instead.
        long lastShowTime = getWifiLastShowTime();
        if (lastShowTime == -1L) {
            return true;
        }
        return System.currentTimeMillis() - lastShowTime >= configMap.get("wifi_connection").intervalMinutes * 60000L;
    }

    public void setNewUserTempTime(long time) {
        putLong(newUserTempTimeKey, time);
    }

    public void resetLowBatteryCount() {
        putInt(lowBatteryCountKey, 0);
    }

    public long getLowBatteryTimeTwenty() {
        return getLong(lowBatteryTimeTwentyKey, 0L);
    }

    public int getWifiDayShowCount() {
        // Configured cap; isWifiConnectionBelowLimit does not use it and compares against the
        // rule's countLimit instead.
        return getInt(wifiDayShowCountKey, DefaultConfigValues.wifiDayShowCount);
    }

    // 同年同月同日且小时差小于 12 时视为同一半天
    public boolean isSameHalfDay(long first, long second) {
        // Calendar.getInstance uses the device's default time zone and locale, so the day and hour
        // boundaries follow local time.
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTimeInMillis(first);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTimeInMillis(second);
        int firstHour = firstCalendar.get(Calendar.HOUR_OF_DAY);
        int secondHour = secondCalendar.get(Calendar.HOUR_OF_DAY);
        // Only second minus first is tested, so argument order matters, and checkDataClearStatus
        // passes the later time second. Example: 08:10 and 19:50 on the same date give 11, so the
        // same half-day; 08:10 and 20:00 give 12, so different. A second time earlier in the day
        // gives a negative difference and counts as the same. Any change of date counts as
        // different, even 23:59 to 00:00.
        return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)
                && firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH)
                && firstCalendar.get(Calendar.DAY_OF_MONTH) == secondCalendar.get(Calendar.DAY_OF_MONTH)
                && secondHour - firstHour < 12;
    }

    public void setSceneNoOrgConfig(boolean enabled) {
        putBoolean(sceneFuncNoOrgConfigKey, enabled);
    }

    public void resetLowBatteryFastCount() {
        putInt(lowBatteryFastCountKey, 0);
    }

    public boolean isWifiTypeSwitchOn() {
        return getBoolean(wifiTypeSwitchKey, true);
    }

    public long getWifiLastShowTime() {
        return getLong(wifiLastShowTimeKey, 0L);
    }

    public boolean isUnlockBoostBatteryShow() {
        return getBoolean(unlockBoostAppBatteryShowKey, false);
    }

    public void setOpenAdShowSeed(int seed) {
        putInt(openAdShowSeedKey, seed);
    }

    public void resetLowBatteryFastVideoAdShowCount() {
        putInt(lowBatteryFastVideoAdShowCountKey, 0);
    }

    public long getLastCreateDate() {
        return getLong(lastCreateDateKey, 0L);
    }

    public boolean isWifiFirst() {
        return getBoolean(wifiFirstKey, false);
    }

    public boolean isLowBatteryFastWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("low_battery_fast").windowMinutes * 60 * 1000;
    }

    public void setSceneOrgConfig(boolean enabled) {
        putBoolean(sceneFuncOrgConfigKey, enabled);
    }

    public void resetMemoryTooMuchCount() {
        putInt(memoryTooMuchCountKey, 0);
    }

    public int getWifiShowInterval() {
        return getInt(wifiShowIntervalKey, DefaultConfigValues.wifiShowInterval);
    }

    public int getLowBatteryCount() {
        return getInt(lowBatteryCountKey, 0);
    }

    public void setAddTypeSwitch(boolean on) {
        putBoolean(addTypeSwitchKey, on);
    }

    public void resetMemoryTooMuchVideoAdCount() {
        putInt(memoryTooMuchVideoAdCountKey, 0);
    }

    public String getLastShowType() {
        return getString(lastShowTypeKey, "");
    }

    public int getPackWifiVideoCount() {
        return getInt(packWifiVideoCountKey, 0);
    }

    public boolean isLowBatteryWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("low_battery").windowMinutes * 60 * 1000;
    }

    public void increasePackAddVideoAdCount() {
        putInt(packAddVideoAdCountKey, getPackAddVideoAdCount() + 1);
    }

    public void resetAbShowVideoCount() {
        putInt(abShowVideoCountKey, 0);
    }

    public long getHighPriceUnlockCleanTime() {
        return getLong(highPriceUnlockCleanTimeKey, -1L);
    }

    public void increaseLowBatteryCount() {
        putInt(lowBatteryCountKey, getLowBatteryCount() + 1);
    }

    public void setDelTypeSwitch(boolean on) {
        putBoolean(delTypeSwitchKey, on);
    }

    public void resetPackAddCount() {
        putInt(packAddCountKey, 0);
    }

    public void increaseHighPriceUnlockCount() {
        putInt(highPriceUnlockCountKey, getHighPriceUnlockCount() + 1);
    }

    public boolean isMemoryTooMuchWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("memory_too_much").windowMinutes * 60 * 1000;
    }

    public void recordPackDelLastShowTime() {
        putLong(packDelLastShowTimeKey, System.currentTimeMillis());
    }

    public void resetPackAddVideoAdCount() {
        putInt(packAddVideoAdCountKey, 0);
    }

    public boolean isInstallAppWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("install_app").windowMinutes * 60 * 1000;
    }

    public boolean isEmptySceneIntervalPassed(Context ctx) {
        // Converts the interval in int minutes. The last-show default is 0, so before any record
        // the whole clock value exceeds the interval and the check passes. The lastShowTime < 0
        // clause also admits a stored negative value.
        int interval = configMap.get("empty_scene").intervalMinutes * 60 * 1000;
        long lastShowTime = getEmptySceneLastShowTime();
        return System.currentTimeMillis() - lastShowTime > interval || lastShowTime < 0L;
    }

    public void recordPlayLastTime() {
        putLong(recordPlayLastTimeKey, System.currentTimeMillis());
    }

    public void resetPackDelCount() {
        putInt(packDelCountKey, 0);
    }

    public boolean isConnectMobileNetworkWithinWindow() {
        SceneRule sceneRule = configMap.get("connect_mobile_network");
        return System.currentTimeMillis() - getSceneFirstTime() < sceneRule.windowMinutes * 60 * 1000;
    }

    public boolean isHighPriceUnlockCleanIntervalPassed(Context ctx) {
        // Same shape, with the "high_price_unlock_clean" rule. The -1 default is caught by the
        // negative clause, and an earlier time must be more than the interval in the past.
        int interval = configMap.get("high_price_unlock_clean").intervalMinutes * 60 * 1000;
        long lastShowTime = getHighPriceUnlockCleanTime();
        return System.currentTimeMillis() - lastShowTime > interval || lastShowTime < 0L;
    }

    public void setSceneAddConfig(boolean flag) {
        putBoolean(sceneFuncAddConfigKey, flag);
    }

    public void resetPackDelVideoCount() {
        putInt(packDelVideoCountKey, 0);
    }

    public boolean isUnlockBoostWithinWindow() {
        SceneRule sceneRule = configMap.get("unlock_boot_app");
        return System.currentTimeMillis() - getSceneFirstTime() < sceneRule.windowMinutes * 60 * 1000;
    }

    public boolean isPsSceneIntervalPassed() {
        // The interval comes from getSceneInterstitialInterval, so it moves from the new-user
        // value to the normal one a day after the first recorded scene. A -1 last time always
        // passes.
        int interval = getSceneInterstitialInterval() * 60 * 1000;
        long lastShowTime = getPsSceneLastTime();
        return System.currentTimeMillis() - lastShowTime > interval || lastShowTime < 0L;
    }

    public void setSceneDelConfig(boolean flag) {
        putBoolean(sceneFuncDelConfigKey, flag);
    }

    @Override
    public SharedPreferences createPrefs() {
        // Opens the file in MODE_PRIVATE with the stored Context, which is normally the
        // application Context.
        return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    public void resetRemovePackDialogCount() {
        putInt(removePackDialogCountKey, 0);
    }

    public int getLaunchTimeFlag() {
        return getInt("launch_time_flag", 0);
    }

    public boolean isEmptySceneBelowLimit() {
        // Caps video shows for the "empty_scene" rule. isEmptySceneShowCountBelowLimit caps all
        // shows of the same rule.
        return getEmptySceneVideoShowCount() < configMap.get("empty_scene").videoLimit;
    }

    public boolean isPsUkIntervalPassed(Context ctx) {
        // The ctx argument is used only to reach AdManager's unlockScene. The time compared is the
        // one written by recordPsUnlockTime, -1 when absent.
        int interval = configMap.get(AdManager.getInstance(ctx).getConfig().unlockScene).intervalMinutes * 60 * 1000;
        long lastShowTime = getPsUnlockLastTime();
        return System.currentTimeMillis() - lastShowTime > interval || lastShowTime < 0L;
    }

    public void setSceneAdType(int type) {
        putInt(sceneAdTypeKey, type);
    }

    public void resetStorageGrowthFastCount() {
        putInt(storageGrowthFastCountKey, 0);
    }

    public int getLowBatteryFastCount() {
        return getInt(lowBatteryFastCountKey, 0);
    }

    public boolean isInstallAppBelowLimit() {
        return getInstallAppDialogCount() < configMap.get("install_app").countLimit;
    }

    public int getPackAddCount() {
        return getInt(packAddCountKey, 0);
    }

    public void setSeInterstitial(int value) {
        putInt(sceneInterstitialKey, value);
    }

    public void resetStorageGrowthFastVideoAdShowCount() {
        putInt(storageGrowthFastVideoAdShowCountKey, 0);
    }

    public int getLowBatteryFastVideoAdShowCount() {
        return getInt(lowBatteryFastVideoAdShowCountKey, 0);
    }

    public boolean isRemovePackDialogBelowLimit() {
        // Caps the remove-pack dialog count with the "recharge_protect" rule's countLimit.
        return getRemovePackDialogCount() < configMap.get("recharge_protect").countLimit;
    }

    public boolean isPackageAddWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("package_addnew").windowMinutes * 60 * 1000;
    }

    public void setSceneLastLoopTime(long time) {
        putLong(sceneLastLoopTimeKey, time);
    }

    public void resetUnlockBoostBatteryShow() {
        putBoolean(unlockBoostAppBatteryShowKey, false);
    }

    public boolean isLowBatteryShowOn() {
        // Defaults to true, so low-battery display counts as on until setLowBatteryShow(false) is
        // stored.
        return getBoolean(lowBatteryShowKey, true);
    }

    public boolean isAbNativeCountBelowLimit() {
        return getAbShowCount() < configMap.get("ab_native").countLimit;
    }

    public void increasePackAddCount() {
        putInt(packAddCountKey, getPackAddCount() + 1);
    }

    public void setSceneLoopStepTime(int stepTime) {
        putInt(sceneLoopStepTimeKey, stepTime);
    }

    public void resetUnlockBoostAppCount() {
        putInt(unlockBoostAppCountKey, 0);
    }

    public int getMemoryTooMuchCount() {
        return getInt(memoryTooMuchCountKey, 0);
    }

    public boolean isAppExitBelowLimit() {
        return getAppExitCount() < configMap.get("app_exit").countLimit;
    }

    public int getPackDelCount() {
        return getInt(packDelCountKey, 0);
    }

    public void recordPsSceneLastTime() {
        putLong(sceneLastTimeKey, System.currentTimeMillis());
    }

    public void resetUnlockBoostDialogType() {
        putInt(unlockBoostAppDialogTypeKey, -1);
    }

    public int getMemoryTooMuchVideoAdCount() {
        return getInt(memoryTooMuchVideoAdCountKey, 0);
    }

    public boolean isAppExitVideoBelowLimit() {
        return getAppExitVideoShowCount() < configMap.get("app_exit").videoLimit;
    }

    public boolean isPackageDelWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("package_del").windowMinutes * 60 * 1000;
    }

    public void setSceneShowInterval(int interval) {
        putInt(sceneShowIntervalKey, interval);
    }

    public void resetUnlockCount() {
        putInt(unlockCountKey, 0);
    }

    public boolean isSceneNoOrgConfigOn() {
        return getBoolean(sceneFuncNoOrgConfigKey, true);
    }

    public boolean isConnectMobileNetworkBelowLimit() {
        return getConnectMobileNetworkCount() < configMap.get("connect_mobile_network").countLimit;
    }

    public void increasePackDelCount() {
        putInt(packDelCountKey, getPackDelCount() + 1);
    }

    public void increaseStorageGrowthFastVideoAdShowCount() {
        putInt(storageGrowthFastVideoAdShowCountKey, getStorageGrowthFastVideoShowCount() + 1);
    }

    public void resetUnlockVideoCount() {
        putInt(unlockVideoCountKey, 0);
    }

    public int getOpenAdShowSeed() {
        return getInt(openAdShowSeedKey, 50);
    }

    public boolean isWifiConnectionBelowLimit() {
        // Compares the per-period wifi counter with the rule's countLimit. The separately stored
        // wifi daily count plays no part here.
        return getWifiCurrDayShowCount() < configMap.get("wifi_connection").countLimit;
    }

    public boolean isRechargeProtectWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("recharge_protect").windowMinutes * 60 * 1000;
    }

    public void setSceneTimeStamp(long timeStamp) {
        putLong(sceneTimeStampKey, timeStamp);
    }

    public void resetWifiCurrDayShowCount() {
        putInt(wifiCurrDayShowCountKey, 0);
    }

    public int getAbShowVideoCount() {
        return getInt(abShowVideoCountKey, 0);
    }

    public boolean isEmptySceneShowCountBelowLimit() {
        int emptySceneCount = getEmptySceneCount();
        // Reads the count a second time only to build the log line; the returned comparison uses
        // the first read.
        OrderLogger.debug("OrderController", "empty scene current show count:" + getEmptySceneCount());
        return emptySceneCount < configMap.get("empty_scene").countLimit;
    }

    public void setSceneAConfig(boolean flag) {
        putBoolean(sceneFuncAConfigKey, flag);
    }

    public void setTouchFlagApp(int flag) {
        putInt("key_tch_fla_app", flag);
    }

    public int getAbShowCount() {
        return getInt(abShowCountKey, 0);
    }

    public void resetPackWifiVideoCount() {
        putInt(packWifiVideoCountKey, 0);
    }

    public boolean isSceneOrgConfigOn() {
        return getBoolean(sceneFuncOrgConfigKey, true);
    }

    public boolean isHighPriceUnlockCleanCountBelowLimit() {
        int highPriceUnlockCount = getHighPriceUnlockCount();
        // As in the empty-scene check, the second read feeds only the log message.
        OrderLogger.debug("OrderController", "highprice_unlock_clean current show count:" + getHighPriceUnlockCount());
        return highPriceUnlockCount < configMap.get("high_price_unlock_clean").countLimit;
    }

    public void setSceneAdSwitch(boolean flag) {
        putBoolean(sceneAdSwitchKey, flag);
    }

    public void setUnlockBoostDialogType(int type) {
        putInt(unlockBoostAppDialogTypeKey, type);
    }

    public boolean isAbNativeWithinWindow() {
        return System.currentTimeMillis() - getSceneFirstTime() < configMap.get("ab_native").windowMinutes * 60 * 1000;
    }

    public void resetHighPriceUnlockCount() {
        putInt(highPriceUnlockCountKey, 0);
    }

    public boolean isAddTypeSwitchOn() {
        return getBoolean(addTypeSwitchKey, true);
    }

    public boolean isHighPriceUnlockCleanVideoBelowLimit() {
        return getHighPriceUnlockVideoCount() < configMap.get("high_price_unlock_clean").videoLimit;
    }

    public void setSceneAType(boolean flag) {
        putBoolean(sceneATypeSwitchKey, flag);
    }

    public void setUnlockBoostBatteryShow(boolean show) {
        putBoolean(unlockBoostAppBatteryShowKey, show);
    }

    public void increaseAbShowCount() {
        putInt(abShowCountKey, getAbShowCount() + 1);
    }

    public boolean isSceneAConfigOn() {
        return getBoolean(sceneFuncAConfigKey, true);
    }

    public int getPackAddVideoAdCount() {
        return getInt(packAddVideoAdCountKey, 0);
    }

    public boolean isLowBatteryCountBelowLimit() {
        return getLowBatteryCount() < configMap.get("low_battery").countLimit;
    }

    public void setInstallTime(long time) {
        putLong(appInstallShowTimeKey, time);
    }

    public void setUnlockBoostDialogTypeValue(int type) {
        putInt(unlockBoostAppDialogTypeKey, type);
    }

    public void increaseAppExitCount() {
        putInt(appExitCountKey, getAppExitCount() + 1);
    }

    public boolean isDelTypeSwitchOn() {
        return getBoolean(delTypeSwitchKey, true);
    }

    public boolean isLowBatteryFastVideoBelowLimit() {
        return getLowBatteryFastVideoAdShowCount() < configMap.get("low_battery_fast").videoLimit;
    }

    public void setSceneBConfig(boolean flag) {
        putBoolean(sceneFuncBConfigKey, flag);
    }

    public void recordUnlockBoostLastShowTime() {
        putLong(unlockBoostAppLastShowTimeKey, System.currentTimeMillis());
    }

    public void increaseAppExitVideoShowCount() {
        putInt(appExitVideoShowCountKey, getAppExitVideoShowCount() + 1);
    }

    public boolean isSceneATypeSwitchOn() {
        return getBoolean(sceneATypeSwitchKey, true);
    }

    public int getPackDelVideoCount() {
        return getInt(packDelVideoCountKey, 0);
    }

    public boolean isLowBatteryFastBelowLimit() {
        return getLowBatteryFastCount() < configMap.get("low_battery_fast").countLimit;
    }

    public void setBTypeSwitch(boolean on) {
        putBoolean(sceneBTypeSwitchKey, on);
    }

    public void recordPsUnlockTime() {
        putLong(unlockLastTimeKey, System.currentTimeMillis());
    }

    public void increaseConnectMobileNetworkCount() {
        putInt(connectMobileNetworkCountKey, getConnectMobileNetworkCount() + 1);
    }

    public int getRemovePackDialogCount() {
        return getInt(removePackDialogCountKey, 0);
    }

    public boolean isMemoryTooMuchCountBelowLimit() {
        return getMemoryTooMuchCount() < configMap.get("memory_too_much").countLimit;
    }

    public void setBaseSceneDialogCloseClickCount(int count) {
        putInt(baseSceneDialogCloseCountKey, count);
    }

    public void setUsedStorageSpace(long space) {
        putLong(usedStorageSpaceKey, space);
    }

    /**
     * Five styles matched by position to probabilities slots 0 to 4 in pickAbStyle.
     */
    public enum AbStyle {
        AB_STYLE_01,
        AB_STYLE_02,
        AB_STYLE_03,
        AB_STYLE_04,
        AB_STYLE_05
    }

    /**
     * Per-scene settings held in configMap. The counts and video counts compared with countLimit
     * and videoLimit are zeroed by checkDataClearStatus, so those limits apply within each period.
     */
    public static class SceneRule {
        public long expireTime;
        @Deprecated
        public int version;
        public int delayMinutes;
        public int windowMinutes;
        public int intervalMinutes;
        /**
         * 时间内展示次数
         */
        public int countLimit;
        /**
         * 时间内视频广告展示次数
         */
        public int videoLimit;
        public int percent;
        public int dialogLimit;
        public boolean enabled;
        /**
         * Starts as the constructor's {50,50,0,0,0} and is not parsed from weightsText at
         * construction. The pick methods replace it, each with its own length: four, five, or
         * fifth-slot only.
         */
        public int[] weights;
        public int priority;
        /**
         * Parsed in the constructor from the probabilities string into five slots; pickAbStyle
         * draws from it.
         */
        public int[] probabilities;
        /**
         * Kept as raw text. The pick methods parse it on every call, so edits to it take effect on
         * the next pick.
         */
        public String weightsText;
        /**
         * Read only by the low-battery countdown checks, in minutes.
         */
        public int countdownMinutes;
        /**
         * Backs isEnabled; the public enabled field is a separate value and isEnabled never reads
         * it.
         */
        private BooleanProvider<Boolean> enabledProvider;
        private final int id;

        public SceneRule(BooleanProvider<Boolean> enabledProvider, long expireTime, int delayMinutes, int windowMinutes, int intervalMinutes, int countLimit, int videoLimit, int percent, boolean enabled, int dialogLimit, String weightsText, int priority, String probabilities, int countdownMinutes, int id) {
            // Field defaults are set first, then most are overwritten by the arguments. The
            // defaults that survive are weights, version, and probabilities when the string is
            // null or empty.
            int[] weights = {50, 50, 0, 0, 0};
            this.probabilities = new int[]{50, 50, 50, 50, 0};
            this.expireTime = 1893427200000L;
            this.version = 1;
            this.delayMinutes = 60;
            this.windowMinutes = 30;
            this.intervalMinutes = 30;
            this.countLimit = 2;
            this.videoLimit = 2;
            this.percent = 100;
            this.enabled = false;
            this.dialogLimit = 3;
            this.weights = weights;
            this.weightsText = "50,50,0,0,0";
            this.priority = 1;
            this.countdownMinutes = 30;
            this.enabledProvider = enabledProvider;
            this.expireTime = expireTime;
            this.delayMinutes = delayMinutes;
            this.windowMinutes = windowMinutes;
            this.intervalMinutes = intervalMinutes;
            this.countLimit = countLimit;
            this.videoLimit = videoLimit;
            this.percent = percent;
            this.enabled = enabled;
            this.dialogLimit = dialogLimit;
            this.weightsText = weightsText;
            // Example: "10,20" becomes {10,20,0,0,0}. A null or empty string keeps
            // {50,50,50,50,0}.
            this.probabilities = parseWeightString(probabilities, this.probabilities);
            this.priority = priority;
            this.countdownMinutes = countdownMinutes;
            this.id = id;
        }

        public static int[] parseWeights(SceneRule target, String weightsText, int[] weights) {
            // Static bridge to the private parser; the result always has the length of the array
            // passed in.
            return target.parseWeightString(weightsText, weights);
        }

        // 解析逗号分隔的权重，长度与默认数组一致，缺少的位补 0
        private int[] parseWeightString(String weightsText, int[] defaultWeights) {
            // Null or empty text returns the passed default array itself, not a copy, so later
            // changes to the result also change that array.
            if (!TextUtils.isEmpty(weightsText)) {
                // Spaces are stripped before splitting. Tokens past the default's length are
                // ignored and missing ones become 0. An empty middle token or a non-numeric one
                // makes Integer.parseInt throw NumberFormatException. Example: "30, 70" with a
                // four-slot default gives {30,70,0,0}; "1,2,3,4,5,6" with five slots gives
                // {1,2,3,4,5}.
                String[] split = weightsText.replaceAll(" ", "").split(",");
                int[] realWeights = new int[defaultWeights.length];
                for (int i = 0; i < defaultWeights.length; i++) {
                    if (i < split.length) {
                        realWeights[i] = Integer.parseInt(split[i]);
                    } else {
                        realWeights[i] = 0;
                    }
                }
                return realWeights;
            }
            return defaultWeights;
        }

        public int getId() {
            return id;
        }

        public boolean isEnabled() {
            // Asks the provider on every call, so the answer can change between calls without any
            // field being updated.
            return enabledProvider.call();
        }
    }
}
