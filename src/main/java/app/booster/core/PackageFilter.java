package app.booster.core;

/** Which apps the filtered app list may hold: those outside AppManager's built-in prefixes. */
public final class PackageFilter
{
    private PackageFilter()
    {
    }

    public static boolean isAllowed(String packageName)
    {
        return !AppManager.matchesBuiltinPrefix(packageName);
    }
}
