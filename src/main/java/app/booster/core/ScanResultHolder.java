/*
 * Groups the cleanup tasks a scan finds by their JunkType, in an EnumMap of lists. No list holds
 * the same task twice, as judged by equals. Every method locks on the holder, so scanner threads
 * can add tasks while the UI reads. getTasks and getTotalSize work on a consistent view; get hands
 * out the live list.
 */
package app.booster.core;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The tasks one scan found, by type; a task is held once. */
public class ScanResultHolder
{
    private final Map<JunkType, List<BaseTask>> tasks = new EnumMap<>(JunkType.class);

    public synchronized void add(BaseTask task)
    {
        // Files the task under its own type field.
        add(task.type, task);
    }

    public synchronized void add(JunkType type, BaseTask task)
    {
        List<BaseTask> list = get(type);
        // contains compares with equals along the whole list, so adding n tasks of one type costs
        // on the order of n² comparisons.
        if (!list.contains(task))
        {
            list.add(task);
        }
    }

    /** The list of the type (the held one, so sorting it sorts the result). */
    public synchronized List<BaseTask> get(JunkType type)
    {
        // An unseen type gets an empty list that is stored at once, so get never returns null and
        // later adds land in that same list.
        List<BaseTask> list = tasks.get(type);
        if (list == null)
        {
            list = new ArrayList<>();
            tasks.put(type, list);
        }
        return list;
    }

    public synchronized Map<JunkType, List<BaseTask>> getTasks()
    {
        Map<JunkType, List<BaseTask>> copy = new EnumMap<>(JunkType.class);
        for (Map.Entry<JunkType, List<BaseTask>> e : tasks.entrySet())
        {
            // The lists are copied as well as the map, so callers can change the result without
            // touching the holder.
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    public synchronized long getTotalSize()
    {
        long total = 0;
        for (List<BaseTask> list : tasks.values())
        {
            for (BaseTask task : list)
            {
                total += task.size;
            }
        }
        return total;
    }

    public synchronized void clear()
    {
        tasks.clear();
    }
}
