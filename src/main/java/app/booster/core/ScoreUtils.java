package app.booster.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Figures the scene pages show. */
public final class ScoreUtils
{
    private ScoreUtils()
    {
    }

    /** The number of apps the speed-up page counts up to: the installed apps that are not system apps. */
    public static int getSpeedUpCount(Context context)
    {
        int count = 0;
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0))
        {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName()))
            {
                count++;
            }
        }
        return count;
    }
}
