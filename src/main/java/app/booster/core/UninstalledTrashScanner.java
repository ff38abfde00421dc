package app.booster.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The leftovers category: data folders on the shared storage whose app is no longer installed
 * (UNINSTALLED_APP). App trash files (APP_TRASH_FILE) come from the clean rules of RecordDatabase, whose
 * paths are hidden and which nothing opens, so that type reports a size of 0.
 */
public abstract class UninstalledTrashScanner extends JunkCategory
{
    public UninstalledTrashScanner(Context context, BaseScanner scanner)
    {
        super(context, scanner);
    }

    @Override
    protected void onScan(int percent)
    {
        List<JunkType> types = Arrays.asList(scanner.types);
        long total = 0;
        List<File> folders = types.contains(JunkType.UNINSTALLED_APP) ? CacheDirs.packageFolders(context) : new ArrayList<>();
        for (int i = 0; i < folders.size() && !cancelled; i++)
        {
            File folder = folders.get(i);
            if (!CacheDirs.isInstalled(context, folder.getName()))
            {
                FileDeleteTask task = new FileDeleteTask();
                task.type = JunkType.UNINSTALLED_APP;
                task.name = folder.getName();
                task.packageName = folder.getName();
                task.size = FileUtils.getSize(folder);
                task.filePaths = new ArrayList<>(Arrays.asList(folder.getAbsolutePath()));
                task.useFileList = true;
                total += task.size;
                resultListener.onJunkFound(JunkType.UNINSTALLED_APP, task);
            }
            progressListener.onProgress(progressShare(percent, i, folders.size()), folder.getAbsolutePath());
        }
        if (folders.isEmpty())
        {
            progressListener.onProgress(percent, null);
        }
        if (types.contains(JunkType.UNINSTALLED_APP))
        {
            progressListener.onTypeSize(JunkType.UNINSTALLED_APP, total);
        }
        if (types.contains(JunkType.APP_TRASH_FILE))
        {
            progressListener.onTypeSize(JunkType.APP_TRASH_FILE, 0);
        }
    }
}
