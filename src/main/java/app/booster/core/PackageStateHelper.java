package app.booster.core;

/** Brings the installed-package cache up to date when PackageChangeReceiver hears of a removal. */
public final class PackageStateHelper
{
    private PackageStateHelper()
    {
    }

    public static void updatePackageState(String packageName, boolean replacing)
    {
        if (replacing)
        {
            InstalledAppCache2.getInstance().onPackageChanged(packageName);
        }
        else
        {
            InstalledAppCache2.getInstance().onPackageRemoved(packageName);
        }
    }
}
