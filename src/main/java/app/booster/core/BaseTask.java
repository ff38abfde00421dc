package app.booster.core;

/** One thing a scan found and a clean removes: its kind, name, owning package and size. */
public class BaseTask
{
    public JunkType type;
    public String name;
    public long size;
    public String packageName;
    public boolean completed;

    public void clean()
    {
        execute();
    }

    /** Does the removal; the base task has nothing of its own to remove. */
    public void execute()
    {
        completed = true;
    }
}
