package app.booster.core;

import java.io.File;

/** Looks up what is known of an APK file by its path: nothing when no such file is there. */
public class CacheManager
{
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance()
    {
        return INSTANCE;
    }

    public CacheItem get(String path)
    {
        File file = new File(path);
        return file.isFile() ? new CacheItem(file) : null;
    }
}
