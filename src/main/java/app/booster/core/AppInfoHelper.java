/*
 * Adds the app's package name, version name, Android API level and device model to an ad event's
 * parameters.
 */
package app.booster.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** Package facts for ad-SDK events. */
public final class AppInfoHelper
{
    private AppInfoHelper()
    {
    }

    public static PackageInfo getPackageInfo(Context context, String packageName)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException | RuntimeException e)
        {
            return null;
        }
    }

    public static void addCommonParams(Context context, ParamMap params)
    {
        params.put("pkg", context.getPackageName());
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // When the app's own package info can't be read, an empty version name is put instead.
        params.put("vn", info == null ? "" : info.versionName);
        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", Build.MODEL);
    }
}
