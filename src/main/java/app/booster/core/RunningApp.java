/*
 * Describes one running app found by a scan, filled in from either a process record or a service
 * record. Both routes set the package, process name and uid; the routes without ByName also store
 * the package info and the system flag. applyStatus() then sets the selection, and addPid()
 * collects pids without duplicates.
 */
package app.booster.core;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/** A running app found by AppManager's scan: its processes and whether the boost cleans it. */
public class RunningApp
{
    /** Selected for cleaning. */
    public boolean checked;
    /** Its selection cannot change. */
    public boolean locked;
    public boolean ignored;
    public boolean system;
    public String packageName;
    public String processName;
    public int uid;
    public long usageTime;
    public InstalledPackage appInfo;
    public final List<Integer> pids = new ArrayList<>();

    public void bindProcess(InstalledPackage info, ActivityManager.RunningAppProcessInfo process)
    {
        bindApp(info);
        bindProcessByName(info.packageName, process);
    }

    /**
     * The ByName forms leave appInfo and system as they were, so they can bind a package that has
     * no InstalledPackage.
     */
    public void bindProcessByName(String name, ActivityManager.RunningAppProcessInfo process)
    {
        packageName = name;
        processName = process.processName;
        uid = process.uid;
    }

    public void bindService(InstalledPackage info, ActivityManager.RunningServiceInfo service)
    {
        bindApp(info);
        bindServiceByName(info.packageName, service);
    }

    public void bindServiceByName(String name, ActivityManager.RunningServiceInfo service)
    {
        packageName = name;
        processName = service.process;
        uid = service.uid;
    }

    private void bindApp(InstalledPackage info)
    {
        appInfo = info;
        PackageInfo packageInfo = info.getPackageInfo();
        // System only when the package info and its application info both exist and carry
        // FLAG_SYSTEM; a missing package info counts as not system.
        system = packageInfo != null && packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** Selected unless the status table keeps the app (status 1). */
    public void applyStatus(AppManager appManager)
    {
        checked = appManager.getStatus(packageName) != AppManager.STATUS_ALLOWED;
    }

    public void addPid(int pid)
    {
        // Pids are boxed and compared by value, so each pid is kept only once.
        if (!pids.contains(pid))
        {
            pids.add(pid);
        }
    }

    /** Bound to an installed package. */
    public boolean isValid()
    {
        // An app with no appInfo at all counts as valid; one bound to an appInfo whose package
        // info is now null does not.
        return packageName != null && (appInfo == null || appInfo.getPackageInfo() != null);
    }
}
