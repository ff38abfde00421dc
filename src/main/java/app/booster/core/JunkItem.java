package app.booster.core;

import java.io.File;

/** A found file (e.g. a large file): cleaning it deletes the file at {@link #path}. */
public class JunkItem extends BaseTask
{
    public long recordTime;
    public long modifiedTime;
    public String path;
    public int fileType;
    public int count;
    public boolean selected;
    public boolean expanded;

    @Override
    public void execute()
    {
        if (path != null)
        {
            PackageCompat.deleteRecursively(new File(path));
        }
        completed = true;
    }
}
