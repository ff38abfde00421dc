package app.booster.core;

/** Told by InstalledAppCache when a package goes away or is updated. */
public interface PackageListener
{
    void onPackageRemoved(String packageName);

    void onPackageUpdated(String packageName);
}
