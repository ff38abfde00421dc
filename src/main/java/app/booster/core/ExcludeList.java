/*
 * A lazily created, synchronized singleton whose set holds only the application's own package
 * name, which contains checks against.
 */
package app.booster.core;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Packages the running-app scans never list: the app itself. */
public final class ExcludeList
{
    private static ExcludeList instance;

    private final Set<String> packages = new HashSet<>();

    private ExcludeList(Context context)
    {
        packages.add(context.getPackageName());
    }

    public static synchronized ExcludeList getInstance(Context context)
    {
        if (instance == null)
        {
            // The application context is used instead of the caller's, so no activity is held. The
            // first call decides the package for all later calls.
            instance = new ExcludeList(context.getApplicationContext());
        }
        return instance;
    }

    public boolean contains(String packageName)
    {
        return packages.contains(packageName);
    }
}
