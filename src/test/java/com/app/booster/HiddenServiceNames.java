package com.app.booster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.Map;

import app.booster.core.BoostNotifications;

/**
 * BoostNotifications and ClockReceiver ask getSystemService for the notification manager under hidden names (the
 * decoder gives their call-site names, e.g. "BoostNotifications_51"), which the platform does not know. For the
 * tests those names stand for the notification service, as the hidden text must; the app itself is left as it is.
 */
public final class HiddenServiceNames
{
    private HiddenServiceNames()
    {
    }

    @SuppressWarnings("unchecked")
    public static void standForNotificationService() throws Exception
    {
        Field field = Class.forName("android.app.SystemServiceRegistry").getDeclaredField("SYSTEM_SERVICE_FETCHERS");
        field.setAccessible(true);
        Map<String, Object> fetchers = (Map<String, Object>) field.get(null);
        Object notification = fetchers.get(Context.NOTIFICATION_SERVICE);
        fetchers.put(BoostNotifications.NOTIFICATION_SERVICE, notification);
        for (int line = 1; line < 400; line++)
        {
            fetchers.put("ClockReceiver_" + line, notification);
        }
    }

    /** The target Intent a notification tap nests in the splash Intent (its key is hidden). */
    public static Intent nestedTarget(Intent splash)
    {
        Bundle extras = splash.getExtras();
        for (String key : extras.keySet())
        {
            if (extras.get(key) instanceof Intent)
            {
                return (Intent) extras.get(key);
            }
        }
        return null;
    }
}
