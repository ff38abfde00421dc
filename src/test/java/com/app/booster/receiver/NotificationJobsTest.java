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

import java.util.ArrayList;
import java.util.List;

import app.booster.core.AlarmScheduler;
import app.booster.core.PreferenceStore;

import static org.junit.Assert.assertEquals;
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
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(ShadowAlarmManager alarms, int code)
    {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
        {
            if (shadowOf(a.operation).getSavedIntent().getIntExtra(AlarmScheduler.KEY_REQUEST_CODE, -1) == code)
            {
                found.add(a);
            }
        }
        return found;
    }

    @Test
    public void startupSetsBothRemindersAndTheCleanReminderWaitsThreeDaysFromTheFirstStart() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        PreferenceStore.getInstance().clear();
        new NotifyAlarmStartup().create(app);
        assertTrue(System.currentTimeMillis() - PreferenceStore.getInstance().getStartTime() < 60_000L);
        assertEquals(1, alarms(alarms, 1025).size());
        assertEquals(1, alarms(alarms, 1024).size());
        ShadowAlarmManager.ScheduledAlarm daily = alarms(alarms, 1024).get(0);
        assertEquals(ClockReceiver.class.getName(),
                shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());

        // inside three days of the first start no clean reminder is posted; the next alarm is set
        daily.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // (the start's alarm and the receiver's carry different hidden actions, so the first one stays set too)
        List<ShadowAlarmManager.ScheduledAlarm> next = alarms(alarms, 1024);
        next.remove(daily);
        assertEquals(1, next.size());
        assertTrue(next.get(0).triggerAtTime > System.currentTimeMillis());
    }
}
