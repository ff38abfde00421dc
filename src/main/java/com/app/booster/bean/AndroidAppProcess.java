/*
 * Wraps a pid as an app process, throwing NotAppProcessException at construction if it does not
 * qualify, so every instance has an app name and uid; the package name and PackageInfo are derived
 * from that name.
 */
package com.app.booster.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.app.booster.models.AndroidProcess;
import com.app.booster.models.Status;

import java.io.IOException;

/** A running process of an installed app (uid of an app, name starting with its package). */
public class AndroidAppProcess extends AndroidProcess
{
    public final String name;
    public final int uid;

    public AndroidAppProcess(int pid) throws IOException, NotAppProcessException
    {
        super(pid);
        name = processName;
        uid = Status.forPid(pid).getUid();
        // Rejects an empty name, a name that starts with '/', or a uid below the first application
        // uid.
        if (name == null || name.isEmpty() || name.startsWith("/") || uid < Process.FIRST_APPLICATION_UID)
        {
            throw new NotAppProcessException(pid);
        }
    }

    /** The package: the process name up to its ':' suffix. */
    public String getPackageName()
    {
        // For "a.b:remote" this returns "a.b"; a name with no colon is returned whole.
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }

    public PackageInfo getPackageInfo(Context context, int flags) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getPackageInfo(getPackageName(), flags);
    }

    public static class NotAppProcessException extends Exception
    {
        public NotAppProcessException(int pid)
        {
            super("not an app process: " + pid);
        }
    }
}
