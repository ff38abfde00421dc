/*
 * Schedules and cancels wake-up alarms that broadcast to ClockReceiver, with the action set and
 * the request code as an extra. The AlarmManager is cached statically and fetched lazily if init
 * was never called. An alarm is identified by its action and code, so cancel must get the same
 * pair that schedule used.
 */
package app.booster.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.app.booster.receiver.ClockReceiver;

/** Sets and cancels the reminder alarms; each one reaches ClockReceiver carrying its request code. */
public final class AlarmScheduler
{
    public static final String KEY_REQUEST_CODE = "request_code";

    private static AlarmManager alarmManager;

    private AlarmScheduler()
    {
    }

    public static void init(Context context)
    {
        alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    private static AlarmManager manager(Context context)
    {
        if (alarmManager == null)
        {
            init(context);
        }
        return alarmManager;
    }

    private static PendingIntent alarmIntent(Context context, String action, int code, int flags)
    {
        Intent intent = new Intent(context, ClockReceiver.class);
        intent.setAction(action);
        intent.putExtra(KEY_REQUEST_CODE, code);
        // The code serves as both the PendingIntent request code and an extra. FLAG_IMMUTABLE is
        // always added because recent Android versions require a mutability flag.
        return PendingIntent.getBroadcast(context, code, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void schedule(Context context, String action, long atMillis, int code)
    {
        // RTC_WAKEUP takes wall-clock time and wakes the device. Scheduling the same action and
        // code again replaces the earlier alarm, since FLAG_UPDATE_CURRENT reuses the matching
        // intent.
        manager(context).set(AlarmManager.RTC_WAKEUP, atMillis,
                alarmIntent(context, action, code, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void cancel(Context context, String action, int code)
    {
        // FLAG_NO_CREATE returns null when no matching intent exists, so cancelling an alarm that
        // was never scheduled does nothing.
        PendingIntent pendingIntent = alarmIntent(context, action, code, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null)
        {
            manager(context).cancel(pendingIntent);
            // Also cancels the PendingIntent itself, so it no longer matches later lookups.
            pendingIntent.cancel();
        }
    }
}
