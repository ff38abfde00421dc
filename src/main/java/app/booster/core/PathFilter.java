package app.booster.core;

import java.util.List;

/** Keeps the path records whose key is one of the given keys (all when none are given). */
public class PathFilter implements ItemFilter<PathRecord>
{
    private final List<String> keepKeys;

    public PathFilter(List<String> keepKeys)
    {
        this.keepKeys = keepKeys;
    }

    @Override
    public boolean accept(PathRecord record)
    {
        return keepKeys == null || keepKeys.isEmpty() || keepKeys.contains(record.key);
    }
}
