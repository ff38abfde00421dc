/*
 * Receives the app's alarm broadcasts and turns each one into a custom notification, then books
 * the next alarm. onReceive reads the request code that AlarmScheduler attached to the intent.
 * Code 1025 runs scheduleAlarm, which shows at most one random feature message in each of two
 * windows per day. Code 1024 runs scheduleDailyAlarm, which shows message type 9 once a day when
 * the conditions are met. Both paths choose a type and pass it to showStyledNotification, which
 * looks up parallel arrays and calls postNotification. Shared state sits in KeyValueStore under
 * lastCheckKey, lastDailyKey and counterKey.
 */
package com.app.booster.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.activity.JPBatterySaverActivity;
import com.app.booster.activity.JPCleanActivity;
import com.app.booster.activity.JPCpuCoolActivity;
import com.app.booster.activity.JPLockSplashActivity;
import com.app.booster.activity.JPMemBoostActivity;
import com.app.booster.activity.JPNotificationManagerActivity;
import com.app.booster.activity.JPScanAntivirusActivity;
import com.app.booster.activity.JPSecurityScanActivity;
import com.app.booster.activity.JPSimilarImageFilterActivity;
import com.app.booster.activity.JPSplashActivity;

import java.util.Random;

import app.booster.core.AppPreferences;
import core.StringLookup;
import app.booster.core.AlarmScheduler;
import core.KeyValueStore;
import app.booster.core.StatsManager;
import app.booster.core.PreferenceStore;
import app.booster.core.DateUtils;

/**
 * 闹钟广播
 */

public class ClockReceiver extends BroadcastReceiver {

    /**
     * Every string constant here is resolved through StringLookup when the class loads. The PREF_*
     * values are passed to DateUtils as keys, not used as times.
     */
    private static final String CHANNEL_ID = StringLookup.get("");
    private static final String ACTION_NAME = StringLookup.get("");
    public static final String CHANNEL_NAME = StringLookup.get("");
    public static final String EXTRA_TAG = StringLookup.get("");
    public static final String PREF_LAST_SHOWN = StringLookup.get("");
    public static final String PREF_LAST_CLICK = StringLookup.get("");
    public static final String ACTION_ALARM = StringLookup.get("");

    public static final String PREF_DAILY_BASE = StringLookup.get("");
    public static final String PREF_SCENE_TIME = StringLookup.get("");
    public static final String PREF_FIRST_RUN = StringLookup.get("");
    public static final String PREF_SESSION_KEY = StringLookup.get("");
    public static final String PREF_NEXT_TIME = StringLookup.get("");
    public static final String PREF_INTERVAL_KEY = StringLookup.get("");

    /**
     * REQUEST_CODE_CHECK covers types 0 to 8 and REQUEST_CODE_DAILY covers type 9. The same number
     * is used as the PendingIntent request code and as the notification id.
     */
    public static final int REQUEST_CODE_CHECK = 10033;
    public static final int REQUEST_CODE_DAILY = 10034;
    /**
     * 1 × 60 × 60 × 1000 = 3,600,000 ms.
     */
    public static final long ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000;

    /**
     * The context is set on every onReceive before any other method runs. postNotification and the
     * scheduling methods need it.
     */
    private Context context;

    private final String lastCheckKey = StringLookup.get("");
    private final String lastDailyKey = StringLookup.get("");
    private final String counterKey = StringLookup.get("");
    /**
     * This and the next five arrays are parallel, with 10 entries each. Index i gives the report
     * text, icon, title, content, button label and target activity for message type i.
     */
    private final String[] messageTexts = new String[]{
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get("")
    };
    private final int[] iconResIds = new int[]{
            R.drawable.icon_notify_battery_save,
            R.drawable.icon_notify_mem_boost,
            R.drawable.icon_notify_mem_optimize,
            R.drawable.icon_notify_cpu_cool,
            R.drawable.icon_notify_clean_notice,
            R.drawable.icon_notify_check_wifi,
            R.drawable.icon_notify_antivirus,
            R.drawable.icon_notify_similar_photo,
            R.drawable.icon_notify_app_lock,
            R.drawable.icon_notify_clean_trash
    };
    private final String[] titleTexts = new String[]{
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get("")
    };
    private final String[] contentTexts = new String[]{
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get("")
    };
    private final String[] buttonTexts = new String[]{
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get(""),
            StringLookup.get("")
    };
    /**
     * Indexes 1 and 2 both open JPMemBoostActivity. They differ only in icon and text.
     */
    private final Class[] targetActivities = new Class[]{
            JPBatterySaverActivity.class,
            JPMemBoostActivity.class,
            JPMemBoostActivity.class,
            JPCpuCoolActivity.class,
            JPNotificationManagerActivity.class,
            JPSecurityScanActivity.class,
            JPScanAntivirusActivity.class,
            JPSimilarImageFilterActivity.class,
            JPLockSplashActivity.class,
            JPCleanActivity.class
    };
    /**
     * Index 0 is used for types 0 to 8 and index 1 for type 9, matching requestCodes.
     */
    private final String[] extraKeys = new String[]{
            StringLookup.get(""),
            StringLookup.get("")
    };
    private final int[] requestCodes = new int[]{
            REQUEST_CODE_CHECK,
            REQUEST_CODE_DAILY
    };

    /**
     * counterKey holds the state for the day: -1 means nothing has been shown yet, 0 to 8 means
     * the first-window message was shown, and 10086 means the second-window message was also
     * shown.
     */
    private void scheduleAlarm() {
        // On the first check of a new day the counter goes back to -1, so the day's messages can
        // show again.
        if (DateUtils.isNewDay(KeyValueStore.getInstance().getLong(lastCheckKey, 0))) {
            KeyValueStore.getInstance().putInt(counterKey, -1);
        }
        int messageType = KeyValueStore.getInstance().getInt(counterKey, -1);
        long nowMillis = System.currentTimeMillis();
        long baseTime = 0;
        long interval = 0;
        long triggerAtMillis = 0;

        // In the first window the message shows only while the counter is still -1. Every alarm in
        // this window still books the next one from PREF_NEXT_TIME.
        if (DateUtils.isWithinPeriod(PREF_FIRST_RUN, PREF_SESSION_KEY)) {
            if (messageType == -1) {
                // nextInt(9) returns 0 to 8, so type 9 never comes from this path.
                messageType = new Random().nextInt(9);
                KeyValueStore.getInstance().putInt(counterKey, messageType);
                showStyledNotification(messageType);
            }
            baseTime = DateUtils.parseTime(PREF_NEXT_TIME);
            // Math.random() falls in [0,1), so the offset is from 0 up to just under 3,600,000 ms.
            // For example, 0.5 gives 1,800,000 ms, which is a trigger 30 minutes after the base
            // time.
            interval = (long) (Math.random() * 1.0 * ONE_HOUR_MILLIS);
            triggerAtMillis = baseTime + interval;
            AlarmScheduler.schedule(context, ACTION_ALARM, triggerAtMillis, 1025);
        } else if (nowMillis >= DateUtils.parseTime(PREF_NEXT_TIME)) {

            // After the PREF_NEXT_TIME moment, a second message shows if the counter is -1 or 0 to
            // 8. If it is 10086, only the next alarm is booked. If neither this condition nor the
            // window condition holds, no new alarm is booked on this call.
            if (messageType <= 8) {
                Random random = new Random();
                int target;
                // The loop draws again until it gets a type other than the one shown in the first
                // window. Type 8 is also skipped while AppPreferences has a non-empty string flag.
                // For example, if the counter is 3 and the flag is set, the loop can land on 0, 1,
                // 2, 4, 5, 6 or 7.
                while (true) {
                    target = random.nextInt(9);
                    if (target == messageType) {
                        continue;
                    }
                    if (target == 8 && !TextUtils.isEmpty(AppPreferences.getInstance().getStringFlag())) {
                        continue;
                    }
                    break;
                }

                showStyledNotification(target);

                // 大于8的值会阻止再次随机提醒，直到计数被重置
                KeyValueStore.getInstance().putInt(counterKey, 10086);
            }
            // The next alarm comes 24 hours after PREF_FIRST_RUN plus a random offset under one
            // hour. For example, an offset of 0.25 h gives base + 900,000 + 86,400,000 ms.
            baseTime = DateUtils.parseTime(PREF_FIRST_RUN);
            interval = (long) (Math.random() * 1.0 * ONE_HOUR_MILLIS);
            triggerAtMillis = baseTime + interval;
            triggerAtMillis = triggerAtMillis + ClockReceiver.ONE_HOUR_MILLIS * 24;
            AlarmScheduler.schedule(context, ACTION_ALARM, triggerAtMillis, 1025);
        }
        // This timestamp is saved on every call, and the next call uses it to decide whether a new
        // day has begun.
        KeyValueStore.getInstance().putLong(lastCheckKey, nowMillis);
    }

    private void showStyledNotification(int messageType) {
        // The guard drops types 10 and above. That matters because 10086 is stored in the same
        // counter.
        if (messageType >= buttonTexts.length) {
            return;
        }

        if (messageType >= 0 && messageType < messageTexts.length) {
            StatsManager.reportErrorInfo(messageTexts[messageType]);
        }

        int iconResId = iconResIds[messageType];
        String title = titleTexts[messageType];
        String content = contentTexts[messageType];
        String btnText = buttonTexts[messageType];

        // Types 0 to 8 use extraKeys[0] and request code 10033, and type 9 uses extraKeys[1] and
        // 10034. A new notification therefore replaces the earlier one in the same group.
        postNotification(
                iconResId,
                title,
                content,
                btnText,
                targetActivities[messageType],
                messageType <= 8 ? extraKeys[0] : extraKeys[1],
                messageType <= 8 ? requestCodes[0] : requestCodes[1],
                messageTexts[messageType]
        );
    }

    /**
     * Type 9 can show once on the first daily alarm of a new day. It shows when
     * DateUtils.isDaysAgo(…, 3) holds for the last exchange time, or for the start time if no
     * exchange has been recorded.
     */
    private void scheduleDailyAlarm() {
        if (DateUtils.isNewDay(KeyValueStore.getInstance().getLong(lastDailyKey, 0))) {
            long lastExchangeTime = PreferenceStore.getInstance().getLastExchangeTime();
            if ((lastExchangeTime != 0 && DateUtils.isDaysAgo(lastExchangeTime, 3))
                    || (lastExchangeTime == 0 && DateUtils.isDaysAgo(PreferenceStore.getInstance().getStartTime(), 3))) {
                showStyledNotification(9);
            }
        }
        // The timestamp and the next booking are written whether or not a notification was shown,
        // which keeps the daily chain going.
        KeyValueStore.getInstance().putLong(lastDailyKey, System.currentTimeMillis());
        long baseTime = DateUtils.parseTime(PREF_DAILY_BASE);
        // The offset is from 0 up to just under 14,400,000 ms, which is four hours. Adding 24
        // hours places the trigger on the next day.
        long interval = (long) (Math.random() * 4 * ONE_HOUR_MILLIS);
        long triggerAtMillis = (baseTime + interval + ClockReceiver.ONE_HOUR_MILLIS * 24);
        AlarmScheduler.schedule(context, ACTION_ALARM, triggerAtMillis, 1024);
    }

    /**
     * Builds a notification with the custom clock_notification_layout. A tap on the button or on
     * the notification opens JPSplashActivity, which carries the real target as a nested Intent
     * extra.
     */
    public void postNotification(@DrawableRes int iconRes,
                                 String title,
                                 String content,
                                 String button,
                                 Class targetActivity,
                                 String extraKey,
                                 int requestCode,
                                 String messageBody) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.clock_notification_layout);
        remoteView.setTextViewText(R.id.cpu_notification_title_des, title);
        remoteView.setTextViewText(R.id.cpu_notification_content_des, content);
        remoteView.setTextViewText(R.id.cpu_notification_btn, button);
        remoteView.setImageViewResource(R.id.icon_logo, iconRes);

        // The splash intent carries the message body, the target intent and extraKey under
        // EXTRA_TAG. The target intent gets its own fixed extra.
        Intent splashIntent = new Intent(context, JPSplashActivity.class);
        Intent target = new Intent(context, targetActivity);
        target.putExtra(StringLookup.get(""), StringLookup.get(""));
        splashIntent.putExtra(StringLookup.get(""), messageBody);
        splashIntent.putExtra(StringLookup.get(""), target);
        splashIntent.putExtra(ClockReceiver.EXTRA_TAG, extraKey);

        // With FLAG_UPDATE_CURRENT, a PendingIntent that already exists for the same request code
        // has its extras replaced with the new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The button and the content intent share one PendingIntent, so both start the same splash
        // flow.
        remoteView.setOnClickPendingIntent(R.id.cpu_notification_btn, pendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContent(remoteView)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Priority MAX only takes effect below Android O. On O and later, the channel's
        // IMPORTANCE_LOW decides how the notification appears.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager manager = (NotificationManager) context.getSystemService(StringLookup.get(""));
        // Creating a channel again is allowed on every post. Once a channel id exists, a new
        // importance value does not replace the one it was created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            manager.createNotificationChannel(channel);
        }
        // The request code is the notification id, so each of the two groups shows at most one
        // notification at a time.
        manager.notify(requestCode, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This receiver instance keeps the broadcast's context so the helper methods can post
        // notifications and book alarms.
        this.context = context;
        // Both alarms share ACTION_ALARM, so the request code extra tells them apart. A missing
        // extra gives -1, and the default branch ignores it.
        int requestCode = intent.getIntExtra(AlarmScheduler.KEY_REQUEST_CODE, -1);
        switch (requestCode) {
            case 1025:
                scheduleAlarm();
                break;
            case 1024:
                scheduleDailyAlarm();
                break;
            default:
                break;
        }
    }
}
