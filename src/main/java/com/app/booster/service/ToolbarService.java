package com.app.booster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.receiver.NotificationReceiver;

import app.booster.core.BoostNotifications;
import app.booster.core.WifiStateReceiver;

/**
 * The resident part of the app: holds the ongoing toolbar notification in the foreground and, while it lives, has
 * NotificationReceiver check for alerts each time the user unlocks the phone and WifiStateReceiver follow Wi-Fi (both
 * registered at run time: from API 26 these broadcasts no longer reach manifest receivers).
 */
public class ToolbarService extends Service
{
    private NotificationReceiver notificationReceiver;
    private WifiStateReceiver wifiStateReceiver;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, ToolbarService.class);
        ContextCompat.startForegroundService(context, intent);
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
        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter wifiFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, wifiFilter);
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
        unregisterReceiver(wifiStateReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
