package app.booster.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** An installed package as InstalledAppCache keeps it: its label, enabled state and uid. */
public class InstalledApp
{
    private final Context context;
    private PackageInfo packageInfo;
    public final String packageName;
    public String label;
    public boolean enabled;

    public InstalledApp(Context context, PackageInfo packageInfo)
    {
        this.context = context;
        this.packageInfo = packageInfo;
        this.packageName = packageInfo.packageName;
        this.enabled = packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled;
        refreshLocale();
    }

    private InstalledApp(Context context, String packageName)
    {
        this.context = context;
        this.packageName = packageName;
        this.label = packageName;
    }

    /** Stands for a package that is not installed. */
    public static InstalledApp createPlaceholder(Context context, String packageName)
    {
        return new InstalledApp(context, packageName);
    }

    private int flags()
    {
        return packageInfo == null || packageInfo.applicationInfo == null ? 0 : packageInfo.applicationInfo.flags;
    }

    /** The app's uid, -1 for a placeholder. */
    public int getUid()
    {
        return packageInfo == null || packageInfo.applicationInfo == null ? -1 : packageInfo.applicationInfo.uid;
    }

    public boolean isSystemApp()
    {
        return (flags() & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public boolean isSystemUpdate()
    {
        return (flags() & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /** Installed for this user (not only left with its data). */
    public boolean isActive()
    {
        return (flags() & ApplicationInfo.FLAG_INSTALLED) != 0;
    }

    /** Reads the package again (its enabled state may have changed). */
    public void refresh()
    {
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            enabled = packageInfo.applicationInfo.enabled;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            enabled = false;
        }
    }

    /** Loads the label again, in the current language. */
    public void refreshLocale()
    {
        if (packageInfo != null && packageInfo.applicationInfo != null)
        {
            label = LabelResolver.getLabel(context.getPackageManager(), packageInfo);
        }
    }
}
