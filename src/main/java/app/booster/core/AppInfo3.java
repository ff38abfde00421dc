package app.booster.core;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of the prepackaged app table (AppDatabase); nothing reads or writes it yet. */
@Entity(tableName = "AppInfo")
public class AppInfo3
{
    @PrimaryKey
    @NonNull
    private String packageName = "";

    private String label;

    private String versionName;

    private String category;

    private String description;

    @NonNull
    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(@NonNull String packageName)
    {
        this.packageName = packageName;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
