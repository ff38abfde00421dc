package app.booster.core;

import android.content.Intent;

/** Reads the reason of a close-system-dialogs broadcast. */
public class IntentUtils
{
    /** True when the home key or the recent-apps key closed the system dialogs. */
    public static boolean shouldClose(Intent intent)
    {
        String reason = intent.getStringExtra("reason");
        return "homekey".equals(reason) || "recentapps".equals(reason);
    }
}
