/*
 * A leaf of the clean tree whose size mirrors the size of its one task. It has no children to
 * load.
 */
package app.booster.core;

import java.util.List;
import java.util.Map;

/** A leaf of the clean list: one found task. */
public abstract class CleanItem extends CleanNode
{
    protected final BaseTask data;

    public CleanItem(BaseTask data, CleanNode parent)
    {
        super(parent);
        this.data = data;
        this.size = data.size;
    }

    @Override
    public void refresh()
    {
        // A leaf has no children to sum, so it rereads its task's size instead.
        size = data.size;
    }

    @Override
    public void collectTasks(List<BaseTask> tasks)
    {
        tasks.add(data);
    }

    @Override
    public void loadChildren(Map<JunkType, List<BaseTask>> result)
    {
    }
}
