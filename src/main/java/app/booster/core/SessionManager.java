/*
 * Holds lists under string keys for the whole process. A ConcurrentHashMap lets threads save and
 * read without extra locking. The lists are kept by reference, so later changes to a saved list
 * show up for readers.
 */
package app.booster.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Lists kept for the running session (e.g. a feed page's items), dropped when the main screen closes. */
public final class SessionManager
{
    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<String, List<?>> items = new ConcurrentHashMap<>();

    private SessionManager()
    {
    }

    public static SessionManager getInstance()
    {
        return INSTANCE;
    }

    public void saveItems(String key, List<?> list)
    {
        items.put(key, list);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getItems(String key)
    {
        List<?> list = items.get(key);
        // A missing key gives a fresh empty list that is not stored, so adding to it is lost. The
        // cast is unchecked, so asking for the wrong element type only fails when an element is
        // read.
        return list == null ? new ArrayList<>() : (List<T>) list;
    }

    public void removeItems(String key)
    {
        items.remove(key);
    }

    public void clear()
    {
        items.clear();
    }
}
