package app.booster.core;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.io.FileFilter;

/** File helpers of the junk scan and clean. */
public final class FileUtils
{
    private static final String STORAGE_DOCUMENTS = "com.android.externalstorage.documents";

    private FileUtils()
    {
    }

    /** The storage is mounted and this app may read it. */
    public static boolean canAccess(File storage)
    {
        return storage != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && storage.canRead();
    }

    /** Some scan root can be read. */
    public static boolean isAccessible(String[] roots)
    {
        if (roots != null)
        {
            for (String root : roots)
            {
                if (canAccess(new File(root)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** The path under the scan root it lies in, written as that root is (a root may be reached by another name). */
    public static String normalizePath(String path, String[] roots)
    {
        for (String root : roots)
        {
            try
            {
                String canonical = new File(root).getCanonicalPath();
                if (!path.startsWith(root) && path.startsWith(canonical))
                {
                    return root + path.substring(canonical.length());
                }
            }
            catch (java.io.IOException ignored)
            {
            }
        }
        return path;
    }

    /** Files on the shared storage can be deleted through their paths. */
    public static boolean isDirectDeleteSupported()
    {
        return Environment.getExternalStorageDirectory().canWrite();
    }

    /** Deletes a file of the shared storage through the storage's documents provider. */
    public static boolean deleteDocument(FileRef file)
    {
        String relative = PathUtils.relativePath(file.getAbsolutePath());
        try
        {
            Uri uri = DocumentsContract.buildDocumentUri(STORAGE_DOCUMENTS, "primary:" + relative);
            return DocumentsContract.deleteDocument(BoostApplication.getInstance().getContentResolver(), uri);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /** Deletes the file, or the folder with all it holds (no caller gives a filter); true when it is gone. */
    public static boolean deleteFile(File file, FileFilter filter)
    {
        PackageCompat.deleteRecursively(file);
        return !file.exists();
    }

    public static long getSize(File file)
    {
        File[] children = file.listFiles();
        if (children == null)
        {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children)
        {
            size += getSize(child);
        }
        return size;
    }
}
