package app.booster.core;

/** An app as PackageFilter2 tests it: by its package name. */
public interface AppPackage
{
    String getAppPackageName();
}
