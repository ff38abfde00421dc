/*
 * Holds process-wide, static ad-placement settings: a SceneRule per AdPlacement, a scene level, a
 * risk level, a RiskState and a SceneGroup. Class initialisation sets in-memory defaults.
 * initDefaultRules then fills the rule map, registers many of the same rule objects by decoded
 * names in SceneRuleRegistry, saves a JSON snapshot of one rule, and last reloads both levels from
 * PreferenceStore. getSceneRule serves lookups and may start a remote refresh when the stored
 * config is 12 or more hours old. The setters write each level both to memory and to
 * PreferenceStore, so the value survives the next initDefaultRules call.
 */
package app.booster.core;

import android.text.TextUtils;

import app.booster.core.AdConstants.AdPlacement;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneConfig {
    /**
     * Also the default of SceneRule.retryLimit, so changing it changes every rule that keeps that
     * default.
     */
    public static final int RETRY_LIMIT=4;
    public static final int RETRY_DELAY =2;
    /**
     * 场景等级
     */
    private static int sceneLevel;
    /**
     * Keyed by AdPlacement. Only putRule and initDefaultRules add entries here, and a later put
     * for the same placement replaces the earlier rule.
     */
    private static RuleMap sceneRules;
    private static SceneGroup sceneGroup;
    /**
     * Built once during class initialisation; getRiskState always hands out this same instance.
     */
    private static RiskState riskState;
    private static int riskLevel;

    static {
        // These are only startup values. initDefaultRules overwrites both levels from
        // PreferenceStore, so code that reads them before that call sees 0 and 3.
        sceneLevel = 0;
        sceneRules = new RuleMap();
        riskLevel = 3;
        // The RiskState constructor calls fillItems, which reads no static field, so creating it
        // ahead of sceneGroup causes no problem.
        riskState = new RiskState();
        sceneGroup = new SceneGroup();
    }
    /**
     * Returns the in-memory copy, which setSceneLevel and initDefaultRules keep equal to the
     * stored value.
     */
    public static int getSceneLevel() {
        return sceneLevel;
    }
    public static SceneGroup getSceneGroup() {
        return sceneGroup;
    }
    /**
     * Before the lookup, a refresh is checked only when refresh is neither disabled nor suspended
     * and AppSettings has no nickname. The rule returned is whatever the map holds at this moment,
     * whether or not a refresh starts.
     */
    public static SceneRule getSceneRule(AdPlacement placement){
        if (!PreferenceStore.getInstance().isRefreshDisabled() && TextUtils.isEmpty(AppSettings.getNickname()) && !PreferenceStore.getInstance().isRefreshSuspended()) {
            long localLastUpdateTime = PreferenceStore.getInstance().getLastConfigUpdateTime();
            // Whole hours since the last update, using integer division. For example, 13h05m gives
            // 13 and starts a refresh, while 11h59m gives 11 and does not.
            long diff = (System.currentTimeMillis() - localLastUpdateTime) / (60 * 60 * 1000);
            // 配置超过12小时未更新时刷新
            if (localLastUpdateTime != 0 && diff >= 12) {
                // A stored time of 0 is treated as no recorded update, so no refresh starts. The
                // refresh is marked in preferences before RemoteConfig.refreshConfig is called.
                PreferenceStore.getInstance().markConfigRefresh();
                RemoteConfig.refreshConfig();
            }
        }
        return sceneRules.get(placement);
    }
    public static int getRiskLevel() {
        return riskLevel;
    }
    public static RiskState getRiskState() {
        return riskState;
    }

    /**
     * Clears the list and then adds one SceneItem per index, pairing keys[k] with values[k]. Both
     * arrays have ten entries, so the list always ends with exactly ten items. Any earlier
     * content, including duplicates, is dropped.
     */
    public static void fillItems(List<SceneItem> list) {
        String[] keys = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        String[] values = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        list.clear();
        for (int k = 0; k < keys.length; ++k) {
            SceneItem item = new SceneItem(keys[k], values[k]);
            list.add(item);
        }
    }

    /**
     * Writes memory first and then PreferenceStore. The stored value is what initDefaultRules
     * reads back.
     */
    public static void setSceneLevel(int level) {
        SceneConfig.sceneLevel = level;
        PreferenceStore.getInstance().setSceneLevel(level);
    }

    /**
     * Replaces any existing rule for the placement and logs the placement name. Entries in
     * SceneRuleRegistry that point at the old rule object are not updated here.
     */
    public static void putRule(AdPlacement placement, SceneRule rule) {
        sceneRules.put(placement, rule);
        Logger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), ""+placement.name());
    }

    /**
     * Like setSceneLevel, this keeps memory and PreferenceStore in step.
     */
    public static void setRiskLevel(int level) {
        SceneConfig.riskLevel = level;
        PreferenceStore.getInstance().setRiskLevel(level);
    }

    // 注册所有场景的默认规则
    public static void initDefaultRules() {
        // Evaluated on every call, not once, so each rule built with it follows the current
        // BoostApplication.isAdBlocked value. Most placements below share this one lambda as their
        // show condition.
        BooleanProvider<Boolean> defaultCondition = () -> !BoostApplication.isAdBlocked();
        Logger.log(RemoteConfig.TAG, StringDecoder.decode("") + defaultCondition.call());
        // Each SceneRule object is shared: the same instance goes into sceneRules and, for many
        // placements, under one or more SceneRuleRegistry names. Mutating its public fields
        // therefore changes it everywhere.
        SceneRule noRiskRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.NO_RISK, noRiskRule);
        SceneRule lowRiskRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.LOW_RISK, lowRiskRule);
        // This rule's show condition always returns FALSE. The ad-block lambda is used only as its
        // block condition, which isBlocked reads.
        SceneRule mediumRiskRule = new SceneRule(() -> Boolean.FALSE);
        mediumRiskRule.setBlockCondition(defaultCondition);
        mediumRiskRule.setRateLevel(1);
        mediumRiskRule.initialDelay = 0;
        sceneRules.put(AdPlacement.MEDIUM_RISK, mediumRiskRule);
        SceneRule highRiskRule = new SceneRule(defaultCondition);
        highRiskRule.initialDelay = 10;
        highRiskRule.shortDelay = 45;
        highRiskRule.dailyLimit = 6;
        highRiskRule.hourlyLimit = 3;
        highRiskRule.loadLimit = 2;
        sceneRules.put(AdPlacement.HIGH_RISK, highRiskRule);
        // One rule object is registered under two names, so both names see any later change to
        // highRiskRule.
        SceneRuleRegistry.register(StringDecoder.decode(""), highRiskRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), highRiskRule);
        Flags trueFlag = Flags.TRUE_FLAG;
        // Uses Flags.TRUE_FLAG instead of the ad-block lambda, so this placement's condition does
        // not depend on isAdBlocked.
        sceneRules.put(AdPlacement.FIVE_RISK, new SceneRule(trueFlag));
        // The two-argument constructor sets maxShowCount to 5 instead of the field's default of
        // 20.
        sceneRules.put(AdPlacement.SIX_RISK, new SceneRule(defaultCondition, 5));
        SceneRule sevenRiskRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.SEVEN_RISK, sevenRiskRule);
        sceneRules.put(AdPlacement.EIGHT_RISK, new SceneRule(defaultCondition));
        // The video rule sets both the extra and the secondary condition. It has to, because
        // secondaryCondition is copied from extraCondition only when the object is built.
        SceneRule videoRiskRule = new SceneRule(defaultCondition);
        videoRiskRule.setExtraCondition(defaultCondition);
        videoRiskRule.setSecondaryCondition(defaultCondition);
        sceneRules.put(AdPlacement.VIDEO_RISK, videoRiskRule);
        SceneRule lockSaverRule = new SceneRule(defaultCondition);
        lockSaverRule.setBlockCondition(defaultCondition);
        lockSaverRule.initialDelay = 0;
        lockSaverRule.tickInterval = 0;
        lockSaverRule.maxAttempts = 0;
        // The initial delay, tick interval and attempt count are all set to zero, so none of the
        // field defaults (30, 10 and 50) apply to this placement.
        sceneRules.put(AdPlacement.LOCK_SAVER_RISK, lockSaverRule);
        SceneRule splashRule = new SceneRule(defaultCondition);
        sevenRiskRule.autoLoad = false;
        sceneRules.put(AdPlacement.SPLAH_RISK, splashRule);
        SceneRule outerInterstitialRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.OUTER_INTERSTITIAL_RISK, outerInterstitialRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), outerInterstitialRule);
        SceneRule rechargeScreenSaverRule = new SceneRule(defaultCondition);
        rechargeScreenSaverRule.setBlockCondition(defaultCondition);
        rechargeScreenSaverRule.initialDelay = 1;
        sceneRules.put(AdPlacement.RECHARGE_SCREEN_SAVER, rechargeScreenSaverRule);
        SceneRule packageAddFullScreenRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.PACKAGE_ADD_FULL_SCREEN_RISK, packageAddFullScreenRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), packageAddFullScreenRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), packageAddFullScreenRule);
        SceneRule packageDelFullScreenRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.PACKAGE_DEL_FULL_SCREEN_RISK, packageDelFullScreenRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), packageDelFullScreenRule);
        SceneRule wifiFullScreenRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.WIFI_FULL_SCREEN_RISK, wifiFullScreenRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), wifiFullScreenRule);
        SceneRule lowBatteryFullScreenRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.LOW_BATTERY_FULL_SCREEN_RISK, lowBatteryFullScreenRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), lowBatteryFullScreenRule);
        SceneRule abFullScreenRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.AB_FULL_SCREEN_RISK, abFullScreenRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), abFullScreenRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), abFullScreenRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), abFullScreenRule);
        SceneRule unlockFullScreenRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.UNLOCK_FULL_SCREEN_RISK, unlockFullScreenRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), unlockFullScreenRule);
        SceneRule abNativeRule = new SceneRule(defaultCondition);
        abNativeRule.initialDelay = 10;
        abNativeRule.dailyLimit = 6;
        abNativeRule.shortDelay = 45;
        abNativeRule.hourlyLimit = 3;
        sceneRules.put(AdPlacement.AB_NATIVE, abNativeRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), abNativeRule);
        SceneRule packAddNativeRule = new SceneRule(defaultCondition);
        packAddNativeRule.initialDelay = 10;
        packAddNativeRule.dailyLimit = 10;
        packAddNativeRule.shortDelay = 0;
        sceneRules.put(AdPlacement.PACK_ADD_NATIVE, packAddNativeRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), packAddNativeRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), packAddNativeRule);
        SceneRule packDelNativeRule = new SceneRule(defaultCondition);
        packDelNativeRule.initialDelay = 10;
        packDelNativeRule.dailyLimit = 10;
        packDelNativeRule.shortDelay = 0;
        packDelNativeRule.hourlyLimit = 3;
        sceneRules.put(AdPlacement.PACK_DEL_NATIVE, packDelNativeRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), packDelNativeRule);
        SceneRule wifiNativeRule = new SceneRule(defaultCondition);
        wifiNativeRule.initialDelay = 10;
        wifiNativeRule.shortDelay = 10;
        wifiNativeRule.dailyLimit = 10;
        // Replaces both the block condition and the show condition with TRUE_FLAG. This drops the
        // ad-block lambda that was passed to the constructor.
        wifiNativeRule.setBlockCondition(trueFlag);
        wifiNativeRule.setCondition(trueFlag);
        sceneRules.put(AdPlacement.WIFI_NATIVE, wifiNativeRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), wifiNativeRule);
        SceneRule lowBatteryRule = new SceneRule(defaultCondition);
        lowBatteryRule.initialDelay = 10;
        lowBatteryRule.shortDelay = 0;
        lowBatteryRule.dailyLimit = 99;
        lowBatteryRule.pauseSeconds = 30;
        sceneRules.put(AdPlacement.LOW_BATTERY, lowBatteryRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), lowBatteryRule);
        SceneRule lowBatteryFastRule = new SceneRule(defaultCondition);
        lowBatteryFastRule.initialDelay = 10;
        lowBatteryFastRule.shortDelay = 45;
        lowBatteryFastRule.dailyLimit = 4;
        lowBatteryFastRule.loadLimit = 2;
        sceneRules.put(AdPlacement.LOW_BATTERY_FAST, lowBatteryFastRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), lowBatteryFastRule);
        SceneRule memoryTooMuchRule = new SceneRule(defaultCondition);
        memoryTooMuchRule.initialDelay = 10;
        memoryTooMuchRule.shortDelay = 45;
        memoryTooMuchRule.dailyLimit = 6;
        memoryTooMuchRule.hourlyLimit = 3;
        memoryTooMuchRule.loadLimit = 2;
        sceneRules.put(AdPlacement.MEMORY_TOO_MUCH, memoryTooMuchRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), memoryTooMuchRule);
        SceneRule storageGrowthFastRule = new SceneRule(defaultCondition);
        storageGrowthFastRule.initialDelay = 10;
        storageGrowthFastRule.shortDelay = 45;
        storageGrowthFastRule.dailyLimit = 4;
        storageGrowthFastRule.loadLimit = 2;
        sceneRules.put(AdPlacement.STORAGE_GROWTH_FAST, storageGrowthFastRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), storageGrowthFastRule);
        SceneRule appExitRule = new SceneRule(defaultCondition);
        appExitRule.initialDelay = 10;
        appExitRule.shortDelay = 120;
        appExitRule.dailyLimit = 2;
        appExitRule.setBlockCondition(trueFlag);
        appExitRule.setCondition(trueFlag);
        sceneRules.put(AdPlacement.APP_EXIT, appExitRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), appExitRule);
        SceneRule unlockBootAppRule = new SceneRule(defaultCondition);
        unlockBootAppRule.initialDelay = 10;
        unlockBootAppRule.shortDelay = 30;
        unlockBootAppRule.dailyLimit = 3;
        unlockBootAppRule.delayMs = 100;
        sceneRules.put(AdPlacement.UNLOCK_BOOT_APP, unlockBootAppRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), unlockBootAppRule);
        // Like MEDIUM_RISK, the show condition always returns FALSE, but no block condition is
        // set, so isBlocked keeps Flags.DEFAULT_FLAG.
        SceneRule connectMobileNetworkRule = new SceneRule(() -> Boolean.FALSE);
        connectMobileNetworkRule.initialDelay = 10;
        connectMobileNetworkRule.shortDelay = 120;
        connectMobileNetworkRule.dailyLimit = 2;
        sceneRules.put(AdPlacement.CONNECT_MOBILE_NETWORK, connectMobileNetworkRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), connectMobileNetworkRule);
        sceneRules.put(AdPlacement.IMAGE_RECOVERY, new SceneRule(defaultCondition));
        SceneRule lockAppRule = new SceneRule(defaultCondition);
        lockAppRule.initialDelay = 30;
        lockAppRule.dailyLimit = 10;
        lockAppRule.threshold = 5;
        sceneRules.put(AdPlacement.LOCK_APP, lockAppRule);
        // All three assignments equal the field defaults, so this rule differs from a default one
        // only in its TRUE_FLAG condition.
        SceneRule wifiResultLevelRule = new SceneRule(trueFlag);
        wifiResultLevelRule.checkBattery = true;
        wifiResultLevelRule.checkNetwork = true;
        wifiResultLevelRule.skipSplash = false;
        sceneRules.put(AdPlacement.WIFI_RESULT_LEVEL, wifiResultLevelRule);
        SceneRule highPriceUnlockCleanRule = new SceneRule(defaultCondition);
        highPriceUnlockCleanRule.initialDelay = 10;
        highPriceUnlockCleanRule.shortDelay = 20;
        highPriceUnlockCleanRule.dailyLimit = 6;
        highPriceUnlockCleanRule.hourlyLimit = 2;
        highPriceUnlockCleanRule.loadLimit = 2;
        sceneRules.put(AdPlacement.HIGHPRICE_UNLOCK_CLEAN, highPriceUnlockCleanRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), highPriceUnlockCleanRule);
        SceneRule emptySceneRule = new SceneRule(defaultCondition);
        emptySceneRule.initialDelay = 0;
        emptySceneRule.shortDelay = 15;
        emptySceneRule.dailyLimit = 6;
        emptySceneRule.hourlyLimit = 2;
        sceneRules.put(AdPlacement.EMPTY_SCENE, emptySceneRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), emptySceneRule);
        SceneRule pageRetryStartRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.PAGE_RETRY_START_RISK, pageRetryStartRule);
        SceneRule exitAppDialogRule = new SceneRule(defaultCondition);
        sceneRules.put(AdPlacement.EXIT_APP_DIALOG, exitAppDialogRule);
        SceneRule miniRenderedRule = new SceneRule(trueFlag);
        // Sets timeoutMs to 3 instead of the default of 2000, and turns on forceShow.
        miniRenderedRule.timeoutMs = 3L;
        miniRenderedRule.forceShow = true;
        sceneRules.put(AdPlacement.MINI_RENDERED_LEVEL, miniRenderedRule);
        SceneRule homeInterstitialRule = new SceneRule(trueFlag);
        homeInterstitialRule.tierA = 3;
        homeInterstitialRule.tierB = 2;
        homeInterstitialRule.tierC = 1;
        sceneRules.put(AdPlacement.HOME_INTERSTITIAL_LEVEL, homeInterstitialRule);
        SceneRule rechargeProtectRule = new SceneRule(defaultCondition);
        rechargeProtectRule.shortDelay = 0;
        rechargeProtectRule.initialDelay = 10;
        rechargeProtectRule.dailyLimit = 99;
        rechargeProtectRule.forceShow = true;
        rechargeProtectRule.threshold = 5;
        rechargeProtectRule.maxShowCount = 20;
        sceneRules.put(AdPlacement.RECHARGE_PROTECT, rechargeProtectRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), rechargeProtectRule);
        SceneRule sdkControlRule = new SceneRule(trueFlag);
        sdkControlRule.reportEnabled = true;
        // Repeats the RETRY_LIMIT default explicitly.
        sdkControlRule.retryLimit = RETRY_LIMIT;
        sdkControlRule.cooldownSeconds = 60L;
        sceneRules.put(AdPlacement.SZLM_SDK_CONTROLL, sdkControlRule);
        SceneRule installAppRule = new SceneRule(trueFlag);
        installAppRule.initialDelay = 30;
        installAppRule.shortDelay = 120;
        installAppRule.dailyLimit = 5;
        installAppRule.sessionCount = 1;
        sceneRules.put(AdPlacement.INSTALL_APP, installAppRule);
        SceneRuleRegistry.register(StringDecoder.decode(""), installAppRule);
        // The snapshot takes its values from sevenRiskRule. isAllowed() runs that rule's condition
        // now, so the saved flag reflects the ad-block state at init time.
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), sevenRiskRule.isAllowed());
            object.put(StringDecoder.decode(""), sevenRiskRule.expireTime);
            object.put(StringDecoder.decode(""), sevenRiskRule.intervalSeconds);
            object.put(StringDecoder.decode(""), sevenRiskRule.needReport);
            object.put(StringDecoder.decode(""), sevenRiskRule.cacheSize);
            object.put(StringDecoder.decode(""), sevenRiskRule.priority);
            object.put(StringDecoder.decode(""), sevenRiskRule.slotR);
            // Runs only if every put succeeds. A JSONException from any put skips the save, and
            // the exception is swallowed.
            RuleSnapshotStore.getInstance(BoostApplication.getAppContext()).save(object);
        } catch (JSONException ignored) {}
        Flags concealFlag = Flags.TRUE_FLAG;
        SceneRule concealRule = new SceneRule(concealFlag);
        sceneRules.put(AdPlacement.CONCEAL_RISK, concealRule);
        SceneRule startDirRule = new SceneRule(concealFlag);
        sceneRules.put(AdPlacement.GAH_START_DIR, startDirRule);
        // Runs last, so stored levels override the static defaults. Any setSceneLevel or
        // setRiskLevel call made earlier is kept because those setters also write to
        // PreferenceStore.
        riskLevel = PreferenceStore.getInstance().getRiskLevel();
        sceneLevel = PreferenceStore.getInstance().getSceneLevel();
    }

    /**
     * A mutable bag of per-placement settings plus three condition providers: show, block
     * (riskCondition) and secondary. Most numeric fields are public and are set directly by
     * initDefaultRules.
     */
    public static class SceneRule {
        /**
         * 只看这个场景显示条件，而不用其他参数,兼容所有条件流程，默认false
         */
        public boolean useFlag;
        /**
         * 最大失败重试次数
         */
        public int retryCount = 3;
        /*风控业务逻辑，屏蔽标志*/
        private BooleanProvider<Boolean> riskCondition = Flags.DEFAULT_FLAG;

        /*场景频率，紧缩程度，数字越大越严格,默认1*/
        public int rateLevel = 1;
        //每天最大展示次数，默认2
        public int dailyLimit = 2;
        //每小时最大展示次数，默认2
        public int hourlyLimit = 2;
        //场景直接加载，展示开关
        private BooleanProvider<Boolean> condition;
        //组内忽略频控，直接展示,默认false
        public boolean forceShow = false;
        //截止到什么时间，默认2030.1.1号
        public long expireTime = 1893427200000L;
        /**
         * 起始下标默认0
         */
        public int startIndex = 0;
        /**
         * 场景缓存
         */
        public boolean cacheEnabled = false;
        /**
         * No placement here overrides 60. The value goes into the saved snapshot through
         * sevenRiskRule.
         */
        public int intervalSeconds = 60;
        /**
         * LOCK_APP and RECHARGE_PROTECT raise this to 5. All other placements keep 3.
         */
        public int threshold = 3;
        /**
         * The two-argument constructor can override this. SIX_RISK gets 5, and RECHARGE_PROTECT
         * assigns 20 explicitly.
         */
        public int maxShowCount = 20;
        /**
         * 是否要上报，默认开启true
         */
        public boolean needReport = true;
        /**
         * Included in the rule snapshot JSON.
         */
        public int cacheSize = 100;
        /**
         * 优先级，数字越大，显示的越后
         */
        public int priority = 99;
        /**
         * 是否可以跳过启动页，默认false
         */
        public boolean skipSplash = false;
        /**
         * 检查网络，默认true
         */
        public boolean checkNetwork = true;
        /**
         * 检查电池状态,默认true
         */
        public boolean checkBattery = true;
        /**
         * 忽略连接wifi，默认false
         */
        public boolean ignoreWifi = false;
        /**
         * 重复次数，也就是充电次数，默认1
         */
        public int repeatCount = 1;
        /**
         * 插入广告时间延时，毫秒，默认0
         */
        public int delayMs = 0;
        /**
         * 放大倍数
         */
        public double scale = 2.0;
        //以下颜色变换阶梯，默认1
        public int stepX=1;
        /**
         * None of the step fields is changed by initDefaultRules, so every rule keeps 1.
         */
        public int stepY=1;
        public int stepZ=1;
        public int stepA=1;
        public int stepB=1;
        public int stepC=1;
        public int stepD=1;
        public int stepE=1;
        /**
         * 最大展示数量，默认8
         */
        public int maxTotal=8;
        /**
         * 缓存策略逻辑默认：数字越大，等待广告缓存越久，默认1
         */
        public int minLevel=1;
        /**
         * 机率判定大于1,突破缓存策略，默认0.3
         */
        public float ratioHigh = 0.3F;
        /**
         * 机率低于1小于0,按缓存策略,默认0.3
         */
        public float ratioLow = 0.3F;
        /**
         * 公共条件默认true
         */
        public BooleanProvider<Boolean> extraCondition = Flags.TRUE_FLAG;
        //二级标志位
        private BooleanProvider<Boolean> secondaryCondition = extraCondition;
        /**
         * 渠道参数过滤变量，默认1
         */
        public int slotM=1;
        /**
         * No placement here changes slotN or slotO.
         */
        public int slotN=1;
        public int slotO=1;
        /*渠道过滤条件变量，默认30*/
        public int initialDelay=30;
        /*频控模型渠道过滤条件变量，默认30*/
        public int shortDelay=30;
        /*频控模型渠道过滤条件变量，默认1*/
        public int slotR=1;
        /**
         * 默认5
         */
        public int fillLimit = 5;
        /**
         * 时间窗口判定值，默认120s
         */
        public int windowSeconds=120;
        /**
         * 广告加载次数限制
         */
        public int loadLimit = 1;
        /**
         * 图库场景列表一页展示数默认为4
         */
        public int pageSize = 4;
        /**
         * 批量处理大小，默认2条数据
         */
        public int batchSize = 2;
        /**
         * Decoded separately for each SceneRule instance when the object is built.
         */
        public String titleKey=StringDecoder.decode("");
        public String subtitleKey=StringDecoder.decode("");
        /**
         * LOCK_SAVER_RISK sets both tickInterval and maxAttempts to 0. All others keep 10 and 50.
         */
        public int tickInterval=10;
        public int maxAttempts=50;
        /**
         * Defaults to false, and no assignment in this class sets it to true.
         */
        public boolean autoLoad =false;
        /**
         * In milliseconds by name. MINI_RENDERED_LEVEL sets it to 3.
         */
        public long timeoutMs =2000;
        /**
         * HOME_INTERSTITIAL_LEVEL assigns 3/2/1, the same values as these defaults.
         */
        public int tierA = 3;
        public int tierB = 2;
        public int tierC = 1;
        /**
         * 是否允许场景展示
         */
        public boolean showAllowed = true;
        /**
         * LOW_BATTERY assigns 30, equal to this default.
         */
        public int pauseSeconds= 30;
        /**
         * Set from the outer constant when the object is built. Changing it later does not update
         * RETRY_LIMIT.
         */
        public   int retryLimit=RETRY_LIMIT;
        public long cooldownSeconds=60;
        public  boolean reportEnabled=true;
        public int  sessionCount=1;

        /**
         * condition must be non-null, because isAllowed calls it with no check.
         */
        public SceneRule(BooleanProvider<Boolean> condition) {
            this.condition = condition;
        }
        /**
         * Stores the same condition and also overrides maxShowCount.
         */
        public SceneRule(BooleanProvider<Boolean> condition, int maxShowCount) {
            this.condition = condition;
            this.maxShowCount = maxShowCount;
        }

        /**
         * Returns the provider itself without calling it. Use isAllowed for the current value.
         */
        public BooleanProvider<Boolean> getCondition() {
            return condition;
        }

        /**
         * Unless setSecondaryCondition was called, this is the extraCondition default captured at
         * construction. A later setExtraCondition does not change it.
         */
        public BooleanProvider<Boolean> getSecondaryCondition() {
            return secondaryCondition;
        }

        /**
         * Calls the provider on every call, and the Boolean it returns is unboxed. A null return
         * would throw NullPointerException.
         */
        public boolean isAllowed() {
            return condition.call();
        }

        /**
         * Reads riskCondition, which stays Flags.DEFAULT_FLAG until setBlockCondition is called.
         */
        public boolean isBlocked() {
            return riskCondition.call();
        }

        public void setForceShow(boolean forceShow) {
            this.forceShow = forceShow;
        }
        public void setCondition(BooleanProvider<Boolean> condition) {
            this.condition = condition;
        }
        public void setRateLevel(int rateLevel) {
            this.rateLevel = rateLevel;
        }
        /**
         * Stores into riskCondition, the provider that isBlocked evaluates.
         */
        public void setBlockCondition(BooleanProvider<Boolean> blockCondition) {
            this.riskCondition = blockCondition;
        }
        public void setSecondaryCondition(BooleanProvider<Boolean> secondaryCondition) {
            this.secondaryCondition = secondaryCondition;
        }

        /**
         * Affects only extraCondition. Call setSecondaryCondition as well if both should change,
         * as VIDEO_RISK does.
         */
        public void setExtraCondition(BooleanProvider<Boolean> extraCondition) {
            this.extraCondition = extraCondition;
        }
    }

    /**
     * Only one instance exists in this class, created during static initialisation. Its
     * constructor fills items with the ten SceneItem entries from fillItems.
     */
    public static class RiskState {
        public boolean enabled;
        public int level;
        public List<SceneItem> items;

        public RiskState() {
            this.enabled = true;
            this.level = 1;
            this.items = new ArrayList<>();
            // Replaces the empty list's content, so a new RiskState always starts with ten items.
            SceneConfig.fillItems(this.items);
        }
    }

    /**
     * Holds a thread-safe list of strings and an enabled flag that starts false. The KEY_
     * constants are decoded once, when the class is loaded.
     */
    public static class SceneGroup {
        public static final String KEY_PRIMARY = StringDecoder.decode("");
        public static final String KEY_SECONDARY = StringDecoder.decode("");
        public static final String KEY_TERTIARY = StringDecoder.decode("");
        public static final String KEY_QUATERNARY = StringDecoder.decode("");

        /**
         * CopyOnWriteArrayList copies its array on each write, so iteration sees a snapshot and
         * never throws ConcurrentModificationException.
         */
        private CopyOnWriteArrayList<String> items = new CopyOnWriteArrayList();
        private boolean enabled;

        public SceneGroup() {
            this.enabled = false;
        }

        /**
         * Appends without clearing, so repeated calls keep earlier entries and duplicates.
         */
        public void addItems(List<String> list) {
            this.items.addAll(list);
        }

        /**
         * An index outside 0 to size-1 throws IndexOutOfBoundsException.
         */
        public String getItem(int index) {
            return this.items.get(index);
        }

        /**
         * Returns the live list, not a copy. Changes a caller makes through it change this group.
         */
        public List<String> getItems() {
            return this.items;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

    }
}
