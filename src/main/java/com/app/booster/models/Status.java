/*
 * Reads /proc/<pid>/status for one process and looks up its "Key: value" lines; getUid builds on
 * getValue to take the first number of the Uid line.
 */
package com.app.booster.models;

import java.io.IOException;
import java.util.Locale;

/** /proc/[pid]/status. */
public final class Status extends ProcFile
{
    private Status(String path) throws IOException
    {
        super(path);
    }

    public static Status forPid(int pid) throws IOException
    {
        return new Status(String.format(Locale.US, "/proc/%d/status", pid));
    }

    /** The value of a "Name:\tvalue" line, null when absent. */
    public String getValue(String name)
    {
        for (String line : content.split("\n"))
        {
            // Adding the colon keeps a name from matching a longer key that merely begins with it.
            // For example, "Uid" on the line "Uid:\t1000\t1000\t1000\t1000" returns
            // "1000\t1000\t1000\t1000".
            if (line.startsWith(name + ":"))
            {
                return line.substring(name.length() + 1).trim();
            }
        }
        return null;
    }

    /** The real uid, -1 when unknown. */
    public int getUid()
    {
        String uid = getValue("Uid");
        try
        {
            // The Uid line holds several whitespace-separated ids, and only the first is parsed,
            // so "1000\t1000\t..." gives 1000.
            return uid == null ? -1 : Integer.parseInt(uid.split("\\s+")[0]);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }
}
