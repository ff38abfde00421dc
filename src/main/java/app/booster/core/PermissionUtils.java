/*
 * Wraps AndroidX permission calls: hasPermissions() and getDeniedPermissions() test grants, and
 * request() asks the user, whose answer comes back in the activity's onRequestPermissionsResult
 * with the same request code. The two arrays are the sets callers pass in.
 */
package app.booster.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission checks and requests. */
public final class PermissionUtils
{
    /** What the launch report needs. */
    public static final String[] BASIC_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** What the junk scan needs. */
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionUtils()
    {
    }

    public static void request(Activity activity, int requestCode, String[] permissions)
    {
        // Returns at once; the grant result arrives later through the activity callback.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasPermissions(Context context, String[] permissions)
    {
        // Stops at the first permission not granted; an empty array gives true.
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /** The permissions not granted, or null when all are. */
    public static List<String> getDeniedPermissions(Activity activity, String[] permissions)
    {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            {
                denied.add(permission);
            }
        }
        // Null rather than an empty list, so callers must test for null; with only READ missing,
        // for example, the list is [READ_EXTERNAL_STORAGE].
        return denied.isEmpty() ? null : denied;
    }
}
