package com.app.booster.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.app.booster.app.NotifyAlarmStartup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.booster.core.AlarmScheduler;
import app.booster.core.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily reminders: the start sets both alarms and records the first start; the clean reminder's alarm keeps to
 * its three-day gate and sets the next one. (The reminders themselves, the toolbar and the unlock alerts ask
 * getSystemService for the notification manager under hidden names.)
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest
{
    private static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, int code)
    {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
        {
            if (shadowOf(a.operation).getSavedIntent().getIntExtra(AlarmScheduler.KEY_REQUEST_CODE, -1) == code)
            {
                found = a;
            }
        }
        return found;
    }

    @Test
    public void startupSetsBothRemindersAndTheCleanReminderWaitsThreeDaysFromTheFirstStart() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        PreferenceStore.getInstance().clear2();
        new NotifyAlarmStartup().create(app);
        assertTrue(System.currentTimeMillis() - PreferenceStore.getInstance().getStartTime() < 60_000L);
        ShadowAlarmManager.ScheduledAlarm daily = alarm(alarms, 1024);
        assertNotNull(alarm(alarms, 1025));
        assertNotNull(daily);
        assertEquals(ClockReceiver.class.getName(),
                shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());

        // inside three days of the first start no clean reminder is posted; the next alarm is set
        daily.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm next = alarm(alarms, 1024);
        assertNotSame(daily, next);
        assertTrue(next.triggerAtTime > System.currentTimeMillis());
    }
}
