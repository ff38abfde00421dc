/*
 * Walks the package folders, sizes the cache folder of each installed package, reports each
 * non-empty one as an APP_CACHE task, and then reports the category total.
 */
package app.booster.core;

import android.content.Context;

import java.io.File;
import java.util.List;

/** The app cache category: the cache folder in each installed app's data folder on the shared storage. */
public class AppCacheScanner extends JunkCategory
{
    public AppCacheScanner(Context context, BaseScanner scanner)
    {
        super(context, scanner);
    }

    /** Before Android 8 the system frees every app's cache at once. */
    public static void clearCache(Context context)
    {
        // Long.MAX_VALUE is the largest possible request, and no observer is passed.
        PackageCompat.deletePackageData(context, Long.MAX_VALUE, null);
    }

    @Override
    protected void onScan(int percent)
    {
        long total = 0;
        List<File> folders = CacheDirs.packageFolders(context);
        for (int i = 0; i < folders.size() && !cancelled; i++)
        {
            File folder = folders.get(i);
            // A folder whose package is not installed counts as size 0, so it is never reported.
            long size = CacheDirs.isInstalled(context, folder.getName()) ? FileUtils.getSize(new File(folder, "cache")) : 0;
            if (size > 0)
            {
                BaseTask task = new BaseTask();
                task.type = JunkType.APP_CACHE;
                task.name = folder.getName();
                task.packageName = folder.getName();
                task.size = size;
                total += size;
                resultListener.onJunkFound(JunkType.APP_CACHE, task);
            }
            progressListener.onProgress(progressShare(percent, i, folders.size()), folder.getAbsolutePath());
        }
        // With no folders the loop reports no progress, so the category's whole share is reported
        // here.
        if (folders.isEmpty())
        {
            progressListener.onProgress(percent, null);
        }
        // If the scan is cancelled partway, the total is still reported, holding the sum found so
        // far.
        progressListener.onTypeSize(JunkType.APP_CACHE, total);
    }
}
