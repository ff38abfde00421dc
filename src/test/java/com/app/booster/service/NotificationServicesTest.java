/*
 * Covers four notification paths through Robolectric shadows. A push message becomes a posted
 * notification whose tap opens its URL. The launcher badge is broadcast after the app stops and
 * cleared on demand. A trampoline activity starts its nested intent in a new task and finishes
 * later. A collected notification's key is a SHA-1 digest of its UTF-16LE text. Posted
 * notifications are read from the NotificationManager shadow; badge counts and starts are read
 * from the application's broadcast and start records.
 */
package com.app.booster.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.booster.activity.JPNotificationManagerActivity;
import com.app.booster.app.EptActivity;
import com.app.booster.app.LauncherBadgeManager;
import com.umeng.message.UmengMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;

import app.booster.core.BadgeHelper;
import app.booster.core.Digests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push message, the launcher badge, the trampoline and the key of a collected notification. (The collector's
 * summary and its manager's clear-all post through the notification manager that BoostNotifications asks for under a
 * hidden name.)
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest
{
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushedMessageTapOpensItsUrl() throws Exception
    {
        // The body is JSON with a title, text and url; the url points at the loopback address, so
        // nothing leaves the machine.
        Intent push = new Intent(app, MyUMNotificationService.class).putExtra(UmengMessageService.EXTRA_BODY,
                "{\"body\":{\"title\":\"News\",\"text\":\"Read it\",\"url\":\"http://127.0.0.1/news\"}}");
        // startCommand with flags 0 and start id 1, as the system would deliver it.
        Robolectric.buildService(MyUMNotificationService.class, push).startCommand(0, 1);
        Notification notification = notifications.getNotification(MyUMNotificationService.NOTIFICATION_ID);
        assertEquals("News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Fires the notification's tap; idle() then runs whatever the PendingIntent posted.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/news", opened.getDataString());
        // Tapping clears the stored message.
        assertNull(MyUMNotificationService.currentMessage);
    }

    @Test
    public void badgeAppearsMinutesAfterTheAppLeavesAndClears()
    {
        LauncherBadgeManager.getInstance().onStop();
        // Two simulated minutes after onStop no badge broadcast has gone out yet, so lastBadge
        // still returns -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(-1, lastBadge());
        // By six minutes in, one count between 1 and 3 has been broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        int count = lastBadge();
        assertTrue(count >= 1 && count <= 3);

        LauncherBadgeManager.getInstance().clearBadge();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lastBadge());
    }

    private int lastBadge()
    {
        // Every broadcast so far is scanned and the last badge update wins; -1 means none was
        // sent.
        int count = -1;
        for (Intent intent : shadowOf(app).getBroadcastIntents())
        {
            if (BadgeHelper.ACTION_BADGE_COUNT_UPDATE.equals(intent.getAction()))
            {
                count = intent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void trampolineStartsItsIntentAndFinishesAfterThreeSeconds()
    {
        Intent target = new Intent(app, JPNotificationManagerActivity.class);
        EptActivity ept = Robolectric.buildActivity(EptActivity.class,
                new Intent(app, EptActivity.class).putExtra(EptActivity.EXTRA_INTENT, target)).setup().get();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(JPNotificationManagerActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Three simulated seconds later the trampoline has finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ept.isFinishing());
    }

    @Test
    public void collectedNotificationKeyHashesTheWholeUtf16Text() throws Exception
    {
        // BoostNotifications.buildKey files a collected notification under this digest of its text.
        String text = "微信 清理完成 café";
        // SHA-1 over the text's UTF-16LE bytes, passed to Digests.toHex with 'a', must equal
        // stringDigest's result.
        assertEquals(Digests.toHex('a', MessageDigest.getInstance("SHA1").digest(text.getBytes(StandardCharsets.UTF_16LE))),
                Digests.stringDigest(text));
    }
}
