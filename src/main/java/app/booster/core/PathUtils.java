package app.booster.core;

import android.os.Environment;

import java.util.Locale;

/** Path forms: relative to the shared storage, and the normal form of rule paths and folder names. */
public final class PathUtils
{
    private PathUtils()
    {
    }

    /** The path below the shared storage root, without a leading separator; "" when it is not below it. */
    public static String relativePath(String path)
    {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path == null || !path.startsWith(root + "/"))
        {
            return "";
        }
        return path.substring(root.length() + 1);
    }

    /** Forward slashes, no doubled, leading or trailing separator. */
    public static String normalizePath(String path)
    {
        if (path == null)
        {
            return null;
        }
        String p = path.trim().replace('\\', '/').replaceAll("/+", "/");
        while (p.startsWith("/"))
        {
            p = p.substring(1);
        }
        while (p.endsWith("/"))
        {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    public static String normalizeName(String name)
    {
        return name == null ? null : name.trim().toLowerCase(Locale.ROOT);
    }
}
