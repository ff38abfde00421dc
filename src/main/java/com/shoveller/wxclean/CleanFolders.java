package com.shoveller.wxclean;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folders that the WeChat and short-video clean screens scan, relative to {@link #root}.
 * Plain settings kept in one place; tests point {@link #root} at a folder they make.
 */
public final class CleanFolders
{
    public static File root = Environment.getExternalStorageDirectory();

    /** WeChat files by kind, in WxFileActivity's tab order: emoji, other files, moments. */
    public static final String[][] WECHAT = {
            {"tencent/MicroMsg/emoji", "Android/data/com.tencent.mm/MicroMsg/emoji"},
            {"tencent/MicroMsg/Download", "Android/data/com.tencent.mm/MicroMsg/Download"},
            {"tencent/MicroMsg/sns", "Android/data/com.tencent.mm/MicroMsg/sns"}
    };

    /** Short-video apps: a label, then the app's cache folders. */
    public static final String[][] SHORT_VIDEO = {
            {"Douyin", "Android/data/com.ss.android.ugc.aweme/cache"},
            {"Kuaishou", "Android/data/com.smile.gifmaker/cache"},
            {"Xigua Video", "Android/data/com.ss.android.article.video/cache"}
    };

    private CleanFolders()
    {
    }

    /** Every file below the given folders, starting at index {@code from}. */
    public static List<File> listFiles(String[] folders, int from)
    {
        List<File> files = new ArrayList<>();
        for (int i = from; i < folders.length; i++)
        {
            collect(new File(root, folders[i]), files);
        }
        return files;
    }

    private static void collect(File file, List<File> out)
    {
        File[] children = file.listFiles();
        if (children == null)
        {
            if (file.isFile())
            {
                out.add(file);
            }
            return;
        }
        Arrays.sort(children);
        for (File child : children)
        {
            collect(child, out);
        }
    }

    public static long totalSize(List<File> files)
    {
        long size = 0;
        for (File file : files)
        {
            size += file.length();
        }
        return size;
    }

    public static void delete(List<File> files)
    {
        for (File file : files)
        {
            file.delete();
        }
    }
}
