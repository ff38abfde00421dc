package app.booster.core;

import java.io.File;

/** What is known of one APK file: the task that deletes it. */
public class CacheItem
{
    private final JunkItem task = new JunkItem();

    public CacheItem(File file)
    {
        task.type = JunkType.APK_FILE;
        task.name = file.getName();
        task.path = file.getAbsolutePath();
        task.size = file.length();
        task.modifiedTime = file.lastModified();
        task.fileType = FileTypes.fromName(task.name);
        task.count = 1;
        task.selected = true;
    }

    public BaseTask getTask()
    {
        return task;
    }
}
