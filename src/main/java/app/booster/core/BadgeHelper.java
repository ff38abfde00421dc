/*
 * Sends the launcher badge broadcast carrying the count and the app's launch activity, for
 * launchers that listen for it.
 */
package app.booster.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Puts a number on the app's launcher icon through the launchers' badge broadcast. */
public final class BadgeHelper
{
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private BadgeHelper()
    {
    }

    public static void setBadgeCount(Context context, int count)
    {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        // Without a launch intent or its component, nothing is sent, because the extras need that
        // activity's package and class names.
        if (launcher == null)
        {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        // sendBroadcast does not report whether any launcher received the broadcast, so the badge
        // may stay unchanged without any sign of it here.
        context.sendBroadcast(intent);
    }
}
