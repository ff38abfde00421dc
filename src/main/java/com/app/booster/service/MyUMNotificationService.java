/*
 * Turns each pushed JSON body into a UMessage and posts it as an auto-cancelling notification
 * under one fixed id. The click and dismiss actions each send the raw body and an event type to
 * UMPushNotificationBroadcast through their own PendingIntent. The last message that parsed is
 * also kept in the static currentMessage.
 */
package com.app.booster.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.receiver.UMPushNotificationBroadcast;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a pushed message as a notification; tapping or dismissing it reaches UMPushNotificationBroadcast with the
 * message, which tracks it and opens its URL.
 */
public class MyUMNotificationService extends UmengMessageService
{
    public static final String CHANNEL_ID = "push";
    public static final int NOTIFICATION_ID = 10090;
    /**
     * Overwritten by every body that parses, before its notification is built; a body that fails
     * to parse leaves the previous message in place.
     */
    public static UMessage currentMessage;

    @Override
    public void onMessage(Context context, Intent intent)
    {
        String body = intent.getStringExtra(EXTRA_BODY);
        // Without a body there is nothing to parse or show, so the message is dropped.
        if (body == null)
        {
            return;
        }
        try
        {
            currentMessage = new UMessage(new JSONObject(body));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the channel again for each message keeps the
        // existing channel with this id and only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContentTitle(currentMessage.title)
                .setContentText(currentMessage.text)
                .setAutoCancel(true)
                .setContentIntent(broadcast(context, body, UMPushNotificationBroadcast.TYPE_CLICK))
                .setDeleteIntent(broadcast(context, body, UMPushNotificationBroadcast.TYPE_DISMISS));
        // Because the id is fixed, each new push replaces the notification already shown instead
        // of adding another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private static PendingIntent broadcast(Context context, String body, int type)
    {
        Intent intent = new Intent(context, UMPushNotificationBroadcast.class);
        intent.putExtra(UMPushNotificationBroadcast.EXTRA_MESSAGE, body);
        intent.putExtra(UMPushNotificationBroadcast.EXTRA_TYPE, type);
        // The type doubles as the request code, so the click and dismiss intents stay two separate
        // PendingIntents; extras alone don't distinguish them. FLAG_UPDATE_CURRENT puts the latest
        // body into an existing one.
        return PendingIntent.getBroadcast(context, type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
