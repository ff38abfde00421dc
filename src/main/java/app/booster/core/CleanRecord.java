package app.booster.core;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** A row of the prepackaged clean-record table; the scene key is found at start from its title. */
@Entity
public class CleanRecord
{
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String title;

    private String path;

    @Ignore
    private String sceneKey;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setSceneKey(String sceneKey)
    {
        this.sceneKey = sceneKey;
    }
}
