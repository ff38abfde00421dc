/*
 * Maps a file name to one of the kind constants through the platform MimeTypeMap, using only the
 * text after the last dot. For example, Photo.JPG becomes jpg, image/jpeg, and so IMAGE. A null
 * name, a name without a dot, or an unknown extension gives OTHER.
 */
package app.booster.core;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** The kind of a file, from its name's extension. */
public final class FileTypes
{
    public static final int OTHER = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int DOCUMENT = 4;
    public static final int APK = 5;

    private FileTypes()
    {
    }

    public static int fromName(String name)
    {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0)
        {
            return OTHER;
        }
        // The lower-case conversion uses Locale.ROOT so that extensions match the map in any
        // device language.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (mime == null)
        {
            return OTHER;
        }
        if (mime.startsWith("image/"))
        {
            return IMAGE;
        }
        if (mime.startsWith("video/"))
        {
            return VIDEO;
        }
        if (mime.startsWith("audio/"))
        {
            return AUDIO;
        }
        // This test must come before the application/ check below, or APK files would be classed
        // as DOCUMENT.
        if (mime.equals("application/vnd.android.package-archive"))
        {
            return APK;
        }
        return mime.startsWith("text/") || mime.startsWith("application/") ? DOCUMENT : OTHER;
    }
}
