/*
 * Holds the limits of one folder walk as public, mutable fields: the start path, the depth, the
 * per-folder caps on files and folders, a top-level expand flag and the excluded paths. Code that
 * wants to change a shared rule should work on copy().
 */
package app.booster.core;

import java.util.ArrayList;
import java.util.List;

/** How deep a folder walk goes from {@link #path}, how many files and folders per folder it looks at, what it skips. */
public class ScanRule
{
    public String path;
    public int maxDepth;
    public int maxFiles;
    public int maxDirs;
    public boolean expandTopLevel;
    public List<String> excludes = new ArrayList<>();

    public ScanRule(String path)
    {
        // A limit that is left out means no limit: Integer.MAX_VALUE stands for the depth, the
        // file count and the folder count.
        this(path, Integer.MAX_VALUE);
    }

    public ScanRule(String path, int maxDepth)
    {
        this(path, maxDepth, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public ScanRule(String path, int maxDepth, int maxFiles, int maxDirs)
    {
        this.path = path;
        this.maxDepth = maxDepth;
        this.maxFiles = maxFiles;
        this.maxDirs = maxDirs;
    }

    public void setExpandTopLevel(boolean expandTopLevel)
    {
        this.expandTopLevel = expandTopLevel;
    }

    public void addExclude(String path)
    {
        excludes.add(path);
    }

    public ScanRule copy()
    {
        ScanRule rule = new ScanRule(path, maxDepth, maxFiles, maxDirs);
        rule.expandTopLevel = expandTopLevel;
        // The excludes go into the new rule's own list, so adding excludes to the copy leaves the
        // source rule unchanged.
        rule.excludes.addAll(excludes);
        return rule;
    }
}
