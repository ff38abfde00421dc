/*
 * Holds one hidden notification: its app, type, title, description, time, and the app's label and
 * icon. getScore returns the timestamp unchanged, so a larger score means a newer notification.
 */
package app.booster.core;

import android.graphics.drawable.Drawable;

/** A hidden notification of an app, as StatusStore keeps it. */
public class AppRecord
{
    private int type;
    private String packageName;
    private String title;
    private long timestamp;
    private String description;
    private Drawable icon;
    private String label;

    public void setType(int type)
    {
        this.type = type;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /** Orders records newest first. */
    public long getScore()
    {
        // A record at 2000 ms scores above one at 1000 ms, so sorting by descending score puts the
        // newer one first.
        return timestamp;
    }
}
