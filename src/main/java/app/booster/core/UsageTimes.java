package app.booster.core;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

/** When apps were last used (needs usage access), and settings intents. */
public final class UsageTimes
{
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private UsageTimes()
    {
    }

    /** The time the app was last used within the last day, 0 when unknown. */
    public static long getUsageTime(Context context, String packageName)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            return 0L;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DAY_MS, now);
        long last = 0L;
        if (stats != null)
        {
            for (UsageStats s : stats)
            {
                if (packageName.equals(s.getPackageName()))
                {
                    last = Math.max(last, s.getLastTimeUsed());
                }
            }
        }
        return last;
    }

    /** An intent that opens the settings page of the action. */
    public static Intent createSettingsIntent(String action)
    {
        return new Intent(action);
    }
}
