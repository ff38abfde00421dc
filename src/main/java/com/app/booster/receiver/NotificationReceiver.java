package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.booster.R;

import app.booster.core.BaseScanner;
import app.booster.core.BoostNotifications;
import app.booster.core.BuildFlags;
import app.booster.core.JunkScanListener;
import app.booster.core.JunkType;
import app.booster.core.PreferenceStore;
import app.booster.core.ScanManager;
import app.booster.core.SizeFormatter;
import app.booster.core.StringDecoder;
import app.booster.core.TaskScheduler;

public class NotificationReceiver extends BroadcastReceiver implements JunkScanListener {

    private static final String logTag = NotificationReceiver.class.getSimpleName();

    private boolean scanPending;
    public boolean forceRefresh = false;
    private boolean retryEnabled = false;
    private BaseScanner scanSession;
    private ScanManager manager;
    private Context appContext;
    private String scanResult;
    private String unitSuffix = StringDecoder.decode("");
    private TelephonyManager telephonyManager;
    public static final int cpuIntervalMs = BuildFlags.DEBUG ? 6000 : 60 * 60 * 1000;
    public static final int memIntervalMs = BuildFlags.DEBUG ? 5000 : (60 * 60 * 1000 + 30 * 60 * 1000);
    public static final int trashIntervalMs = BuildFlags.DEBUG ? (60 * 100) : (120 * 60 * 1000);

    // Accessors used by the delayed trash notification tasks.
    public static String getScanResult(NotificationReceiver receiver) {
        return receiver.scanResult;
    }

    public static String stripUnitSuffixFor(NotificationReceiver receiver, String formattedSize) {
        return receiver.stripUnitSuffix(formattedSize);
    }

    public static Context getAppContext(NotificationReceiver receiver) {
        return receiver.appContext;
    }

    public static String getUnitSuffix(NotificationReceiver receiver) {
        return receiver.unitSuffix;
    }

    // Splits the size unit off a formatted size and remembers it in unitSuffix.
    private String stripUnitSuffix(String formattedSize) {
        int numberLength = 0;
        if (formattedSize.endsWith(StringDecoder.decode(""))) {
            this.unitSuffix = StringDecoder.decode("");
            numberLength = formattedSize.length() - 2;
        } else if (formattedSize.endsWith(StringDecoder.decode(""))) {
            this.unitSuffix = StringDecoder.decode("");
            numberLength = formattedSize.length() - 2;
        } else if (formattedSize.endsWith(StringDecoder.decode(""))) {
            this.unitSuffix = StringDecoder.decode("");
            numberLength = formattedSize.length() - 2;
        } else {
            this.unitSuffix = StringDecoder.decode("");
            numberLength = formattedSize.length() - 1;
        }

        return formattedSize.substring(0, numberLength);
    }

    private void scheduleTrashNotification(final Context context) {
        if (BuildFlags.DEBUG) {
            Log.d(logTag, StringDecoder.decode(""));
        }

        final long curTime = System.currentTimeMillis();
        long lastTime = PreferenceStore.getInstance().getLastBoostNotificationTime();
        if (curTime - lastTime > trashIntervalMs) {
            final int percent = (int) (50.0d + Math.random() * 50.0d);
            int delay = (int) (Math.random() * 30);

            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                String content = context.getString(R.string.mem_guard_notifi_content, String.valueOf(percent));
                BoostNotifications.showMemNotification(context, context.getString(R.string.notification_need_boost), String.valueOf(percent), content, StringDecoder.decode(""));
                PreferenceStore.getInstance().setLastBoostNotificationTime(System.currentTimeMillis());
                }
            }, delay * 1000);
        }
    }

    private void scheduleCpuNotification(final Context context) {
        long curTime = System.currentTimeMillis();
        long lastTime = PreferenceStore.getInstance().getLastCpuNotificationTime();
        if (curTime - lastTime > cpuIntervalMs) {
            int delay = (int) (Math.random() * 30);

            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int temperature = (int) (30.0d + Math.random() * 10.0d);
                    String temperatureText = String.valueOf(temperature);
                    BoostNotifications.showCpuNotification(context, context.getString(R.string.cpu_guard_notifi_title), context.getString(R.string.cpu_guard_notifi_content), temperatureText, context.getString(R.string.celsius));
                    PreferenceStore.getInstance().setLastCpuNotificationTime(System.currentTimeMillis());
                }
            }, delay * 1000);
        }
    }

    private void scheduleScanNotification(Context context) {
        long curTime = System.currentTimeMillis();
        long lastTime = PreferenceStore.getInstance().getLastTrashNotificationTime();
        if (curTime - lastTime > memIntervalMs) {
           TaskScheduler.execute(new DelayedTrashNotifier(this, context));
        }
    }

    @Override
    public void onScanCancelled() {
    }

    @Override
    public void onScanStarted() {

        final long sizeVal = this.scanSession.getScanResult().getTotalSize();
        // Fall back to a random size when the scan reported nothing.
        this.scanResult = SizeFormatter.formatSize(sizeVal == 0 ? ((long) (Math.random() * 10000.0d * 1000.0d + 15000000.0d)) : sizeVal);

        this.scheduleScanNotification(appContext);
    }

    @Override
    public void onTypeScanned(JunkType type, long size) {
    }

    @Override
    public void onPathScanned(String path, int progress, long size) {
    }

    @Override
    public void onScanFinished() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.appContext = context;

        long lastScanTime = PreferenceStore.getInstance().getLastScanTime();
        long currentTime = System.currentTimeMillis();
        long diff = (currentTime - lastScanTime);
        if (diff >= 300000){
            this.manager = ScanManager.getInstance();
            this.scanSession = manager.startScan(this, false, forceRefresh);
        }

        this.scheduleCpuNotification(context);
        this.scheduleTrashNotification(context);
    }
}
