package com.app.booster.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.booster.core.AdPlatformInitializer;
import app.booster.core.BaseStartup;
import app.booster.core.CleanResultAds;
import app.booster.core.StatsManager;
import app.booster.core.ComponentGuard;
import app.booster.core.StringDecoder;
import app.booster.core.WifiStateReceiver;
import com.app.booster.module.locker.AppLockWatcher;
import com.app.booster.service.ToolbarService;

/**
 * The app's Application: sets its instance first (AppPreferences and AppSettings read it in static fields), runs the
 * five startups as their flags say and registers the process lifecycle observers.
 */
public class BoostApplication extends Application
{
    /** Bugly app id. */
    public static final String APP_TOKEN = StringDecoder.decode("");

    private static BoostApplication instance;

    /** Review/audit mode: hides ads and the extra features. Nothing in the app turns it on. */
    private static boolean restrictedMode = false;

    private final ExecutorService startupExecutor = Executors.newCachedThreadPool();

    public static BoostApplication getInstance()
    {
        return instance;
    }

    public static Context getAppContext()
    {
        return instance;
    }

    public static boolean isRestrictedMode()
    {
        return restrictedMode;
    }

    public static boolean isScanMode()
    {
        return restrictedMode;
    }

    /** An ad-free state; stays off. */
    public static boolean isAdBlocked()
    {
        return false;
    }

    /** An ad-free state; stays off. */
    public static boolean isAdsDisabled()
    {
        return false;
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate()
    {
        instance = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(new ComponentGuard());
        List<BaseStartup<?>> startups = new ArrayList<>();
        startups.add(new WebViewInitStartup());
        startups.add(new DataPipeStartup());
        startups.add(new QuickCleanDataStartup());
        startups.add(new OtherLibStartup());
        startups.add(new NotifyAlarmStartup());
        runStartups(startups);
        AdPlatformInitializer.initAds(this);
        CleanResultAds.register(this);
        StatsManager.getInstance(this).onTimerTick();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleManager.getInstance());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(LauncherBadgeManager.getInstance());
        ToolbarService.applySetting(this);
        // From API 26 Wi-Fi broadcasts reach only receivers registered at run time.
        IntentFilter wifiFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(new WifiStateReceiver(), wifiFilter);
        AppLockWatcher.start(this);
    }

    /**
     * As the start-up library does: the background tasks are dispatched first, in order, then the main-thread tasks
     * run here; onCreate returns once every task that says waitOnMainThread has run.
     */
    private void runStartups(List<BaseStartup<?>> startups)
    {
        List<CountDownLatch> awaited = new ArrayList<>();
        for (BaseStartup<?> startup : startups)
        {
            if (!startup.callCreateOnMainThread())
            {
                CountDownLatch done = new CountDownLatch(1);
                if (startup.waitOnMainThread())
                {
                    awaited.add(done);
                }
                startupExecutor.execute(() ->
                {
                    try
                    {
                        startup.create(this);
                    }
                    finally
                    {
                        done.countDown();
                    }
                });
            }
        }
        for (BaseStartup<?> startup : startups)
        {
            if (startup.callCreateOnMainThread())
            {
                startup.create(this);
            }
        }
        for (CountDownLatch done : awaited)
        {
            try
            {
                done.await();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
    }
}
