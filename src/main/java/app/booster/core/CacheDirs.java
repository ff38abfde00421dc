package app.booster.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The folders that hold the apps' own data folders on the shared storage (one folder per package in each). */
public final class CacheDirs
{
    private CacheDirs()
    {
    }

    public static List<String> getDirs(Context context)
    {
        List<String> dirs = new ArrayList<>();
        File dir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        if (dir.isDirectory())
        {
            dirs.add(dir.getAbsolutePath());
        }
        return dirs;
    }

    /** The per-package folders in those folders; a folder's name is its package's name. */
    public static List<File> packageFolders(Context context)
    {
        List<File> folders = new ArrayList<>();
        for (String dir : getDirs(context))
        {
            File[] files = new File(dir).listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    if (file.isDirectory())
                    {
                        folders.add(file);
                    }
                }
            }
        }
        return folders;
    }

    public static boolean isInstalled(Context context, String packageName)
    {
        try
        {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
