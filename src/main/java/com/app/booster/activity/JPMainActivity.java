/*
 * Runs the main screen: a tab pager with a matching bottom bar, a side drawer, a timed
 * interstitial ad and an exit dialog that promotes a feature screen. onCreate reads the tab keys
 * from SceneConfig, builds the views, registers two receivers and counts the launch. It then
 * routes the intent either to a delayed privacy and permission step, whose result later resumes
 * that routing, or to a shortcut action or the next launch step. The interstitial uses a one-shot
 * Timer that touches and resumes restart and pause stops; its tick count lives in PreferenceStore.
 * Back passes through an ad SDK dialog, popups, the drawer and fragments before the exit dialog
 * toggles.
 */
package com.app.booster.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.CreateShortcutReceiver;
import com.app.booster.ui.MyViewPager;
import com.app.booster.view.BottomBar;
import com.app.booster.view.BottomBarTab;
import com.app.booster.view.ExitDialogNativeAdView;
import com.fl.ad.FLAdLoader;
import com.fun.mango.video.sdk.VideoSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.xxxy.domestic.widget.RippleTextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.booster.core.ActivityResumer;
import app.booster.core.AdConfigRegistry;
import app.booster.core.AdFrequencyCounter;
import app.booster.core.AdInfo;
import app.booster.core.AdListener;
import app.booster.core.AdLoadListener3;
import app.booster.core.AdLoader;
import app.booster.core.Analytics;
import app.booster.core.AppManager;
import app.booster.core.AppPreferences;
import app.booster.core.AppSettings;
import app.booster.core.BadgeManager;
import app.booster.core.BaseActivity;
import app.booster.core.BitmapUtils;
import app.booster.core.BoostNotifications;
import app.booster.core.ClickGuard;
import app.booster.core.ComponentGuard;
import app.booster.core.JunkSizeEvent;
import app.booster.core.DateUtils;
import app.booster.core.StatsStore;
import app.booster.core.ScreenUtils;
import app.booster.core.ErrorHandlers;
import app.booster.core.EventBus;
import app.booster.core.FeaturedFragment;
import app.booster.core.FeedbackDialog;
import app.booster.core.HomeFragment;
import app.booster.core.HotFragment;
import app.booster.core.IntentChecker;
import app.booster.core.LayoutWatcher;
import app.booster.core.NativeAdHolder;
import app.booster.core.OnBottomTabSelectedListener;
import app.booster.core.OnPageSelectedListener;
import app.booster.core.OverlayHelper;
import app.booster.core.PageStatsReporter;
import app.booster.core.PermissionUtils;
import app.booster.core.PreferenceStore;
import app.booster.core.PrivacyDialog;
import app.booster.core.ReportConstants;
import app.booster.core.SceneConfig;
import app.booster.core.SessionManager;
import app.booster.core.SizeFormatter;
import app.booster.core.StatsManager;
import app.booster.core.StringDecoder;
import app.booster.core.TabState;
import app.booster.core.TinyVideoFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class JPMainActivity extends BaseActivity implements View.OnClickListener,
        DrawerLayout.DrawerListener {

    static {
        // This runs in a static block, so vector drawables can be loaded from resources by compat
        // views before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Request code passed to OverlayHelper.show when the wallpaper guide is shown.
     */
    private static final int REQUEST_CODE_WALLPAPER = 100;
    /**
     * Request code used by openMemBoost when it starts the launch memory boost with
     * startActivityForResult.
     */
    private static final int REQUEST_CODE_MEM_BOOST = 101;

    /**
     * Each tab constant is set as a tag on its BottomBarTab. The page-change listener reads the
     * tag back and records it with StatsManager.
     */
    public static final String TAG_HOME = StringDecoder.decode("");

    public static final String TAG_HOT = StringDecoder.decode("");

    public static final String TAG_TINY_VIDEO = StringDecoder.decode("");

    public static final String TAG_FEATURED = StringDecoder.decode("");

    /**
     * hasDesktopShortcut looks for this id among the pinned shortcuts on N_MR1 and later, and
     * createDesktopShortcut builds its pinned shortcut with it.
     */
    public static final String SHORTCUT_ID = StringDecoder.decode("");

    /**
     * Appended to the package name to form the only action in the filter that
     * PackageActionReceiver is registered with.
     */
    public static final String PACKAGE_ACTION_SUFFIX_REFRESH = StringDecoder.decode("");
    /**
     * Used as the page name in ad and stats calls, and exposed through getSimpleClassName for the
     * nested ad listener.
     */
    private static final String SIMPLE_CLASS_NAME = JPMainActivity.class.getSimpleName();
    /**
     * Requested with code 10001, both from onStartupChecks and after the privacy dialog is
     * accepted. onRequestPermissionsResult handles that code.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    private BottomBar bottomBar;
    private MyViewPager viewPager;
    private View bottomSpaceView;
    private LinearLayout settingLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout phoneInfoLayout;
    private LinearLayout aboutLayout;
    private AppCompatTextView appNameText;
    private AppCompatTextView versionText;
    private AppCompatTextView cleanedSizeText;
    /**
     * Maps a scene-group key to its tab view and fragment. initTabs fills it only when the scene
     * group is enabled. The pager and the bottom bar both read it in tabKeys order, so a tab index
     * and a page index refer to the same entry.
     */
    private Map<String, Pair<BottomBarTab, Fragment>> tabMap = new ArrayMap<>();
    /**
     * Pager fragments in tabKeys order, or homeFragment alone when the group is disabled.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * onCreate replaces this with the scene group's item list before setupUi runs, because
     * initViews and the tab setup depend on it.
     */
    private List<String> tabKeys = new ArrayList<>();
    private HotFragment hotFragment;
    private TinyVideoFragment tinyVideoFragment;
    private FeaturedFragment featuredFragment;
    private HomeFragment homeFragment;

    /**
     * Set when the refresh timer fires. While it is set, touches stop restarting the timer.
     * onResume clears it unless the app is returning from an ad.
     */
    private boolean interstitialTriggered;
    /**
     * Timer and task are rebuilt for every countdown. A cancelled Timer or TimerTask cannot be
     * scheduled again, so stopRefreshTimer nulls both.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * True when onResume finds the last stored action time within 300000 ms, which is five
     * minutes.
     */
    public boolean recentlyResumed = false;
    /**
     * Page index the pager opens on. It comes from an int extra of the launching intent and
     * defaults to 0.
     */
    private int initialTabIndex;
    private View exitDialogView;
    private RippleTextView okButton;
    private TextView titleText;
    private TextView tipText;
    private ImageView closeButton;
    private ImageView topImageView;

    private PackageActionReceiver packageReceiver;
    private WeakActivityReceiver cleanReceiver;
    public DrawerLayout drawerLayout;
    public java.io.Serializable similarImageData;
    private TextView continueText;
    private TextView cancelButton;
    /**
     * Copy of the stored wallpaper guide count. shouldShowWallpaper reloads it, and
     * showWallpaperGuide increments it and saves it back.
     */
    private int wallpaperGuideCount = 0;
    /**
     * The interstitial settings below come from the HOME_INTERSTITIAL_LEVEL rule and are set only
     * when that rule allows ads. The interval is in seconds.
     */
    private long refreshIntervalSeconds;
    private boolean interstitialEnabled;
    private int interstitialCounter;
    private int interstitialStartCount;
    private int interstitialInterval;

    /**
     * Subscription for the report-file work started after permissions are granted; onDestroy
     * disposes it if it is still running.
     */
    private Disposable adDisposable;
    private TabPagerAdapter tabAdapter;
    private View drawerBottomSpaceView;


    /**
     * Kept in a field so that addCallback in showWallpaperGuide and removeCallback in onDestroy
     * receive the same object.
     */
    private final OverlayHelper.BooleanCallback adCallback = this::reportChoice;

    private void requestRequiredPermissions() {
        PermissionUtils.request(this, 10001, REQUIRED_PERMISSIONS);
    }

    /**
     * Returns the file's first line. This is null when the file is empty, since readLine returns
     * null at end of stream, and an empty string when opening or reading throws. Both streams are
     * closed in every case.
     */
    private String readFirstLine(File file) {
        FileInputStream fis = null;
        BufferedReader content = null;
        try {
            fis = new FileInputStream(file);
            content = new BufferedReader(new InputStreamReader(fis));
            return content.readLine();
        } catch (IOException e) {
        } finally {
            if (null != content) {
                try {
                    content.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * openMemBoost sets the shown flag, so this returns false once the launch boost has run, for
     * as long as the flag stays stored. Restricted mode also suppresses it.
     */
    private boolean shouldShowLaunchBoost() {
        boolean boostShown = PreferenceStore.getInstance().isLaunchBoostShown();
        return !BoostApplication.isRestrictedMode() && !boostShown;
    }

    /**
     * Routes the intent by its action. The first matching branch wins. Four actions formed from
     * the package name plus a decoded suffix open the clean, memory boost, cooling and
     * notification screens. Two other actions select a tab, and one of them also sends a stats
     * record. A null action matches nothing. Callers skip the normal launch step when this returns
     * true.
     */
    private boolean handleShortcutAction(Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            startActivity(new Intent(this, JPCleanActivity.class));
            return true;
        } else if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            startActivity(new Intent(this, JPMemBoostActivity.class));
            return true;
        } else if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            startActivity(new Intent(this, JPCpuCoolActivity.class));
            return true;
        } else if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            startActivity(new Intent(this, JPNotificationManagerActivity.class));
            return true;
        } else if (action != null && action.equals(StringDecoder.decode(""))) {
            selectTabByKey(StringDecoder.decode(""));
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(""), ReportConstants.ENTRY_SOURCE);
                StatsManager.getInstance(this).sendJson(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
            }
            return true;
        } else if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            selectTabByKey(StringDecoder.decode(""));
            return true;
        }
        return false;
    }

    /**
     * Sends the same three values both to Analytics and as JSON to StatsManager: whether the file
     * was just created, the device id, and the file's first line.
     */
    private void reportSessionInfo(boolean fileCreated, File file) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), String.valueOf(fileCreated));
        params.put(StringDecoder.decode(""), StatsStore.getDeviceId(getApplicationContext()));
        params.put(StringDecoder.decode(""), readFirstLine(file));
        Analytics.getInstance().trackEventWithParams(StringDecoder.decode(""), params);
        StatsManager.getInstance(this).sendJson(StringDecoder.decode(""), new JSONObject(params));
    }

    /**
     * Runs on an io thread. The file sits in the app's external files directory. When it is
     * missing it is created and given a first record, and the Boolean in the pair is TRUE only on
     * that run. After that the file exists and FALSE is reported.
     */
    private Pair prepareReportFile() throws Exception {
        File file = new File(getApplicationContext().getExternalFilesDir(null), StringDecoder.decode(""));
        Boolean created = Boolean.FALSE;
        if (!file.exists()) {
            created = Boolean.TRUE;
            // appendLaunchLog opens the file in append mode, and that is what creates it.
            file = appendLaunchLog(file);
        }
        return Pair.create(created, file);
    }

    /**
     * Writes two lines, the current time in milliseconds and then the device id, and returns the
     * same File. If the file cannot be opened, nothing is written and the File is still returned.
     */
    private File appendLaunchLog(File file) {
        FileOutputStream fos = null;
        BufferedWriter content = null;
        try {
            fos = new FileOutputStream(file, true);
            content = new BufferedWriter(new OutputStreamWriter(fos));
            writeLine(content, String.valueOf(System.currentTimeMillis()));
            writeLine(content, StatsStore.getDeviceId(getApplicationContext()));
        } catch (FileNotFoundException e) {
        } finally {
            if (null != content) {
                try {
                    content.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Flushes after each line, so each line has reached the stream before the next is written.
     */
    private void writeLine(BufferedWriter writer, String line) {
        try {
            writer.write(line);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
        }
    }

    /**
     * Runs on the main thread as the subscriber, and unpacks the Boolean and the File built by
     * prepareReportFile.
     */
    private void submitReport(Pair pair) throws Exception {
        reportSessionInfo((Boolean) pair.first, (File) pair.second);
    }

    /**
     * Reached 500 ms after launch when privacy or permissions are still pending. It either shows
     * the privacy dialog, whose agree button requests the permissions, or requests them at once.
     * The permission result then continues the launch in onRequestPermissionsResult.
     */
    private void onStartupChecks() {
        // Setting this first means a later handleLaunchIntent takes the delayed path only for a
        // missing privacy agreement, and no longer for missing permissions alone.
        AppSettings.setBatteryTipShown(true);
        if (needsPrivacyDialog()) {
            showPrivacyDialog();
        } else {
            PermissionUtils.request(this, 10001, REQUIRED_PERMISSIONS);
        }
    }

    /**
     * Priority order: the one-time launch memory boost first, then the wallpaper guide when it is
     * due.
     */
    private void showNextLaunchStep() {
        if (shouldShowLaunchBoost()) {
            openMemBoost();
        } else if (shouldShowWallpaper()) {
            showWallpaperGuide();
        } else {
            shouldShowNotificationGuide();
        }
    }

    /**
     * True when the component is not enabled, the app has launched more than once, and the guide
     * time is either 0 (never shown) or DateUtils.isDaysAgo accepts it for two days.
     */
    private boolean shouldShowNotificationGuide() {
        long lastShown = PreferenceStore.getInstance().getNotificationGuideTime();
        long launches = AppSettings.getLaunchCount();
        return !AppManager.isComponentEnabled(this) && launches > 1L && (lastShown == 0L || DateUtils.isDaysAgo(lastShown, 2));
    }

    /**
     * When the rule allows ads, tierA becomes the timer delay in seconds, tierB the gap between
     * shows and tierC the tick of the first show. The saved tick count carries over between
     * launches on the same day. It is reset on the day's first launch: recordLaunch has already
     * counted that launch, so the daily count reads 1.
     */
    private void loadInterstitialConfig() {
        SceneConfig.SceneRule interstitialConfig = SceneConfig.getSceneRule(
                AdConfigRegistry.AdPlacement.HOME_INTERSTITIAL_LEVEL);

        this.interstitialEnabled = interstitialConfig.isAllowed();

        if (this.interstitialEnabled) {
            this.refreshIntervalSeconds = interstitialConfig.tierA;
            this.interstitialInterval = interstitialConfig.tierB;
            this.interstitialStartCount = interstitialConfig.tierC;

            this.interstitialCounter = PreferenceStore.getInstance().getInterstitialCount();

            if (PreferenceStore.getInstance().getDailyLaunchCount() == 1) {
                this.interstitialCounter = 0;
                PreferenceStore.getInstance().setInterstitialCount(this.interstitialCounter);
            }
        }
    }

    /**
     * Schedules one run of onRefreshTick after refreshIntervalSeconds. For example, a tier value
     * of 30 gives a 30000 ms delay. Callers stop the old timer first, so the nulled fields make
     * this build a new Timer and a new task.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not on the main thread.
                    onRefreshTick();
                }
            };
        }
        if (refreshTimer != null && refreshTask != null) {
            // This is a one-shot schedule. After it fires, interstitialTriggered blocks restarts
            // from touches, so the next tick waits for an onResume that clears the flag.
            refreshTimer.schedule(refreshTask, refreshIntervalSeconds * 1000L);
        }
    }

    /**
     * Each tick is counted and saved, so the pattern continues across launches on the same day.
     * With a start count of 3 and an interval of 2, the ad shows on ticks 3, 6, 9. With an
     * interval of 0 it shows on every tick from 3 on. Ticks below the start count never show it.
     */
    private void onRefreshTick() {
        if (interstitialEnabled) {
            interstitialTriggered = true;
            interstitialCounter++;

            // Show after the start count, then once every (interval + 1) ticks
            if (interstitialCounter >= interstitialStartCount &&
                    (interstitialCounter - interstitialStartCount) % (interstitialInterval + 1) == 0) {
                showInterstitialAd();
            }

            PreferenceStore.getInstance().setInterstitialCount(interstitialCounter);
        }
    }

    /**
     * Also reloads wallpaperGuideCount. All five conditions must hold: no overlay showing, not
     * shown today, at least two launches, fewer guides shown so far than the risk level, and not
     * restricted mode. For example, a risk level of 2 lets the guide appear on two different days.
     */
    private boolean shouldShowWallpaper() {
        wallpaperGuideCount = PreferenceStore.getInstance().getWallpaperGuideCount();
        long lastWallpaperShown = PreferenceStore.getInstance().getWallpaperGuideTime();
        long launches = AppSettings.getLaunchCount();
        return !OverlayHelper.isShowing() && 
                DateUtils.isNotToday(lastWallpaperShown) && 
                launches >= 2 && 
                SceneConfig.getRiskLevel() > wallpaperGuideCount && 
                !BoostApplication.isRestrictedMode();
    }

    /**
     * Shared by onCreate and onNewIntent. Because && binds tighter than ||, the delayed path runs
     * when privacy is not agreed, or when the battery tip flag is unset and a required permission
     * is missing. Otherwise a recognised shortcut action is handled, or else the next launch step
     * runs, and the badge is refreshed in both cases.
     */
    private void handleLaunchIntent(Intent intent) {
        if (needsPrivacyDialog() || !AppSettings.isBatteryTipShown() && !PermissionUtils.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> onStartupChecks(), 500);
        } else {
            if (!handleShortcutAction(intent)) {
                showNextLaunchStep();
            }
            BadgeManager.getInstance(this).update();
        }
    }

    public boolean needsPrivacyDialog() {
        return !PreferenceStore.getInstance().isPrivacyAgreed();
    }

    /**
     * When the scene group is enabled, creates the fragments and tab views and puts four tab and
     * fragment pairs in tabMap under decoded keys. Otherwise only homeFragment is created and the
     * map stays empty. The map is cleared first, so a repeat call does not mix old entries with
     * new ones. setupViewPager and setupBottomBar then read the entries in tabKeys order and skip
     * keys that have none.
     */
    private void initTabs() {
        if (tabMap.size() > 0) {
            tabMap.clear();
        }

        if (SceneConfig.getSceneGroup().isEnabled()) {
            homeFragment = HomeFragment.newInstance();
            hotFragment = HotFragment.newInstance(true, false, false, false, "", "", "", "", 0);
            tinyVideoFragment = new TinyVideoFragment();
            featuredFragment = FeaturedFragment.newInstance();

            BottomBarTab homeTab = BottomBarTab.create(JPMainActivity.this, R.string.home_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_home_uncheck, R.drawable.ic_home_check_clean);
            homeTab.setTag(TAG_HOME);

            BottomBarTab hotTab = BottomBarTab.create(JPMainActivity.this, R.string.hot_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_hot_uncheck, R.drawable.ic_hot_check_clean);
            hotTab.setTag(TAG_HOT);

            BottomBarTab tinyVideoTab = BottomBarTab.create(JPMainActivity.this, R.string.tiny_video_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_home_video_uncheck, R.drawable.ic_home_video_clean);
            tinyVideoTab.setTag(TAG_TINY_VIDEO);

            BottomBarTab featuredTab = BottomBarTab.create(JPMainActivity.this, R.string.featured_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_featured_uncheck, R.drawable.ic_featured_check_clean);
            featuredTab.setTag(TAG_FEATURED);

            tabMap.put(StringDecoder.decode(""), Pair.create(homeTab, homeFragment));
            tabMap.put(StringDecoder.decode(""), Pair.create(hotTab, hotFragment));
            tabMap.put(StringDecoder.decode(""), Pair.create(tinyVideoTab, tinyVideoFragment));
            tabMap.put(StringDecoder.decode(""), Pair.create(featuredTab, featuredFragment));
        } else {
            homeFragment = HomeFragment.newInstance();
        }
    }

    /**
     * Calls release on each tab view in tabMap. onDestroy calls this last.
     */
    public void releaseTabs() {
        for (String key : tabMap.keySet()) {
            tabMap.get(key).first.release();
        }
    }

    /**
     * Only agreement is handled here. It stores the agreement, clears the first-launch flag and
     * requests the permissions, and the permission result continues the launch.
     */
    private void showPrivacyDialog() {
        PrivacyDialog.create(JPMainActivity.this)
                .setOnAgreeListener(() -> {
                    PreferenceStore.getInstance().setPrivacyAgreed(true);
                    AppSettings.clearFirstLaunch();
                    requestRequiredPermissions();
                })
                .show();
    }

    /**
     * The bookkeeping below runs only when OverlayHelper.show returns true. It bumps the ad
     * frequency counter, records stats, registers adCallback to report the user's choice, and
     * stores the incremented count with the current time, so shouldShowWallpaper refuses the guide
     * for the rest of today.
     */
    private void showWallpaperGuide() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        if (OverlayHelper.show(this, REQUEST_CODE_WALLPAPER,
                BitmapUtils.decodeResourceForScreen(this, R.drawable.wallpaper_instruct_01))) {
            AdFrequencyCounter.getInstance().increase();
            StatsManager.getInstance(this).saveValue(StringDecoder.decode(""), StringDecoder.decode(""));
            reportUserEvent();
            OverlayHelper.addCallback(adCallback);
            PreferenceStore.getInstance().setWallpaperGuideCount(++wallpaperGuideCount);
            PreferenceStore.getInstance().setWallpaperGuideTime(System.currentTimeMillis());
        }
    }

    private void reportUserEvent() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
        }
        StatsManager.getInstance(this).sendJson(StringDecoder.decode(""), json);
    }

    /**
     * Called through adCallback with the overlay's boolean, which picks the key written into the
     * JSON record.
     */
    private void reportChoice(boolean isConfirmed) {
        JSONObject json = new JSONObject();
        try {
            json.put(isConfirmed ? StringDecoder.decode("") : StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {

        }
        StatsManager.getInstance(this).sendJson(StringDecoder.decode(""), json);
    }

    /**
     * Sends a one-entry JSON map to StatsManager using the application instance as context.
     * WeakActivityReceiver calls it on a matching broadcast.
     */
    private void reportStartupEvent() {
        Map<String, String> properties = new ArrayMap<>();
        properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(StringDecoder.decode("")
                , new JSONObject(properties));
    }

    /**
     * Returns at once when hasDesktopShortcut finds the shortcut. From API level O, if pinning is
     * supported, it asks to pin a shortcut to JPSplashActivity with a set action, and passes an
     * IntentSender so that CreateShortcutReceiver is called back. Earlier levels send a broadcast
     * whose extras carry the label, a boolean, an intent for this class and the icon resource.
     */
    private void createDesktopShortcut() {
        if (hasDesktopShortcut(this)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
                Intent shortcutIntent = new Intent(this, JPSplashActivity.class);
                shortcutIntent.setAction(StringDecoder.decode(""));

                ShortcutInfoCompat shortcutInfo =
                        new ShortcutInfoCompat.Builder(this, SHORTCUT_ID)
                                .setShortLabel(getResources().getString(R.string.geek_video))
                                .setIcon(IconCompat.createWithBitmap(BitmapUtils.drawableToBitmap(getDrawable(R.drawable.ic_shortcut_video))))
                                .setIntent(shortcutIntent)
                                .build();

                Intent shortcutCallbackIntent = new Intent(this, CreateShortcutReceiver.class)
                        .setAction(StringDecoder.decode(""));
                // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent
                // is reused and its extras are replaced.
                PendingIntent shortcutCallbackPendingIntent = PendingIntent.getBroadcast(this, 0,
                        shortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                ShortcutManagerCompat.requestPinShortcut(this, shortcutInfo,
                        shortcutCallbackPendingIntent.getIntentSender());
            }
        } else {
            Intent shortcutIntent = new Intent(StringDecoder.decode(""));
            shortcutIntent.putExtra(StringDecoder.decode(""), getString(R.string.geek_video));
            shortcutIntent.putExtra(StringDecoder.decode(""), false);
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setClassName(this, this.getClass().getName());
            shortcutIntent.putExtra(StringDecoder.decode(""), intent);
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                    this, R.drawable.ic_shortcut_video);
            shortcutIntent.putExtra(StringDecoder.decode(""), iconResource);
            sendBroadcast(shortcutIntent);
        }
    }

    /**
     * From N_MR1 on, it scans the pinned shortcuts for SHORTCUT_ID. Earlier levels query a content
     * provider whose authority depends on the SDK level, with the app's label as the selection
     * argument, and treat any returned row as a match. If the label lookup throws, that argument
     * is null.
     */
    public boolean hasDesktopShortcut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager =
                    context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            boolean hasShortcut = false;
            for (ShortcutInfo shortcutInfo : pinnedShortcuts) {
                String id = shortcutInfo.getId();
                if (SHORTCUT_ID.equals(id)) {
                    hasShortcut = true;
                    break;
                }
            }
            return hasShortcut;
        }
        String launcherClassName = null;
        try {
            final PackageManager packageManager = context.getPackageManager();
            launcherClassName =
                    packageManager.getApplicationLabel(
                            packageManager.getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA))
                            .toString();
        } catch (Exception e) {

        }

        // The launcher favorites provider differs by platform version
        String authority = StringDecoder.decode(Build.VERSION.SDK_INT < 8 ? "" :
                Build.VERSION.SDK_INT < 19 ? "" :
                        "");
        final Uri favoritesUri = Uri.parse(authority);
        Cursor c = context.getContentResolver().query(favoritesUri, null,
                StringDecoder.decode(""),
                new String[]{launcherClassName}, null);
        // A null cursor counts as not found. The cursor is closed before the result is returned.
        boolean found = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        return found;
    }

    private void setTransparentStatusBar() {
        // LAYOUT_STABLE | LAYOUT_FULLSCREEN
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The drawer callbacks call this: a colour resource when the drawer opens, transparent when it
     * closes.
     */
    public void setStatusBarColor(@ColorInt int statusBarColor) {
        getWindow().setStatusBarColor(statusBarColor);
    }

    /**
     * initViews builds the pager and the bottom bar first, then initDrawer binds the drawer and
     * its menu rows.
     */
    private void setupUi() {
        initViews();
        initDrawer();
    }

    /**
     * Routes all four menu rows to this activity's onClick. Shows the app name and a version line
     * made of a decoded prefix plus versionName, registers this activity as the drawer listener
     * and fills in the cleaned size.
     */
    public void initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        appNameText = findViewById(R.id.menu_app_name);
        versionText = findViewById(R.id.tv_version_name);
        cleanedSizeText = findViewById(R.id.tv_cleaned_size);
        phoneInfoLayout = findViewById(R.id.ll_drawer_phone_info);
        settingLayout = findViewById(R.id.ll_drawer_setting);
        feedbackLayout = findViewById(R.id.ll_drawer_feed_back);
        aboutLayout = findViewById(R.id.ll_drawer_about);

        phoneInfoLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        appNameText.setText(R.string.app_name);
        PackageManager packageManager = this.getPackageManager();
        try {
            String versionName = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
            versionText.setText(StringDecoder.decode("") + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        drawerLayout.addDrawerListener(this);

        updateCleanedSizeText();
    }

    /**
     * onResume calls this too, so the drawer shows the stored cleaned total each time the screen
     * comes back.
     */
    private void updateCleanedSizeText() {
        String size = SizeFormatter.formatSize(PreferenceStore.getInstance().getCleanedSize());
        cleanedSizeText.setText(getString(R.string.main_drawer_title_cleaned_size, size));
    }

    /**
     * TabState takes its tab count from tabKeys, which onCreate must set before this runs. Next
     * come the tabs, the pager and the bottom bar, and finally TabState's current tab is
     * refreshed.
     */
    private void initViews() {
        bottomSpaceView = findViewById(R.id.bottom_space);
        drawerBottomSpaceView = findViewById(R.id.drawer_bottom_space);
        bottomBar = findViewById(R.id.br_bottom_bar);
        viewPager = findViewById(R.id.viewPagerMainActivity);
        exitDialogView = findViewById(R.id.exit_dialog);
        TabState.setTabCount(tabKeys.size());
        initTabs();
        setupViewPager();
        setupBottomBar();
        selectBottomTab(TabState.getCurrentTab());
    }

    /**
     * The pager gets one fragment for each tab key that has a map entry, in key order, or
     * homeFragment alone when the group is disabled. The offscreen limit equals the page count, so
     * every page stays alive once built, while BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only
     * the visible one resumed.
     */
    private void setupViewPager() {
        if (SceneConfig.getSceneGroup().isEnabled()) {
            for (String key : tabKeys) {
                if (tabMap.get(key) != null) {
                    fragmentList.add(tabMap.get(key).second);
                }
            }
        } else {
            fragmentList.add(homeFragment);
        }

        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        viewPager.setAdapter(tabAdapter);
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(initialTabIndex);

        if (SceneConfig.getSceneGroup().isEnabled()) {
            viewPager.addOnPageChangeListener(new OnPageSelectedListener() {
                @Override
                public void onPageSelected(int position) {
                    // The position is turned back into a key through the scene group's item list,
                    // the same list that ordered the pages.
                    String tabKey = SceneConfig.getSceneGroup().getItem(position);
                    BottomBarTab tab = tabMap.get(tabKey).first;
                    String tag = (String) tab.getTag();
                    StatsManager.getInstance(JPMainActivity.this).saveValue(StringDecoder.decode("")
                            , tag);
                    // Offer the shortcut at most once every two days
                    if (StringDecoder.decode("").equals(tag) && System.currentTimeMillis() - AppSettings.getShortcutPromptTime() > 172800000L) {
                        // The prompt time is saved even when the shortcut already exists or
                        // pinning is unsupported, so the 172800000 ms (48 hour) wait restarts
                        // either way.
                        createDesktopShortcut();
                        AppSettings.setShortcutPromptTime(System.currentTimeMillis());
                    }
                    handlePageSelected(position);
                    // Keeps the bottom bar in step with swipes. Tab clicks move the pager the
                    // other way, through the bar's listener.
                    bottomBar.selectTab(position);
                }
            });
        }
    }

    /**
     * When the selected page is TabState.highlightIndex, the tab that TabState holds as current is
     * refreshed on the bar.
     */
    private void handlePageSelected(int position) {
        if (position == TabState.highlightIndex) {
            selectBottomTab(TabState.getCurrentTab());
        }
    }

    /**
     * Tabs are added in the same key order as the pages, so a tab index is a page index. Selecting
     * a tab jumps the pager without animation, unlocks the drawer only on tab 0 and reports the
     * tab's tag as a click. When the group is disabled the bar is hidden.
     */
    private void setupBottomBar() {
        if (SceneConfig.getSceneGroup().isEnabled()) {
            bottomBar.setVisibility(View.VISIBLE);
            for (String tabKey : tabKeys) {
                if (tabMap.get(tabKey) != null) {
                    bottomBar.addTab(tabMap.get(tabKey).first);
                }
            }

            bottomBar.setOnTabSelectedListener(new OnBottomTabSelectedListener() {
                @Override
                public void onTabSelected(int index) {
                    JPMainActivity.this.viewPager.setCurrentItem(index, false);
                    JPMainActivity.this.drawerLayout.setDrawerLockMode(index == 0 ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    ViewGroup tabView = JPMainActivity.this.bottomBar.getTabAt(index);
                    PageStatsReporter.getInstance().reportClick(String.valueOf(tabView.getTag()));
                }
            });
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * LayoutWatcher calls this with a visibility flag and a height. Both spacer views take that
     * height, or 0 when the flag is false. For example, (true, 144) sets both to 144 px.
     */
    private void adjustBottomSpace(boolean isVisible, int currentVisibleHeight) {
        ViewGroup.LayoutParams changeLayoutParams = bottomSpaceView.getLayoutParams();
        changeLayoutParams.height = isVisible ? currentVisibleHeight : 0;
        bottomSpaceView.setLayoutParams(changeLayoutParams);
        ViewGroup.LayoutParams drawerLayoutParams = drawerBottomSpaceView.getLayoutParams();
        drawerLayoutParams.height = isVisible ? currentVisibleHeight : 0;
        drawerBottomSpaceView.setLayoutParams(drawerLayoutParams);
    }

    /**
     * Works in two stages. loadAdView fetches an ad for a decoded placement under this class's
     * name, and only its onAdLoaded calls showAdForActivity to display it. Empty bodies ignore
     * show, close and error events, and the others defer to AdListener's default methods.
     */
    public void showInterstitialAd() {
        AdLoader.getInstance().loadAdView(this,
                StringDecoder.decode(""),
                null, true,
                SIMPLE_CLASS_NAME,
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        AdLoader.getInstance().showAdForActivity(JPMainActivity.this,
                                null,
                                StringDecoder.decode(""),
                                JPMainActivity.getSimpleClassName(),
                                new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        AdListener.super.onAdLoaded();
                                    }

                                    @Override
                                    public void onAdShow() {

                                    }

                                    @Override
                                    public void onAdClick() {
                                        AdListener.super.onAdClick();
                                    }

                                    @Override
                                    public void onAdClose() {

                                    }

                                    @Override
                                    public void onAdError(String descriptor) {
                                        AdListener.super.onAdError(descriptor);
                                    }
                                });
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {
                        AdListener.super.onAdClick();
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onAdError(String descriptor) {

                    }
                });
    }

    /**
     * Both settings come from the VIDEO_RISK rule. The Boolean returned by its secondary condition
     * switches video ads on or off, and ratioHigh becomes the video start ad config.
     */
    private void initVideoAds() {
        VideoSdk videoSdk = VideoSdk.getInstance();
        videoSdk.setAdEnable((Boolean) SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.VIDEO_RISK
        ).getSecondaryCondition().call());
        videoSdk.setVideoStartAdConfig(SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.VIDEO_RISK)
                .ratioHigh);
    }

    /**
     * Tries the five exit dialog variants in turn, starting at {@code offset},
     * and configures the first one whose feature is due. Returns -1 if none is.
     */
    public int pickExitDialogVariant(int offset) {
        long now = System.currentTimeMillis();
        for (int j = 0; j < 5; j++) {
            // The offset wraps modulo 5, so offset 3 tries 3, 4, 0, 1, 2. Variant 0 needs junk not
            // yet cleaned. Variants 1 to 3 need more than 300000 ms (five minutes) since the last
            // boost, cool or battery save. Variant 4 needs the component disabled or at least one
            // app entry.
            int variant = (offset + j) % 5;

            if (variant == 0 && !PreferenceStore.getInstance().isJunkCleaned()) {
                configureExitDialog(R.string.exit_dialog_clean_btn_text,
                        R.string.exit_dialog_clean_title,
                        R.string.exit_dialog_clean_tip,
                        R.drawable.ic_exit_dialog_clean,
                        JPCleanActivity.class);
                return variant;
            }

            if (variant == 1 && now - PreferenceStore.getInstance().getLastBoostTime() > 300000L) {
                configureExitDialog(R.string.exit_dialog_boost_btn_text,
                        R.string.exit_dialog_boost_title,
                        R.string.exit_dialog_boost_tip,
                        R.drawable.ic_exit_dialog_boost,
                        JPMemBoostActivity.class);
                return variant;
            }

            if (variant == 2 && now - PreferenceStore.getInstance().getLastCoolTime() > 300000L) {
                configureExitDialog(R.string.exit_dialog_cool_btn_text,
                        R.string.exit_dialog_cool_title,
                        R.string.exit_dialog_cool_tip,
                        R.drawable.ic_exit_dialog_cool,
                        JPCpuCoolActivity.class);
                return variant;
            }

            if (variant == 3 && now - PreferenceStore.getInstance().getLastBatterySaveTime() > 300000L) {
                configureExitDialog(R.string.exit_dialog_save_battry_btn_text,
                        R.string.exit_dialog_save_battery_title,
                        R.string.exit_dialog_save_battery_tip,
                        R.drawable.ic_exit_dialog_save_battery,
                        JPBatterySaverActivity.class);
                return variant;
            }

            if (variant == 4) {
                // Thanks to short-circuit ||, loadAppEntries runs only when the component is
                // enabled.
                if (!AppManager.isComponentEnabled(this)
                        || AppManager.loadAppEntries(this).size() > 0) {
                    configureExitDialog(R.string.exit_dialog_notification_btn_text,
                            R.string.exit_dialog_notification_title,
                            R.string.exit_dialog_notification_tip,
                            R.drawable.ic_exit_dialog_notification,
                            JPNotificationManagerActivity.class);
                    return variant;
                }
            }
        }
        return -1;
    }

    /**
     * Reports the exit and opens JPExitActivity only while today's exit-ad count is below the
     * limit captured when the dialog opened. The activity finishes in both cases.
     */
    private void onExitNowClick(int exitAdCount, int exitAdLimit, View view) {
        PageStatsReporter.getInstance().reportEvent(StringDecoder.decode(""),
                SIMPLE_CLASS_NAME);
        if (exitAdCount < exitAdLimit) {
            Intent intent = new Intent(this, JPExitActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Used when the NO_RISK rule is missing or disallows ads: it reports the event and finishes
     * without any exit screen.
     */
    private void onExitCancelClick(View v) {
        PageStatsReporter.getInstance().reportEvent(StringDecoder.decode(""),
                SIMPLE_CLASS_NAME);
        finish();
    }

    /**
     * In restricted mode, or with the group disabled, it falls back to tab 0. Otherwise it selects
     * the key's position in the scene group's list, which is the order the tabs were added in.
     */
    public void selectTabByKey(String targetKey) {
        if (!BoostApplication.isRestrictedMode() && SceneConfig.getSceneGroup().isEnabled()) {
            List<String> keys = SceneConfig.getSceneGroup().getItems();
            if (keys != null && !keys.isEmpty()) {
                int index = keys.indexOf(targetKey);
                bottomBar.selectTab(index);
            }
        } else {
            bottomBar.selectTab(0);
        }
    }

    /**
     * The ad SDK may show its own open-or-install dialog first. When the call returns 0 the exit
     * dialog opens at once; for any other return it waits for onInstallDialogResult.
     */
    private void handleBackPress() {
        if (GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(this::onInstallDialogResult) == 0) {
            showExitDialog();
        }
    }

    private void onInstallDialogResult(int result) {
        showExitDialog();
    }

    /**
     * Back is taken by the first of these that can handle it: the home popup, the open drawer, the
     * featured fragment, the hot fragment. Only after that does the exit dialog toggle. On
     * opening, it picks a feature variant, then sets up ads and the cancel button from the NO_RISK
     * and EXIT_APP_DIALOG rules.
     */
    private void showExitDialog() {
        if (homeFragment != null && homeFragment.isPopupShowing()) {
            homeFragment.hidePopup();
            return;
        }
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        if (featuredFragment != null && featuredFragment.isVisible()
                && featuredFragment.onBackPressed()) {
            return;
        }
        if (hotFragment != null && hotFragment.isVisible()
                && hotFragment.handleBackPressed()) {
            return;
        }
        // The main ad layout is hidden and old native ad views are removed before either branch,
        // so closing leaves none of them behind.
        ConstraintLayout adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
        FrameLayout exitAdLayout = exitDialogView.findViewById(R.id.fl_native_ad);
        exitAdLayout.removeAllViews();
        if (exitDialogView.getVisibility() != View.VISIBLE) {
            StatsManager.getInstance(getApplicationContext()).saveValue(StringDecoder.decode("")
                    , StringDecoder.decode(""));
            exitDialogView.setVisibility(View.VISIBLE);
            AutoRefreshAdView adContainer = exitDialogView.findViewById(R.id.ad_container);
            adContainer.startRefresh();
            exitDialogView.findViewById(R.id.exit_dialog).setOnClickListener(this);
            okButton = exitDialogView.findViewById(R.id.bt_ok);
            titleText = exitDialogView.findViewById(R.id.title_tv);
            tipText = exitDialogView.findViewById(R.id.tv_below_title_tip);
            closeButton = exitDialogView.findViewById(R.id.iv_close);
            topImageView = exitDialogView.findViewById(R.id.iv_top);
            continueText = exitDialogView.findViewById(R.id.tv_continue);
            cancelButton = exitDialogView.findViewById(R.id.bt_cancel);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialogView.setVisibility(View.GONE);
                }
            });

            // Variants rotate only when more than 600000 ms (ten minutes) has passed since the
            // last stored choice; inside that window the normal exit text is shown. A stored time
            // of 0, meaning never shown or reset by recordLaunch on a new day, starts from a
            // random variant. Otherwise the search starts just after the last stored variant.
            long lastShowTime = PreferenceStore.getInstance().getExitVariantTime();
            long now = System.currentTimeMillis();
            long deltaTime = now - lastShowTime;
            if (exitDialogView.getVisibility() == View.VISIBLE
                    && deltaTime > 60 * 10 * 1000) {
                if (lastShowTime == 0) {
                    // (int)(Math.random() * 5.0) gives 0 to 4; for example, 0.73 gives 3.
                    int current = (int) (Math.random() * 5.0D);
                    int index = pickExitDialogVariant(current);
                    if (index < 0) {
                        configureExitDialog(R.string.exit_dialog_normal_btn_text,
                                R.string.more_excting_sure_exit,
                                R.string.exit_dialog_normal_tip,
                                R.drawable.ic_exit_dialog_used,
                                null);
                    } else {
                        PreferenceStore.getInstance().setExitVariant(index);
                        PreferenceStore.getInstance().setExitVariantTime(System.currentTimeMillis());
                    }
                } else {
                    // If no variant is due, -1 is stored and the time is not updated, so the next
                    // opening searches again from variant 0 (that is, -1 + 1).
                    int index = pickExitDialogVariant(PreferenceStore.getInstance().getExitVariant() + 1);
                    PreferenceStore.getInstance().setExitVariant(index);
                    if (index < 0) {
                        configureExitDialog(R.string.exit_dialog_normal_btn_text,
                                R.string.more_excting_sure_exit,
                                R.string.exit_dialog_normal_tip,
                                R.drawable.ic_exit_dialog_used,
                                null);
                    } else {
                        PreferenceStore.getInstance().setExitVariantTime(System.currentTimeMillis());
                    }
                }
            } else {
                configureExitDialog(R.string.exit_dialog_normal_btn_text,
                        R.string.more_excting_sure_exit,
                        R.string.exit_dialog_normal_tip,
                        R.drawable.ic_exit_dialog_used,
                        null);
            }

            // When the rule is missing or disallows ads, only the cancel handler is set and no ads
            // load; cancel then just finishes.
            SceneConfig.SceneRule rule = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.NO_RISK);

            if (rule == null || !rule.isAllowed()) {
                cancelButton.setOnClickListener(v -> {
                    onExitCancelClick(v);
                });
                return;
            }
            adLayout.setVisibility(View.VISIBLE);
            // A minLevel of 0 loads into the auto-refreshing container. Any other value loads the
            // native exit ad into the cleared frame instead.
            if (rule.minLevel == 0) {
                AdLoader.getInstance().loadAdNoCallback(this,
                        StringDecoder.decode(""),
                        adContainer,
                        StringDecoder.decode(""), false);
            } else {
                exitAdLayout.removeAllViews();
                loadNativeExitAd(exitAdLayout);
            }

            // The count is zeroed when the stored date is not today, so the EXIT_APP_DIALOG
            // pageSize limit applies per day. For example, with a limit of 3 and a count of 3, no
            // ad is loaded here and cancel does not open JPExitActivity.
            if (DateUtils.isNotToday(PreferenceStore.getInstance().getExitAdDate())) {
                PreferenceStore.getInstance().setExitAdCount(0);
            }

            int exitAdCount = PreferenceStore.getInstance().getExitAdCount();
            int exitAdLimit = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.EXIT_APP_DIALOG).pageSize;
            if (exitAdCount < exitAdLimit) {
                AdLoader.getInstance().loadAdNoCallback(this,
                        StringDecoder.decode(""), null,
                        StringDecoder.decode(""), true);
            }
            // Count and limit are captured now, so the cancel button acts on the values as they
            // were when the dialog opened.
            cancelButton.setOnClickListener(view -> {
                onExitNowClick(exitAdCount, exitAdLimit, view);
            });
        } else {
            // Reached when the dialog was already visible: it is hidden, and the ad views cleared
            // above stay removed.
            exitDialogView.setVisibility(View.GONE);
        }
    }

    /**
     * Restricted mode always suppresses; otherwise the result is whatever isAllowed returns for
     * the CONCEAL_RISK rule.
     */
    private boolean isAdSuppressed() {
        if (BoostApplication.isRestrictedMode()) {
            return true;
        }
        return SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.CONCEAL_RISK).isAllowed();
    }

    /**
     * Fills in the texts and the image. A null target gives the plain exit form: the continue text
     * shows, OK goes INVISIBLE but keeps its space, and cancel reads as the exit confirmation.
     * With a target, OK opens that screen and cancel reads as next time. OK and continue both hide
     * the dialog and report OK's text.
     */
    private void configureExitDialog(
            @StringRes int buttonTextId,
            @StringRes int titleTextId,
            @StringRes int tipTextId,
            @DrawableRes int imageResId,
            Class targetActivity
    ) {
        okButton.setText(buttonTextId);
        titleText.setText(titleTextId);
        tipText.setText(tipTextId);
        topImageView.setImageDrawable(getDrawable(imageResId));
        if (targetActivity == null) {
            continueText.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.INVISIBLE);
            cancelButton.setText(getString(R.string.exit_sure));
        } else {
            continueText.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setText(getString(R.string.next_time));
        }

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageStatsReporter.getInstance().reportButtonClick(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        (String) okButton.getText(), SIMPLE_CLASS_NAME);
                exitDialogView.setVisibility(View.GONE);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageStatsReporter.getInstance().reportButtonClick(StringDecoder.decode(""),
                        StringDecoder.decode(""), (String) okButton.getText()
                        , SIMPLE_CLASS_NAME);
                exitDialogView.setVisibility(View.GONE);
                if (targetActivity != null) {
                    startActivityByClass(targetActivity);
                }
            }
        });
    }

    /**
     * Returns early once the activity is finishing or destroyed. The width value is (int)(screen
     * width × 0.85), truncated; a 1080 px screen gives 918. createExitNativeAd supplies a new
     * ExitDialogNativeAdView wrapped in a NativeAdHolder, and the NO_RISK rule is passed along
     * with it.
     */
    private void loadNativeExitAd(ViewGroup container) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        FLAdLoader flAdLoader = new FLAdLoader.c(this)
                .e((int) (ScreenUtils.getScreenWidth() * 0.85))
                .f(StringDecoder.decode(""))
                .g(StringDecoder.decode(""))
                .a();

        flAdLoader.w(new AdLoadListener3() {
            @Override
            public void onLoaded(AdInfo info) {
                super.onLoaded(info);
            }

            @Override
            public void onShown(AdInfo info) {
                super.onShown(info);

            }

            @Override
            public void onClosed() {
                super.onClosed();

            }
        });

        flAdLoader.t(this, container, this::createExitNativeAd,
                SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.NO_RISK));
    }

    /**
     * Holds the activity only weakly, so the registered receiver does not keep it reachable.
     * Broadcasts that IntentChecker rejects are ignored, and nothing happens once the activity has
     * been collected.
     */
    public static class WeakActivityReceiver extends BroadcastReceiver {
        private final WeakReference<JPMainActivity> activityRef;

        public WeakActivityReceiver(JPMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!IntentChecker.isMatched(intent)) {
                return;
            }
            JPMainActivity activity = activityRef.get();
            if (activity != null) {
                activity.reportStartupEvent();
            }
        }
    }

    private NativeAdHolder createExitNativeAd() {
        return new NativeAdHolder(new ExitDialogNativeAdView(this));
    }

    /**
     * Registered for the package name plus PACKAGE_ACTION_SUFFIX_REFRESH; onDestroy unregisters
     * it.
     */
    private void registerPackageReceiver() {
        packageReceiver = new PackageActionReceiver();

        IntentFilter filter = new IntentFilter(getPackageName() + PACKAGE_ACTION_SUFFIX_REFRESH);
        registerReceiver(packageReceiver, filter);
    }

    /**
     * Reuses the existing receiver object if there is one. unregisterCleanReceiver catches any
     * exception that unregisterReceiver throws.
     */
    private void registerCleanReceiver() {
        if (cleanReceiver == null) {
            cleanReceiver = new WeakActivityReceiver(this);
        }
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        registerReceiver(cleanReceiver, filter);
    }

    public void selectBottomTab(int index) {
        bottomBar.refreshTab(index);
    }

    private void startActivityByClass(Class activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * onCreate calls this once. The lifetime launch count goes up by 1. On the first launch of a
     * new day it zeroes the daily count, resets the exit-variant time and resets the
     * AppPreferences counts. It then increments the daily count, which therefore reads 1 on that
     * first launch, the value loadInterstitialConfig checks.
     */
    private void recordLaunch() {
        AppSettings.setLaunchCount(AppSettings.getLaunchCount() + 1L);
        if (DateUtils.isNotToday(PreferenceStore.getInstance().getLastLaunchTime())) {
            PreferenceStore.getInstance().setDailyLaunchCount(0);
            PreferenceStore.getInstance().setExitVariantTime(0L);
            AppPreferences.getInstance().resetCount();
        }
        int dailyLaunchCount = PreferenceStore.getInstance().getDailyLaunchCount();
        PreferenceStore.getInstance().setDailyLaunchCount(dailyLaunchCount + 1);
        PreferenceStore.getInstance().setLastLaunchTime(System.currentTimeMillis());
        PreferenceStore.getInstance().setLaunchFlag(false);
    }

    private void openNotificationManager() {
        PreferenceStore.getInstance().setNotificationManagerOpenTime(System.currentTimeMillis());
        startActivity(new Intent(this, JPNotificationManagerActivity.class));
    }

    /**
     * Sets the shown flag before starting, so shouldShowLaunchBoost returns false on later
     * launches. The intent carries a decoded boolean extra set to true.
     */
    private void openMemBoost() {
        PreferenceStore.getInstance().setLaunchBoostShown(true);

        Intent intent = new Intent(this, JPMemBoostActivity.class);
        intent.putExtra(StringDecoder.decode(""), true);
        startActivityForResult(intent, REQUEST_CODE_MEM_BOOST);
    }

    /**
     * Until the timer fires, each touch restarts the countdown, so the tick comes only after
     * refreshIntervalSeconds without any touch. After it fires, touches leave it alone. The event
     * is always passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interstitialEnabled && !interstitialTriggered) {
            stopRefreshTimer();
            startRefreshTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void unregisterCleanReceiver() {
        try {
            if (cleanReceiver != null) {
                unregisterReceiver(cleanReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An inner class bound to this activity. On its action it resumes the activity through
     * ActivityResumer, but only when ComponentGuard reports JPMainActivity on top.
     */
    public class PackageActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((context.getPackageName() + StringDecoder.decode("")).equals(action)) {
                if (!ComponentGuard.isActivityOnTop(JPMainActivity.class)) {
                    return;
                }
                ActivityResumer.getInstance().resume(JPMainActivity.this);
            }
        }
    }

    /**
     * Copies the given list into its own, so later changes to fragmentList do not reach the
     * adapter.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, int behavior, List<Fragment> adapterFragments) {
            super(fm, behavior);
            fragments.clear();
            fragments.addAll(adapterFragments);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Also refreshes the drawer's cleaned size, flushes and clears the stats cache, marks the main
     * screen opened, and sets guide pending when the guide is enabled, ready and not done. Unless
     * the app is returning from an ad, the interstitial countdown restarts from zero with the
     * trigger cleared. The from-ad flag is reset on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((System.currentTimeMillis() - PreferenceStore.getInstance()
                .getLastActionTime() <= 300000L)) {
            recentlyResumed = true;
        } else {
            recentlyResumed = false;
        }
        updateCleanedSizeText();
        StatsManager.getInstance(getApplicationContext()).flushIfDue();
        StatsManager.getInstance(getApplicationContext()).clearCache();
        PreferenceStore.getInstance().setMainOpened(true);

        if (PreferenceStore.getInstance().isGuideEnabled() &&
                PreferenceStore.getInstance().isGuideReady() &&
                !PreferenceStore.getInstance().isGuideDone()) {
            PreferenceStore.getInstance().setGuidePending(true);
        }

        if (interstitialEnabled && !PreferenceStore.getInstance().isReturningFromAd()) {
            interstitialTriggered = false;
            stopRefreshTimer();
            startRefreshTimer();
        }
        PreferenceStore.getInstance().setReturningFromAd(false);
    }

    /**
     * Stops the countdown so no tick fires while paused; onResume, or a later touch, starts a new
     * one.
     */
    @Override
    public void onPause() {
        if (interstitialEnabled) {
            stopRefreshTimer();
        }
        super.onPause();
    }

    /**
     * Cancels and drops both. Timer.cancel also ends the timer's thread, which is why
     * startRefreshTimer creates a new Timer each time.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private void closeDrawerAfterPhoneInfo() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void closeDrawerAfterSettings() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void closeDrawerAfterAbout() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * ClickGuard drops fast repeated taps. Rows that open a screen close the drawer 500 ms later
     * through the drawer view's handler. Feedback opens a dialog and leaves the drawer open.
     */
    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_drawer_phone_info:
                PageStatsReporter.getInstance().reportClick(StringDecoder.decode(""));
                startActivity(new Intent(this, JPMyDeviceStatusActivity.class));
                drawerLayout.postDelayed(this::closeDrawerAfterPhoneInfo, 500);
                break;
            case R.id.ll_drawer_setting:
                PageStatsReporter.getInstance().reportClick(StringDecoder.decode(""));
                startActivity(new Intent(this, JPMenuActivity.class));
                drawerLayout.postDelayed(this::closeDrawerAfterSettings, 500);
                break;
            case R.id.ll_drawer_feed_back:
                PageStatsReporter.getInstance().reportClick(StringDecoder.decode(""));
                showFeedbackDialog();
                break;
            case R.id.ll_drawer_about:
                PageStatsReporter.getInstance().reportClick(StringDecoder.decode(""));
                startActivity(new Intent(this, JPAboutActivity.class));
                drawerLayout.postDelayed(this::closeDrawerAfterAbout, 500);
                break;
        }
    }

    private void showFeedbackDialog() {
        new FeedbackDialog(this).show();
    }

    /**
     * Undoes the setup: the overlay callback, the session, both receivers, the report subscription
     * if it is still running, and the tab views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OverlayHelper.removeCallback(adCallback);
        SessionManager.getInstance().clear();
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        unregisterCleanReceiver();
        if (adDisposable != null && !adDisposable.isDisposed()) {
            adDisposable.dispose();
            adDisposable = null;
        }
        releaseTabs();
    }

    /**
     * A visible exit dialog is only hidden; otherwise the back chain in handleBackPress runs.
     */
    @Override
    public void onBackPressed() {
        if (exitDialogView.getVisibility() != View.VISIBLE) {
            handleBackPress();
        } else {
            exitDialogView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the slide transition to every startActivity call made in this class. openMemBoost's
     * startActivityForResult does not pass through here.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * tabKeys must be read from the scene group before setupUi, because initViews sizes TabState
     * and orders the tabs by it. recordLaunch runs before handleLaunchIntent and
     * loadInterstitialConfig, so the day's launch count already includes this launch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params =
                Collections.singletonMap(StringDecoder.decode(""),
                        String.valueOf(System.currentTimeMillis()));
        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), params);
        Analytics.getInstance().trackEvent(StringDecoder.decode(""));
        initialTabIndex = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        AppManager.applyTaskDescription(this);
        setContentView(R.layout.activity_main);
        this.tabKeys = SceneConfig.getSceneGroup().getItems();
        setupUi();
        this.initSystemBars();

        LayoutWatcher.observe(this, (isVisible, currentVisibleHeight) -> {
            adjustBottomSpace(isVisible, currentVisibleHeight);
        });

        // Hidden notifications are shown again only when the component is enabled and a stored
        // count says there are some.
        if (AppManager.isComponentEnabled(this)
                && PreferenceStore.getInstance().getHiddenNotificationCount() != 0) {
            BoostNotifications.showHiddenNotifications(this);
        }

        registerPackageReceiver();
        registerCleanReceiver();
        initVideoAds();
        recordLaunch();
        handleLaunchIntent(getIntent());
        Analytics.getInstance().flush();
        loadInterstitialConfig();

        // Built like the loader in loadNativeExitAd, with a width value of (int)(screen width ×
        // 0.85).
        FLAdLoader flAdLoader = new FLAdLoader.c(this)
                .e((int) (ScreenUtils.getScreenWidth() * 0.85))
                .f(StringDecoder.decode(""))
                .g(StringDecoder.decode(""))
                .a();
        flAdLoader.r();
    }

    /**
     * This reuses the launch routing from onCreate. setIntent is not called, so getIntent(), as
     * used in onRequestPermissionsResult, still returns the intent the activity was created with.
     */
    @Override
    public void onNewIntent(Intent intent) {
        handleLaunchIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * For code 10001: Analytics is told once a specific decoded permission is granted, and the
     * loop stops at that match. The first-launch flag is cleared when nothing is reported denied.
     * Then the shortcut action or the next launch step runs. With the basic permissions held, it
     * posts a JunkSizeEvent, starts the report work and refreshes the badge.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10001:
                for (int index = 0; index < permissions.length; index++) {
                    if (StringDecoder.decode("").equals(permissions[index])) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            Analytics.getInstance().onPermissionGranted();
                            break;
                        }
                    }
                }
                if (AppSettings.isFirstLaunch()) {
                    // Only a null result from getDeniedPermissions clears the first-launch flag.
                    if (null == PermissionUtils.getDeniedPermissions(this, permissions)) {
                        AppSettings.clearFirstLaunch();
                    }
                }
                if (!handleShortcutAction(getIntent())) {
                    showNextLaunchStep();
                }
                boolean hasBasicPermissions =
                        PermissionUtils.hasPermissions(this, PermissionUtils.BASIC_PERMISSIONS);
                if (hasBasicPermissions) {
                    EventBus.getInstance().post(new JunkSizeEvent(true));
                    // The file work runs on an io thread and submitReport runs on the main thread.
                    // Errors go to the default consumer. onDestroy disposes the stored
                    // subscription if it is still active.
                    adDisposable = Observable.fromCallable(
                            () -> prepareReportFile()
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            pair -> submitReport(
                                    pair), ErrorHandlers.defaultErrorConsumer());
                    BadgeManager.getInstance(this).update();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_FF30A2FE));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These static accessors reach private members from outside the class. Getters like this one
     * return the live objects held in the fields.
     */
    public static Map getTabMap(JPMainActivity mainActivity) {
        return mainActivity.tabMap;
    }

    public static MyViewPager getViewPager(JPMainActivity mainActivity) {
        return mainActivity.viewPager;
    }

    public static String getSimpleClassName() {
        return SIMPLE_CLASS_NAME;
    }

    public static BottomBar getBottomBar(JPMainActivity mainActivity) {
        return mainActivity.bottomBar;
    }

    public static View getExitDialogView(JPMainActivity mainActivity) {
        return mainActivity.exitDialogView;
    }

    public static void invokePageSelected(JPMainActivity mainActivity, int position) {
        mainActivity.handlePageSelected(position);
    }

    public static RippleTextView getOkButton(JPMainActivity mainActivity) {
        return mainActivity.okButton;
    }

    public static void invokeCreateShortcut(JPMainActivity mainActivity) {
        mainActivity.createDesktopShortcut();
    }

    /**
     * Calls onRefreshTick directly, so a tick is counted, saved, and may show the ad without the
     * timer firing.
     */
    public static void invokeOnRefreshTick(JPMainActivity mainActivity) {
        mainActivity.onRefreshTick();
    }

    public static void invokeReportStartup(JPMainActivity mainActivity) {
        mainActivity.reportStartupEvent();
    }

    public static void invokeStartActivity(JPMainActivity mainActivity, Class cls) {
        mainActivity.startActivityByClass(cls);
    }
}
