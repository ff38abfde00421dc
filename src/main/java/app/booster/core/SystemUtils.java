package app.booster.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Debug;

import com.app.booster.app.BoostApplication;

import java.util.List;

/** Memory figures, the home app and background-process killing. */
public final class SystemUtils
{
    private SystemUtils()
    {
    }

    /** The package of the default home app, null when none is set. */
    public static String getDefaultPackage(Context context)
    {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    /** The process's memory (total PSS) in KB. */
    public static int getProcessMemory(Context context, int pid)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[]{pid});
        return info == null || info.length == 0 || info[0] == null ? 0 : info[0].getTotalPss();
    }

    /** Total and available memory in KB. */
    public static int[] getMemoryInfo()
    {
        MemoryInfoProvider info = MemoryInfoProvider.get(BoostApplication.getInstance());
        return new int[]{(int) (info.getTotalMemory() / 1024), (int) (info.getAvailableMemory() / 1024)};
    }

    /** Available and total memory in KB. */
    public static int[] readMemoryRange()
    {
        MemoryInfoProvider info = MemoryInfoProvider.get(BoostApplication.getInstance());
        return new int[]{(int) (info.getAvailableMemory() / 1024), (int) (info.getTotalMemory() / 1024)};
    }

    /** Kills the background processes of the packages. */
    public static void cleanApps(Context context, List<String> packageNames)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (String packageName : packageNames)
        {
            am.killBackgroundProcesses(packageName);
        }
    }
}
