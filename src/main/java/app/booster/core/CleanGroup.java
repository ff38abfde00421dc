package app.booster.core;

/** A node of the clean list that groups found tasks under a title. */
public abstract class CleanGroup extends CleanNode
{
    public CleanGroup(CleanNode parent)
    {
        super(parent);
    }
}
