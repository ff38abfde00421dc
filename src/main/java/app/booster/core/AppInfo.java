package app.booster.core;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * An app as AppManager lists it: installed apps with install time and storage size,
 * running apps with pid, uid and memory size.
 */
public class AppInfo
{
    public ApplicationInfo applicationInfo;
    public Drawable icon;
    public String packageName;
    public String label;
    public long firstInstallTime;
    public long storageSize;
    public int memorySize;
    public int pid;
    public int uid;

    @Override
    public String toString()
    {
        return packageName + " " + label + " " + storageSize + " " + memorySize;
    }
}
