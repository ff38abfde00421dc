/*
 * Holds one app's hidden notifications together with its package name, label and icon for display.
 * setRecords replaces the list object itself, and getRecords hands out that same list, so a caller
 * that adds to it changes the group.
 */
package app.booster.core;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** The hidden notifications of one app. */
public class AppGroup
{
    private String packageName;
    /**
     * The list starts empty, so getRecords returns null only after setRecords is given null.
     */
    private List<AppRecord> records = new ArrayList<>();
    private Drawable icon;
    private String label;

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public List<AppRecord> getRecords()
    {
        return records;
    }

    public void setRecords(List<AppRecord> records)
    {
        this.records = records;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }
}
