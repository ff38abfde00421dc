/*
 * Sets up the scene ad SDK for the app: it assigns the placement names on SceneSdk, configures the
 * SDK and installs one delegate that the SDK calls back for fragments, per-placement rules, ad
 * loading, show decisions, stats and navigation. Per-placement filters and display settings come
 * from SceneConfig rules looked up through AdConfigRegistry.PLACEMENTS. Native and banner ads go
 * through AdLoader, and screen ads through FLAdLoader. The show checks combine ScreenSwitch flags
 * with timestamps kept in SceneTimeStore and the first-scene time from SceneAdConfigManager. Every
 * delegate method captures the same application instance.
 */
package app.booster.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.booster.activity.JPBatterySaverActivity;
import com.app.booster.activity.JPCpuCoolActivity;
import com.app.booster.activity.JPMemBoostActivity;
import com.app.booster.activity.JPSplashActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.screen.LockScreenAdView;
import com.app.booster.module.screen.LockScreenImgAdView;
import com.fl.ad.FLAdLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdPlatformInitializer {

    public static final String TAG = StringDecoder.decode("");

    public static void initAds(Application application){

        // These static placement names are read later by the delegate, for example loadScreenAd
        // compares its placement against lockScreenPlacement, so they are assigned before the
        // delegate is installed.
        SceneSdk.splashPlacement = StringDecoder.decode("");
        SceneSdk.nativePlacement = StringDecoder.decode("");
        SceneSdk.bannerPlacement = StringDecoder.decode("");
        SceneSdk.interstitialPlacement = StringDecoder.decode("");
        SceneSdk.lockScreenPlacement = StringDecoder.decode("");
        SceneSdk.rewardPlacement = StringDecoder.decode("");

        SceneSdk.configure(false, false);
        SceneSdk.getInstance(application).setDelegate(new SceneSdk.Delegate() {
            @Override
            public Fragment createFragment() {
                // Builds a new HotFragment on each call instead of caching one.
                return HotFragment.newInstance(true, true, false, false, null, null, null, StringDecoder.decode(""), 0);
            }

            @Override
            public SceneFilter getSceneFilter(String str) {
                // Only placements registered in AdConfigRegistry.PLACEMENTS get a filter, and any
                // other name returns null. The allowed flag goes through the constructor and every
                // other field is copied one by one from the matching SceneRule.
                if (AdConfigRegistry.PLACEMENTS.containsKey(str)) {
                    SceneConfig.SceneRule sceneRole = SceneConfig.getSceneRule(AdConfigRegistry.PLACEMENTS.get(str));
                    SceneFilter adScreenFilterHelper = new SceneFilter(sceneRole.isAllowed());
                    adScreenFilterHelper.scale = sceneRole.scale;
                    adScreenFilterHelper.rateLevel = sceneRole.rateLevel;
                    adScreenFilterHelper.dailyLimit = sceneRole.dailyLimit;
                    adScreenFilterHelper.hourlyLimit = sceneRole.hourlyLimit;
                    adScreenFilterHelper.forceShow = sceneRole.forceShow;
                    adScreenFilterHelper.expireTime = sceneRole.expireTime;
                    adScreenFilterHelper.startIndex = sceneRole.startIndex;
                    adScreenFilterHelper.cacheEnabled = sceneRole.cacheEnabled;
                    adScreenFilterHelper.repeatCount = sceneRole.repeatCount;
                    adScreenFilterHelper.delayMs = sceneRole.delayMs;
                    adScreenFilterHelper.minLevel = sceneRole.minLevel;
                    adScreenFilterHelper.showAllowed = sceneRole.showAllowed;

                    return adScreenFilterHelper;
                }
                return null;
            }

            @Override
            public SceneDisplay getSceneDisplay(String str) {
                // Uses the same registry lookup as getSceneFilter but copies only forceShow, the
                // allowed flag and maxShowCount, returning null for unregistered placements.
                if (AdConfigRegistry.PLACEMENTS.containsKey(str)) {
                    SceneConfig.SceneRule sceneRole = SceneConfig.getSceneRule(AdConfigRegistry.PLACEMENTS.get(str));
                    SceneDisplay display = new SceneDisplay();
                    display.setForceShow(sceneRole.forceShow);
                    display.setAllowed(sceneRole.isAllowed());
                    display.setMaxShowCount(sceneRole.maxShowCount);
                    return display;
                }
                return null;
            }

            @Override
            public boolean isAdsDisabled() {
                return BoostApplication.isAdsDisabled();
            }

            @Override
            public void loadNativeAd(Context context, ViewGroup container, String placement, String from, boolean flashAd, SceneSdk.AdCallback adNativeCallback) {
                // If the container's first child is already an AutoRefreshAdView, it is reset and
                // reused. Otherwise a new one is appended after any existing children, so repeated
                // loads into the same container reuse one view.
                AutoRefreshAdView autoRefreshAdView = null;
                if (container.getChildCount() > 0) {
                    View childAt = container.getChildAt(0);
                    if (childAt instanceof AutoRefreshAdView) {
                        autoRefreshAdView = (AutoRefreshAdView) childAt;
                        autoRefreshAdView.reset();
                    }
                }
                if (autoRefreshAdView == null) {
                    AutoRefreshAdView adView = new AutoRefreshAdView(context);
                    container.addView(adView);
                    autoRefreshAdView = adView;
                }
                AdLoader.getInstance().loadNative(context, placement, autoRefreshAdView, flashAd, from, new AdListener() {
                    // Makes sure onAdFailed reaches the caller at most once per load, even if
                    // AdLoader reports several errors; load, show, click and close events are
                    // forwarded every time they arrive, and only when a callback was given.
                    private final AtomicBoolean errorReported = new AtomicBoolean(false);

                    @Override
                    public void onAdLoaded() {
                        if (adNativeCallback != null) {
                            adNativeCallback.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (adNativeCallback != null) {
                            adNativeCallback.onAdShown();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (adNativeCallback != null) {
                            adNativeCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (adNativeCallback != null) {
                            adNativeCallback.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdError(String s) {
                        if (adNativeCallback != null && !errorReported.get()) {
                            errorReported.set(true);
                            adNativeCallback.onAdFailed();
                        }
                    }
                });
            }

            @Override
            public void bindAd(Context context, ViewGroup adContainer, SceneSdk.AdCallback  adNativeCallback) {
                // The context parameter is not used; binding is left entirely to AdBinder.
                AdBinder.bind(adContainer, adNativeCallback);
            }

            @Override
            public void loadBannerAd(@NonNull Activity activity, String placement, ViewGroup container, boolean isSmallVideo, String sid) {
                // A null container loads nothing. Unlike the native path, a banner always gets a
                // fresh AutoRefreshAdView and any existing children are removed first.
                if (container != null) {
                    AutoRefreshAdView adView = new AutoRefreshAdView(activity);
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    container.addView(adView);
                    AdLoader.getInstance().loadBanner(activity, adView, placement, sid);
                }
            }

            @Override
            public void launchActivity(@NonNull Context context, @NonNull Class<?> cls, @NonNull Intent intent) {
                // Logs the source context, target class name and intent, then hands the start to
                // ActivityNavigator.
                TraceLog.log(StringDecoder.decode(""), StringDecoder.decode("") + context + StringDecoder.decode("") + cls.getSimpleName() + StringDecoder.decode("") + intent);
                ActivityNavigator.getInstance().startActivity(context, cls, intent);
            }

            @Override
            public boolean isAdReady(String adPlacement) {
                return AdLoader.getInstance().isReady(adPlacement);
            }

            @Override
            public void showExitDialog(Activity activity) {
                ExitDialog exitPromptDialog = new ExitDialog(activity);
                // Closing the dialog finishes the calling activity, while onAction does nothing,
                // so that choice leaves the activity open.
                exitPromptDialog.setListener(new ExitDialog.Listener() {
                    @Override
                    public void onAction() {

                    }

                    @Override
                    public void close() {
                        activity.finish();
                    }
                });
                exitPromptDialog.show();
            }

            @Override
            public boolean isGuardOn() {
                return ScreenSwitch.isGuardOn();
            }

            @Override
            public boolean shouldShowMediumRisk(Context context) {
                // Returns true only when three gates pass. The initial delay since the first scene
                // time must have elapsed, enough whole hours must have passed since the last
                // medium-risk show, and the shared cooldown in isRefreshIntervalPassed must have
                // elapsed. The medium-risk switch must also be on.
                SceneConfig.SceneRule sceneRule = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.MEDIUM_RISK);
                // 检查是否超过延迟时间
                Long lastShowTime = SceneAdConfigManager.getInstanceStatic().getSceneFirstTime();
                long currentTime = System.currentTimeMillis();
                // initialDelay is in minutes, so a value of 30 blocks showing for 1,800,000 ms
                // after the recorded first scene time.
                if (currentTime - lastShowTime < sceneRule.initialDelay * 60 * 1000) {
                    return false;
                }
                long millis = System.currentTimeMillis();
                SceneTimeStore timeStore = SceneTimeStore.getInstance(context);
                // Integer division truncates to whole hours, so 2 h 59 min since the last show
                // counts as 2; with startIndex 3 the hour gate fails.
                long pullWxTime = (millis - timeStore.getMediumShowTime()) / 3600000;
                boolean regDays = pullWxTime >= (long) sceneRule.startIndex;
                // 守护开启且距上次不足两小时时不展示
                if (ScreenSwitch.isMediumRiskOn() && regDays && ScreenSwitch.isGuardOn() && System.currentTimeMillis() - ScreenSwitch.getGuardTime() < 7200000) {
                    return false;
                }
                if (DebugLog.enabled) {
                    DebugLog.log(StringDecoder.decode(""), StringDecoder.decode("") + regDays + StringDecoder.decode("") + sceneRule.startIndex);
                }
                // The guard check above can only veto; reaching here still needs the switch, the
                // shared cooldown and the hour gate.
                return ScreenSwitch.isMediumRiskOn() && isRefreshIntervalPassed(context) && regDays;
            }

            // The nested max picks the latest of the recharge, lock and medium show times. For
            // example, recharge 100, lock 50 and medium 200 gives max(100, 200) = 200. Because
            // both the medium and lock checks use this, showing any of the three screens restarts
            // the cooldown for both.
            private boolean isRefreshIntervalPassed(Context context) {
                long firstMs3Time = SceneTimeStore.getInstance(context).getRechargeShowTime();
                long cleanMemTime = SceneTimeStore.getInstance(context).getLockShowTime();
                long compareWithTime = SceneTimeStore.getInstance(context).getMediumShowTime();
                // The scene level is in minutes; the elapsed time must be strictly greater than
                // it, so exactly equal does not pass.
                long sceneLevel = SceneConfig.getSceneLevel() * 60 * 1000;
                long lastShowTime = firstMs3Time > cleanMemTime ? Math.max(firstMs3Time, compareWithTime) : Math.max(cleanMemTime, compareWithTime);
                long currentTime = System.currentTimeMillis();
                return currentTime - lastShowTime > sceneLevel;
            }

            @Override
            public boolean shouldShowLockScreen(Context context) {
                // Same gates as shouldShowMediumRisk, but it uses the LOCK_SAVER_RISK rule, the
                // last lock-screen show time and the lock-screen switch.
                SceneConfig.SceneRule sceneRule = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.LOCK_SAVER_RISK);
                // 检查是否超过延迟时间
                Long lastShowTime = SceneAdConfigManager.getInstanceStatic().getSceneFirstTime();
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastShowTime < sceneRule.initialDelay * 60 * 1000) {
                    return false;
                }
                long millis = System.currentTimeMillis();
                SceneTimeStore timeStore = SceneTimeStore.getInstance(context);
                long pullWxTime = (millis - timeStore.getLockShowTime()) / 3600000;
                boolean regDays = pullWxTime >= (long) sceneRule.startIndex;
                // 守护开启且距上次不足两小时时不展示
                if (ScreenSwitch.isLockScreenOn() && regDays && ScreenSwitch.isGuardOn() && System.currentTimeMillis() - ScreenSwitch.getGuardTime() < 7200000) {
                    return false;
                }
                if (DebugLog.enabled) {
                    DebugLog.log(StringDecoder.decode(""), StringDecoder.decode("") + regDays + StringDecoder.decode("") + sceneRule.startIndex);
                }
                return ScreenSwitch.isLockScreenOn() && isRefreshIntervalPassed(context) && regDays;
            }

            @Override
            public boolean shouldShowRechargeScreen(Context context) {
                // Applies the same initial-delay gate, then requires the lock-screen switch, the
                // rule's blocked flag, enough whole hours since the last recharge show and the
                // rule's allowed flag. There is no guard veto and no shared cooldown here. The
                // rule is fetched again for each term rather than reusing sceneRule.
                SceneConfig.SceneRule sceneRule = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.RECHARGE_SCREEN_SAVER);
                // 检查是否超过延迟时间
                Long lastShowTime = SceneAdConfigManager.getInstanceStatic().getSceneFirstTime();
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastShowTime < sceneRule.initialDelay * 60 * 1000) {
                    return false;
                }
                long millis = System.currentTimeMillis();
                SceneTimeStore timeStore = SceneTimeStore.getInstance(context);
                long pullWxTime = (millis - timeStore.getRechargeShowTime()) / 3600000;
                return ScreenSwitch.isLockScreenOn() && SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.RECHARGE_SCREEN_SAVER).isBlocked() && pullWxTime >= (long) SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.RECHARGE_SCREEN_SAVER).startIndex && SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.RECHARGE_SCREEN_SAVER).isAllowed();
            }

            @Override
            public boolean checkLockScreenTickChance(Context context) {
                // tickInterval works as a percentage. Zero or a negative value gives false. For a
                // positive value, a draw from 1 to 100 passes when it is at or below the value, so
                // 30 passes for 30 of the 100 draws and 100 or more always passes.
                int tickInterval = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.LOCK_SAVER_RISK).tickInterval;
                // 如果配置为0，则不展示任何广告
                if (tickInterval == 0) {
                    return false;
                } else if (tickInterval > 0) {
                    Random random = new Random();
                    int randomChance = random.nextInt(100) + 1;  // 生成1-100的随机数
                    if (DebugLog.enabled) {
                        DebugLog.log(StringDecoder.decode(""), StringDecoder.decode("") + tickInterval + StringDecoder.decode("") + randomChance);
                    }
                    return randomChance <= tickInterval;
                }
                return false;
            }

            @Override
            public boolean checkLockScreenChance(Context context) {
                // Same percentage draw as checkLockScreenTickChance, using maxAttempts. Zero is
                // rejected first, so the non-negative branch only handles positive values, and
                // negative values fall through to false.
                int rate = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.LOCK_SAVER_RISK).maxAttempts;
                // 如果配置为0，则不展示任何广告
                if (rate == 0) {
                    return false;
                } else if (rate >= 0) {
                    // 生成一个1到100的随机数
                    Random random = new Random();
                    int randomChance = random.nextInt(100) + 1;  // 生成1-100的随机数
                    if (DebugLog.enabled) {
                        DebugLog.log(StringDecoder.decode(""), StringDecoder.decode("") + rate + StringDecoder.decode("") + randomChance);
                    }
                    return randomChance <= rate;
                }
                return false;
            }

            @Override
            public void trackEvent(Context context, String eventId, String json) {
                // Goes through the application context so the StatsManager singleton is not tied
                // to a short-lived activity.
                StatsManager.getInstance(context.getApplicationContext()).saveValue(eventId, json);
            }

            @Override
            public void flushStats(Context context) {
                StatsManager.getInstance(context.getApplicationContext()).flushIfDue();
            }

            @Override
            public void onLaunch(boolean fromStartActivity) {
                // Launches flagged as coming from the start activity record nothing. Otherwise
                // exactly one of three events is logged and tracked through this delegate's own
                // trackEvent. The first applies when both switches are on and the recharge rule is
                // blocked, the second when only the fallback switch is on, and the third in every
                // other case.
                if (fromStartActivity) {
                    return;
                }

                if (ScreenSwitch.isMediumRiskOn() && ScreenSwitch.isLockScreenOn() && SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.RECHARGE_SCREEN_SAVER).isBlocked()) {
                    DebugLog.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    trackEvent(application, StringDecoder.decode(""), StringDecoder.decode(""));
                } else if (ScreenSwitch.isFallbackOn()) {
                    DebugLog.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    trackEvent(application, StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    DebugLog.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    trackEvent(application, StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

            @Override
            public void preloadAd(String adPlacement) {
                AdLoader.getInstance().preload(adPlacement);
            }

            // clickId must not be null, since equals is called on it. Two specific ids are also
            // sent to MobclickAgent with a single timestamp entry. Every id is sent to
            // StatsManager, and the two ids checked next raise a persisted counter by one.
            @Override
            public void onEvent(Context context, String clickId, JSONObject extraJsonObj) {
                /**
                 * 添加埋点
                 */

                if (clickId.equals(StringDecoder.decode(""))) {
                    MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), Collections.singletonMap(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis())));
                } else if (clickId.equals(StringDecoder.decode(""))) {
                    MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), Collections.singletonMap(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis())));
                }
                StatsManager.getInstance(context.getApplicationContext()).sendJson(clickId, extraJsonObj);
                if (clickId.equals(StringDecoder.decode("")) || clickId.equals(StringDecoder.decode(""))) {
                    PreferenceStore store = PreferenceStore.getInstance();
                    store.setEventCount(store.getEventCount() + 1);
                }

                // This check runs on every event, not only after an increment. So while the
                // counter sits at 1, 2 or 3, each later event logs the matching Analytics event
                // again, and counts above 3 log nothing.
                if (PreferenceStore.getInstance().getEventCount() == 1) {
                    Analytics.getInstance().logEvent(StringDecoder.decode(""));
                } else if (PreferenceStore.getInstance().getEventCount() == 2) {
                    Analytics.getInstance().logEvent(StringDecoder.decode(""));
                } else if (PreferenceStore.getInstance().getEventCount() == 3) {
                    Analytics.getInstance().logEvent(StringDecoder.decode(""));
                }
            }

            @Override
            public void loadScreenAd(Activity activity, ViewGroup container, String adPlacement, String from, SceneSdk.AdCallback  callback) {
                // A null container loads nothing.
                if (container == null) {
                    return;
                }
                // The width depends on the placement. The lock-screen placement takes the
                // container's measured width, which is 0 before layout. The next placement takes
                // the full screen width and the one after takes 85% of it, so 1080 px gives 918.
                // Any other placement passes 0.
                int adContainerWidth = 0;
                if (SceneSdk.lockScreenPlacement.equals(adPlacement)) {
                    adContainerWidth = container.getWidth();
                } else if (StringDecoder.decode("").equals(adPlacement)) {
                    adContainerWidth = ScreenUtils.getScreenWidth();
                } else if (StringDecoder.decode("").equals(adPlacement)) {
                    adContainerWidth = (int) (ScreenUtils.getScreenWidth() * 0.85);
                }
                FLAdLoader loader = new FLAdLoader.Builder(activity)
                        .setWidth(adContainerWidth)
                        .setPlacement(adPlacement)
                        .setFrom(from)
                        .build();

                // 注册广告回调
                loader.setListener(new ScreenAdListener() {
                    // As on the native path, this reports failure to the caller at most once. Each
                    // override calls super first so the base listener's handling still runs.
                    private final AtomicBoolean errorReported = new AtomicBoolean(false);

                    @Override
                    public void onClicked() {
                        super.onClicked();
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onClosed() {
                        super.onClosed();
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                    }

                    @Override
                    public void onShown() {
                        super.onShown();
                        if (callback != null) {
                            callback.onAdShown();
                        }
                    }

                    @Override
                    public void onLoaded(boolean isSetBackgroundColor) {
                        super.onLoaded(isSetBackgroundColor);
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }

                    @Override
                    public void onError(AdInfo adInfo) {
                        super.onError(adInfo);
                        if (callback != null && !errorReported.get()) {
                            errorReported.set(true);
                            callback.onAdFailed();
                        }
                    }
                });

                // The lock-screen placement uses the mini renderer with a factory that builds a
                // new image holder each time it is invoked, limited by the MINI_RENDERED_LEVEL
                // rule. Every other placement gets one full LockScreenAdView holder.
                if (SceneSdk.lockScreenPlacement.equals(adPlacement)) {
                    loader.showMini(activity, container, () -> new NativeAdHolder(new LockScreenImgAdView(activity)), SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.MINI_RENDERED_LEVEL));
                } else {
                    loader.show(activity, container, new NativeAdHolder(new LockScreenAdView(activity)));
                }
            }

            @Override
            public boolean isAppComponent(ComponentName componentName) {
                return ComponentRegistry.getInstance().contains(componentName);
            }

            @Override
            public Map getParams() {
                // Builds a new map on each call holding the rateLevel of the lock-screen and
                // medium-risk rules plus the restricted-mode flag.
                Map<String, Object> params = new HashMap<>();
                SceneConfig.SceneRule sceneRole = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.LOCK_SAVER_RISK);
                params.put(StringDecoder.decode(""), sceneRole.rateLevel);

                SceneConfig.SceneRule sceneRole2 = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.MEDIUM_RISK);
                params.put(StringDecoder.decode(""), sceneRole2.rateLevel);
                params.put(StringDecoder.decode(""), BoostApplication.isRestrictedMode());
                return params;
            }

            @Override
            public void openPage(PageType pageAfterAdsType) {
                // Only the three page types below launch anything, and any other type returns
                // early. The target page intent rides inside the splash intent as an extra, so the
                // splash screen opens first.
                Intent splashIntent = null, pageIntent = null;
                if (pageAfterAdsType == PageType.MEM_BOOST) {
                    // 一键加速
                    splashIntent = new Intent(application, JPSplashActivity.class);
                    pageIntent = new Intent(application, JPMemBoostActivity.class);
                } else if (pageAfterAdsType == PageType.CPU_COOL) {
                    // CPU降温
                    splashIntent = new Intent(application, JPSplashActivity.class);
                    pageIntent = new Intent(application, JPCpuCoolActivity.class);
                } else if (pageAfterAdsType == PageType.BATTERY_SAVER) {
                    // 省电专家
                    splashIntent = new Intent(application, JPSplashActivity.class);
                    pageIntent = new Intent(application, JPBatterySaverActivity.class);
                } else {
                    return;
                }

                pageIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                splashIntent.putExtra(StringDecoder.decode(""), pageIntent);
                // The start comes from the Application context rather than an activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK for that.
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                application.startActivity(splashIntent);
            }

            @Override
            public boolean isNetworkConnected() {
                return NetworkUtil.isConnected();
            }
        });
        // This runs after the delegate is installed; every show check measures its initial delay
        // from the time recorded here.
        SceneAdConfigManager.getInstanceStatic().recordSceneFirstTimeIfAbsent();
        SceneSdk.getInstance(application).addScene(new MemoryTooMuchScene());
    }
}
