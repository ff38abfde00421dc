package com.app.booster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.receiver.NotificationReceiver;

import app.booster.core.AppSettings;
import app.booster.core.BoostNotifications;

/**
 * The resident part of the app: holds the ongoing toolbar notification in the foreground and, while it lives, has
 * NotificationReceiver check for alerts each time the user unlocks the phone (registered at run time: from API 26
 * this broadcast no longer reaches manifest receivers).
 */
public class ToolbarService extends Service
{
    private NotificationReceiver notificationReceiver;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, ToolbarService.class);
        ContextCompat.startForegroundService(context, intent);
    }

    /** Starts the toolbar while its setting is on, else stops it. */
    public static void applySetting(Context context)
    {
        if (AppSettings.isNotificationOn())
        {
            start(context);
        }
        else
        {
            context.stopService(new Intent(context, ToolbarService.class));
        }
    }

    /** Posts the toolbar again, e.g. after the flashlight changed. */
    public static void update(Context context)
    {
        NotificationManagerCompat.from(context).notify(BoostNotifications.SPARE_NOTIFICATION_ID,
                BoostNotifications.buildBoostNotification(context).build());
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        notificationReceiver = new NotificationReceiver();
        registerReceiver(notificationReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        startForeground(BoostNotifications.SPARE_NOTIFICATION_ID, BoostNotifications.buildBoostNotification(this).build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
