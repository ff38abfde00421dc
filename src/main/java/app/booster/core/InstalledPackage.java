package app.booster.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.app.booster.app.BoostApplication;

/** An installed package as InstalledAppCache2 keeps it. */
public class InstalledPackage
{
    public final String packageName;
    public int uid;
    /** The app is suspended. */
    public boolean flagged;
    private PackageInfo packageInfo;
    private boolean iconStale;

    public InstalledPackage(PackageInfo packageInfo)
    {
        this.packageName = packageInfo.packageName;
        bind(packageInfo);
    }

    /** Stands for a package that is not installed. */
    public InstalledPackage(String packageName)
    {
        this.packageName = packageName;
    }

    private void bind(PackageInfo info)
    {
        packageInfo = info;
        ApplicationInfo app = info == null ? null : info.applicationInfo;
        uid = app == null ? 0 : app.uid;
        flagged = app != null && (app.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
    }

    /** True after a refresh or reset, until the icon was loaded again. */
    public boolean needsIconRefresh()
    {
        boolean stale = iconStale;
        iconStale = false;
        return stale;
    }

    public PackageInfo getPackageInfo()
    {
        return packageInfo;
    }

    /** Reads the package again from the package manager. */
    public void refresh()
    {
        PackageInfo info = InstalledAppCache2.getInstance().getPackageInfoSafe(packageName);
        if (info != null)
        {
            bind(info);
        }
        iconStale = true;
    }

    /** Drops what was read; the signatures are read again when asked for. */
    public void reset()
    {
        if (packageInfo != null)
        {
            packageInfo.signatures = null;
        }
        iconStale = true;
    }

    /** The last update time, 0 when not installed. */
    public long getTimestamp()
    {
        return packageInfo == null ? 0L : packageInfo.lastUpdateTime;
    }

    public boolean isEnabled()
    {
        return packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled;
    }

    /** The signing certificates, read from the package manager when the cached info lacks them. */
    public Signature[] getSignatures()
    {
        if (packageInfo != null && packageInfo.signatures == null)
        {
            try
            {
                packageInfo.signatures = BoostApplication.getInstance().getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Logger.warn("InstalledPackage", packageName + ": " + e);
            }
        }
        return packageInfo == null ? null : packageInfo.signatures;
    }
}
