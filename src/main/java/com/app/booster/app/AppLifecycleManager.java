/*
 * Tracks whether the app process is in the foreground and passes start and stop events into shared
 * ad and lock state. onAny receives every lifecycle event of whatever owner it is registered on. A
 * stop marks ads as backgrounded and arms the lock check, a start clears the background flag, and
 * every event is logged. Nothing happens until the singleton is registered as an observer on a
 * lifecycle.
 */
package com.app.booster.app;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.booster.core.AdManager;
import app.booster.core.AppLogger;
import app.booster.core.HomeFragment;
import app.booster.core.StringDecoder;

//监听应用生命周期: 前后台切换
public class AppLifecycleManager implements LifecycleObserver {
    private static final AppLifecycleManager instance = new AppLifecycleManager();

    public static AppLifecycleManager getInstance() {
        return AppLifecycleManager.instance;
    }

    /**
     * Reads the process lifecycle directly, so it does not depend on onAny having fired; STARTED
     * or RESUMED counts as foreground.
     */
    public boolean isAppForeground() {
        // 使用 ProcessLifecycleOwner 获取当前状态
        return ProcessLifecycleOwner.get().getLifecycle()
                .getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(LifecycleOwner source, Lifecycle.Event event) {
        BoostApplication app = BoostApplication.getInstance();
        // If the application instance is not available yet, ad and lock state are skipped, but the
        // event is still logged below.
        if (app != null) {
            AdManager adManager = AdManager.getInstance(app);
            if (Lifecycle.Event.ON_STOP == event) {
                adManager.setAppInBackground(true);
                // ON_STOP also sets the shared needsLockVerify flag in HomeFragment; ON_START does
                // not reset it here.
                HomeFragment.needsLockVerify.set(true);
            } else if (Lifecycle.Event.ON_START == event) {
                adManager.setAppInBackground(false);
            }
        }

        AppLogger.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + event.name());
    }
}
