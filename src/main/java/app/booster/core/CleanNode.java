package app.booster.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A node of the clean list: a category, a group or one found task. A node's size is its children's; what is
 * checked gets cleaned. Larger nodes sort first.
 */
public abstract class CleanNode implements Comparable<CleanNode>
{
    protected final Context context;
    protected final List<CleanNode> children = new ArrayList<>();
    public boolean checked = true;
    public boolean expanded;
    protected long size;

    public CleanNode(CleanNode parent)
    {
        this.context = parent != null ? parent.context : BoostApplication.getInstance();
    }

    public void addChild(CleanNode child)
    {
        children.add(child);
    }

    /** Sums the children's sizes again. */
    public void refresh()
    {
        long sum = 0;
        for (CleanNode child : children)
        {
            sum += child.getSize();
        }
        size = sum;
    }

    public long getSize()
    {
        return size;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
        for (CleanNode child : children)
        {
            child.setChecked(checked);
        }
    }

    /** The tasks of the checked leaves below this node. */
    public void collectTasks(List<BaseTask> tasks)
    {
        for (CleanNode child : children)
        {
            if (child.checked)
            {
                child.collectTasks(tasks);
            }
        }
    }

    /** Makes this node's children from a scan's tasks by type. */
    public abstract void loadChildren(Map<JunkType, List<BaseTask>> result);

    public abstract String getTitle();

    public abstract Drawable getIcon();

    @Override
    public int compareTo(CleanNode other)
    {
        return Long.compare(other.getSize(), getSize());
    }
}
