/*
 * Puts a random badge count of 1 to 3 on the launcher icon three to five minutes after the
 * observed lifecycle is created or stopped, and clears the badge to zero on request. All requests
 * go through one BadgeHandler. Each scheduling call first removes any pending random-badge
 * message, so only the latest timer counts. clearBadge also cancels a pending random badge before
 * it queues the clear.
 */
package com.app.booster.app;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.booster.core.BadgeHelper;

public class LauncherBadgeManager implements LifecycleObserver {
    /**
     * These what codes only need to differ from each other; both are matched in
     * BadgeHandler.handleMessage.
     */
    private static final int MSG_RANDOM_BADGE = 763;
    private static final int MSG_CLEAR_BADGE = 764;

    private static final LauncherBadgeManager instance = new LauncherBadgeManager();

    public static LauncherBadgeManager getInstance() {
        return instance;
    }

    public void clearBadge(){
        // Without this removal, a random badge scheduled earlier could fire after the clear and
        // bring a count back.
        if (handler.hasMessages(MSG_RANDOM_BADGE)) {
            //已启动过
            handler.removeMessages(MSG_RANDOM_BADGE);
        }
        handler.sendEmptyMessage(MSG_CLEAR_BADGE);
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        //发生在 首次启动时
        if (handler.hasMessages(MSG_RANDOM_BADGE)) {
            //已启动过
            handler.removeMessages(MSG_RANDOM_BADGE);
        }
        // The delay is 180000 ms plus up to 120000 ms; for example, a Math.random() of 0.5 gives
        // 180000 + 60000 = 240000 ms, four minutes.
        handler.sendEmptyMessageDelayed(MSG_RANDOM_BADGE,
                3 * 60 * 1000 + (int) (Math.random() * 2 * 60 * 1000));
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (handler.hasMessages(MSG_RANDOM_BADGE)) {
            //已启动过
            handler.removeMessages(MSG_RANDOM_BADGE);
        }
        // Uses the same three-to-five-minute window as onCreate; each ON_STOP restarts it.
        handler.sendEmptyMessageDelayed(MSG_RANDOM_BADGE, 3 * 60 * 1000
                + (int) (Math.random() * 2 * 60 * 1000));
    }

    /**
     * BadgeHandler is built with no looper argument, so it binds to the looper of the thread that
     * constructs this singleton.
     */
    private final BadgeHandler handler = new BadgeHandler();

    public static class BadgeHandler extends Handler {
        private BadgeHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RANDOM_BADGE: {
                    // Math.random() is in [0,1), so times 3 truncated gives 0 to 2 and the count
                    // is 1 to 3.
                    int badgeCount = (int) (Math.random() * 3) + 1;
                    BadgeHelper.setBadgeCount(BoostApplication.getInstance(), badgeCount);
                    break;
                }
                case MSG_CLEAR_BADGE: {
                    BadgeHelper.setBadgeCount(BoostApplication.getInstance(), 0);
                    break;
                }
                default:
            }
        }
    }

}
