package com.app.booster.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import com.app.booster.HiddenServiceNames;
import com.app.booster.R;
import com.app.booster.activity.JPMainActivity;
import com.app.booster.activity.JPSplashActivity;
import com.app.booster.app.NotifyAlarmStartup;
import com.app.booster.service.FlashLightService;
import com.app.booster.service.ToolbarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;

import app.booster.core.AlarmScheduler;
import app.booster.core.BoostNotifications;
import app.booster.core.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The toolbar, the alerts with their time gates and the daily reminders, each from its own trigger. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest
{
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception
    {
        HiddenServiceNames.standForNotificationService();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Intent tap(Notification notification) throws Exception
    {
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(JPSplashActivity.class.getName(), splash.getComponent().getClassName());
        return HiddenServiceNames.nestedTarget(splash);
    }

    @Test
    public void residentServiceHoldsTheToolbarAndItsFlashlightButtonSwitchesTheTorch() throws Exception
    {
        ToolbarService service = Robolectric.buildService(ToolbarService.class).create().get();

        Notification toolbar = shadowOf(service).getLastForegroundNotification();
        assertNotNull(toolbar);
        assertTrue((toolbar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.boost_notification_layout, toolbar.contentView.getLayoutId());
        assertEquals(JPMainActivity.class.getName(), tap(toolbar).getComponent().getClassName());

        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).addCamera("0", characteristics);
        Robolectric.buildService(FlashLightService.class).startCommand(0, 1);
        assertTrue(shadowOf(camera).getTorchMode("0"));
        assertTrue(PreferenceStore.getInstance().isFlashlightOn());
        assertNotNull(notifications.getNotification(BoostNotifications.SPARE_NOTIFICATION_ID));
    }

    /** The user unlocks; the alerts come after a random delay of up to 30 s, the junk alert once the scan started. */
    private void unlock() throws InterruptedException
    {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        for (int i = 0; i < 60; i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void unlockPostsCpuMemoryAndJunkAlertsOnceInsideTheirTimeGates() throws Exception
    {
        Robolectric.buildService(ToolbarService.class).create();
        String cpuTag = app.getString(R.string.notify_bar_cool);
        String memTag = app.getString(R.string.notify_bar_mem_boost);
        String junkTag = app.getString(R.string.notify_bar_clean);

        unlock();
        Notification cpu = notifications.getNotification(cpuTag, BoostNotifications.ALERT_NOTIFICATION_ID);
        Notification mem = notifications.getNotification(memTag, BoostNotifications.ALERT_NOTIFICATION_ID);
        Notification junk = notifications.getNotification(junkTag, BoostNotifications.ALERT_NOTIFICATION_ID);
        assertNotNull(cpu);
        assertNotNull(mem);
        assertNotNull("the junk scan's alert", junk);
        assertEquals(R.layout.notification, junk.contentView.getLayoutId());
        assertEquals(app.getString(R.string.cpu_guard_notifi_title),
                cpu.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent target = tap(cpu);
        assertEquals(JPMainActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getAction().startsWith(app.getPackageName()));

        unlock();
        assertSame(cpu, notifications.getNotification(cpuTag, BoostNotifications.ALERT_NOTIFICATION_ID));
        assertSame(mem, notifications.getNotification(memTag, BoostNotifications.ALERT_NOTIFICATION_ID));
        assertSame(junk, notifications.getNotification(junkTag, BoostNotifications.ALERT_NOTIFICATION_ID));

        PreferenceStore.getInstance().setLastCpuNotificationTime(
                System.currentTimeMillis() - NotificationReceiver.cpuIntervalMs - 1);
        unlock();
        assertTrue("past its hour the CPU alert comes again",
                cpu != notifications.getNotification(cpuTag, BoostNotifications.ALERT_NOTIFICATION_ID));
        assertSame(mem, notifications.getNotification(memTag, BoostNotifications.ALERT_NOTIFICATION_ID));
    }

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
    public void startupSetsBothRemindersAndEachAlarmPostsItsReminderAndSetsTheNext() throws Exception
    {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        new NotifyAlarmStartup().create(app);
        ShadowAlarmManager.ScheduledAlarm promo = alarm(alarms, 1025);
        ShadowAlarmManager.ScheduledAlarm daily = alarm(alarms, 1024);
        assertNotNull(promo);
        assertNotNull(daily);
        assertEquals(ClockReceiver.class.getName(),
                shadowOf(promo.operation).getSavedIntent().getComponent().getClassName());

        promo.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = notifications.getNotification(ClockReceiver.REQUEST_CODE_CHECK);
        assertNotNull(reminder);
        assertEquals(R.layout.clock_notification_layout, reminder.contentView.getLayoutId());
        assertNotNull(tap(reminder).getComponent());
        ShadowAlarmManager.ScheduledAlarm nextPromo = alarm(alarms, 1025);
        assertTrue(nextPromo.triggerAtTime > System.currentTimeMillis());
        nextPromo.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("one promo a day", reminder, notifications.getNotification(ClockReceiver.REQUEST_CODE_CHECK));

        PreferenceStore.getInstance().setStartTime(System.currentTimeMillis());
        daily.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the clean reminder waits for three days after the first start",
                notifications.getNotification(ClockReceiver.REQUEST_CODE_DAILY));
        assertTrue(alarm(alarms, 1024).triggerAtTime > System.currentTimeMillis());

        PreferenceStore.getInstance().setStartTime(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        app.getSharedPreferences("key_value_store", Context.MODE_PRIVATE).edit().clear().commit(); // a new day
        alarm(alarms, 1024).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(notifications.getNotification(ClockReceiver.REQUEST_CODE_DAILY));
    }
}
