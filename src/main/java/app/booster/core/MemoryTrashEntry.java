package app.booster.core;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** A running app in the memory node of the clean list, shown by its label and icon. */
public class MemoryTrashEntry extends CleanItem
{
    private final InstalledApp app;

    public MemoryTrashEntry(BaseTask task, InstalledApp app, MemoryTrashItem parent)
    {
        super(task, parent);
        this.app = app;
    }

    @Override
    public String getTitle()
    {
        return app != null ? app.label : data.name;
    }

    @Override
    public Drawable getIcon()
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            return pm.getApplicationIcon(data.packageName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return pm.getDefaultActivityIcon();
        }
    }
}
