/*
 * Listens for posted notifications and, for each clearable one from another app, stores it and
 * removes it from the status bar. collect saves each notification twice: the StatusBarNotification
 * under a key built by BoostNotifications, and a JSON record in StatusStore. It then sets the
 * hidden count from the stored records and refreshes the summary notification.
 */
package com.app.booster.service;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import org.json.JSONException;
import org.json.JSONObject;

import app.booster.core.BoostNotifications;
import app.booster.core.PreferenceStore;
import app.booster.core.StatusStore;

/**
 * Collects the notifications the app hides: once the user grants notification access, each clearable notification
 * of another app is taken off the status bar, kept for JPNotificationManagerActivity and counted in the
 * hidden-notifications summary.
 */
public class NotificationCollectorService extends NotificationListenerService
{
    public static final String KEY_TYPE = "type";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TIME = "time";
    public static final String KEY_TEXT = "text";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn)
    {
        // The app's own notifications are skipped, or the summary that collect posts would be
        // collected in turn; notifications that can't be cleared are left on the bar.
        if (sbn.getPackageName().equals(getPackageName()) || !sbn.isClearable())
        {
            return;
        }
        collect(this, sbn);
        // Cancelled only after collect has stored it, so nothing is removed before it is kept.
        cancelNotification(sbn.getKey());
    }

    static void collect(Context context, StatusBarNotification sbn)
    {
        Bundle extras = sbn.getNotification().extras;
        // getCharSequence returns the default when the key is missing or null, so the title and
        // text become an empty string rather than null.
        String title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
        String text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        PackageManager pm = context.getPackageManager();
        String label;
        try
        {
            label = pm.getApplicationLabel(pm.getApplicationInfo(sbn.getPackageName(), 0)).toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A package whose app info can't be found is labelled by its package name instead.
            label = sbn.getPackageName();
        }
        BoostNotifications.putNotification(
                BoostNotifications.buildKey(sbn.getPackageName(), label, title, sbn.getPostTime()), sbn);
        try
        {
            JSONObject record = new JSONObject();
            // KEY_TYPE holds the notification's id, not a kind or category.
            record.put(KEY_TYPE, sbn.getId());
            record.put(KEY_PACKAGE, sbn.getPackageName());
            record.put(KEY_TITLE, title);
            record.put(KEY_TIME, sbn.getPostTime());
            record.put(KEY_TEXT, text);
            StatusStore.getInstance(context).addRecord(record);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The count is read back from the full record list rather than incremented, so it always
        // matches what StatusStore holds.
        PreferenceStore.getInstance().setHiddenNotificationCount(StatusStore.getInstance(context).getRecords().size());
        BoostNotifications.showHiddenNotifications(context);
    }
}
