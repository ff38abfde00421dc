/*
 * Data holder for one installed app in a pick list: its label, package, size and two separate
 * flags. Only the package name has a getter, so the other values can be set from outside but not
 * read back.
 */
package app.booster.core;

/** An installed app in a pick list. */
public class AppItem
{
    private String label;
    private String packageName;
    private long size;
    private boolean selected;
    private boolean checked;

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }
}
