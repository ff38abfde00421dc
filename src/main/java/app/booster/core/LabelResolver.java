/*
 * Returns the app label loaded through the package manager, or the package name when that gives
 * null; applicationInfo must be non-null.
 */
package app.booster.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The label an app shows. */
public final class LabelResolver
{
    private LabelResolver()
    {
    }

    public static String getLabel(PackageManager packageManager, PackageInfo packageInfo)
    {
        CharSequence label = packageInfo.applicationInfo.loadLabel(packageManager);
        return label == null ? packageInfo.packageName : label.toString();
    }
}
