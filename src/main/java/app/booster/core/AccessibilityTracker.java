package app.booster.core;

import android.content.ComponentName;
import android.os.Build;
import android.service.notification.NotificationListenerService;

import com.app.booster.app.BoostApplication;
import com.app.booster.service.NotificationCollectorService;

/** Called once the user granted notification access: asks the system to bind the collector now. */
public final class AccessibilityTracker
{
    private AccessibilityTracker()
    {
    }

    public static void onGranted()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            NotificationListenerService.requestRebind(
                    new ComponentName(BoostApplication.getInstance(), NotificationCollectorService.class));
        }
    }
}
