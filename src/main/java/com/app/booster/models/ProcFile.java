/*
 * Holds the whole text of a file, read once as UTF-8 and trimmed when the object is constructed.
 * That single string also travels through a Parcel, so it can be passed between components.
 * Subclasses such as Status supply the path and parse the text.
 */
package com.app.booster.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A file under /proc, read whole. */
public class ProcFile implements Parcelable
{
    public final String content;

    /**
     * Reads the file at construction, so a missing or unreadable path throws IOException here and
     * no instance exists without content.
     */
    protected ProcFile(String path) throws IOException
    {
        content = readFile(path);
    }

    protected ProcFile(Parcel in)
    {
        content = in.readString();
    }

    /** The file's text, trimmed. */
    public static String readFile(String path) throws IOException
    {
        // trim drops leading and trailing whitespace, including a final newline, so callers get
        // the bare text.
        return Files.asCharSource(new File(path), StandardCharsets.UTF_8).read().trim();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only content is written, and the Parcel constructor reads that same single string back,
        // so the two must stay in step.
        dest.writeString(content);
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>()
    {
        @Override
        public ProcFile createFromParcel(Parcel in)
        {
            return new ProcFile(in);
        }

        @Override
        public ProcFile[] newArray(int size)
        {
            return new ProcFile[size];
        }
    };
}
