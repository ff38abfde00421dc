package com.app.booster.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/** A file under /proc, read whole. */
public class ProcFile implements Parcelable
{
    public final String content;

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
        try (InputStream in = new FileInputStream(new File(path)))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0)
            {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8").trim();
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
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
