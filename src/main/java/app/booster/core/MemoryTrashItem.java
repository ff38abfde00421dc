/*
 * Builds the memory-cleanup node of the clean tree. It takes the APP_MEM tasks from a scan result
 * and wraps each in a MemoryTrashEntry, pairing it with the package found in the installed-app
 * cache. It then refreshes and sorts the children. Title and icon come from fixed resources.
 */
package app.booster.core;

import android.graphics.drawable.Drawable;

import com.app.booster.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 内存项
 * 内含杀后台应用、
 */
public class MemoryTrashItem extends CleanNode {

    private final InstalledAppCache appCache;

    public MemoryTrashItem() {
        super(null);
        // Uses the context inherited from CleanNode, available once super(null) has run.
        appCache = InstalledAppCache.getInstance(context);
    }

    @Override
    public void loadChildren(Map<JunkType, List<BaseTask>> result) {
        List<BaseTask> tasks = result.get(JunkType.APP_MEM);
        if (tasks != null && !tasks.isEmpty()) {
            for (BaseTask task : tasks) {
                addChild(new MemoryTrashEntry(task, appCache.getPackage(task.packageName), this));
            }
            // Runs once after all children are added and before sorting; with no APP_MEM list or
            // an empty one, nothing is added, refreshed or sorted.
            refresh();
            Collections.sort(children);
        }
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.memory_trash_item);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.icon_trash_clean_memory);
    }

}
