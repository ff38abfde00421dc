package com.app.booster.module.locker;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.app.booster.activity.JPLockerAssistActivity;

import app.booster.core.AppPreferences;

/**
 * Drives LockerService while it runs: follows which app comes to the front (usage events, which need usage access)
 * and shows the lock when a locked app does. The lock page itself does not count as another app, so an app let
 * through stays open until the user has been elsewhere.
 */
public class AppLockWatcher implements Runnable
{
    static final long INTERVAL_MS = 500;

    private final LockerService service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long queriedUntil = System.currentTimeMillis();
    private String foreground;

    AppLockWatcher(LockerService service)
    {
        this.service = service;
    }

    /** Starts the lock service, and with it the watcher, once a lock code is set. */
    public static void start(Context context)
    {
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getStringFlag()))
        {
            ContextCompat.startForegroundService(context, new Intent(context, LockerService.class));
        }
    }

    void stop()
    {
        handler.removeCallbacks(this);
    }

    @Override
    public void run()
    {
        UsageStatsManager usm = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis() + 1; // the end is exclusive: this millisecond's events count now
        UsageEvents events = usm == null ? null : usm.queryEvents(queriedUntil, now);
        queriedUntil = now;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.getNextEvent(event))
        {
            String packageName = event.getPackageName();
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !JPLockerAssistActivity.class.getName().equals(event.getClassName())
                    && !packageName.equals(foreground))
            {
                foreground = packageName;
                if (AppPreferences.getAllKeys(service).contains(packageName))
                {
                    service.show(packageName);
                }
            }
        }
        handler.postDelayed(this, INTERVAL_MS);
    }
}
