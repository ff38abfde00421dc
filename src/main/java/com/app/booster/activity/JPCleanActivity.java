/*
 * Runs a junk scan through ScanManager and shows the running size while it scans. When the scan
 * finishes, it builds one checkable row for each JunkType that has tasks. Scanner callbacks post
 * their view work to a main-looper Handler. The clean button gathers the tasks of the checked
 * categories into one list and hands it to the scanner's clean. When the clean finishes,
 * showResult adds up the completed tasks, stores the totals and shows a result fragment. A
 * scanDone flag keeps late progress updates from overwriting the found total.
 */
package com.app.booster.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.booster.core.AdTrashCategory;
import app.booster.core.AppSettings;
import app.booster.core.BaseLoadingActivity;
import app.booster.core.BaseTask;
import app.booster.core.CleanCallback;
import app.booster.core.CleanGroup;
import app.booster.core.CleanItem;
import app.booster.core.CleanNode;
import app.booster.core.HotFragment;
import app.booster.core.JunkItem;
import app.booster.core.JunkScanListener;
import app.booster.core.JunkScanner;
import app.booster.core.JunkType;
import app.booster.core.MemoryTrashItem;
import app.booster.core.PreferenceStore;
import app.booster.core.ScanManager;
import app.booster.core.SizeFormatter;
import app.booster.core.TrashCategories;

/**
 * Junk clean: scans every junk category, lists the found categories with their sizes, cleans the checked ones and
 * shows the size cleaned.
 */
public class JPCleanActivity extends BaseLoadingActivity implements JunkScanListener, View.OnClickListener
{
    /**
     * Scanner and clean callbacks post view work here; onDestroy empties its queue so no post
     * touches views after the activity is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The found categories in sorted order; showCategories fills this once and startClean reads
     * it.
     */
    private final List<CleanNode> categories = new ArrayList<>();
    /**
     * The tasks handed to the clean, kept so that showResult can add up the ones marked completed.
     */
    private final List<BaseTask> cleaning = new ArrayList<>();
    private JunkScanner scanner;
    private TextView sizeText;
    private View cleanButton;
    /**
     * Set when the category list is built; progress posts queued earlier check it before writing
     * the size text.
     */
    private boolean scanDone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.junk_clean);
        findViewById(R.id.back_btn).setOnClickListener(this);
        sizeText = findViewById(R.id.clean_size);
        cleanButton = findViewById(R.id.btn_clean_now);
        cleanButton.setOnClickListener(this);
        sizeText.setText(getString(R.string.clean_scanning_size, SizeFormatter.formatSize(0)));
        // The returned scanner is kept to read results, start the clean, and detach and cancel in
        // onDestroy.
        scanner = (JunkScanner) ScanManager.getInstance().startScan(this, false, true);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.back_btn)
        {
            onBackPressed();
        }
        else if (v.getId() == R.id.btn_clean_now)
        {
            startClean();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The listener is detached first, the scan is cancelled, and pending posts are dropped, so
        // no queued runnable touches views after destroy.
        scanner.removeListener(this);
        scanner.cancelScan(false);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onScanStarted()
    {
    }

    @Override
    public void onScanCancelled()
    {
    }

    @Override
    public void onTypeScanned(JunkType type, long size)
    {
    }

    @Override
    public void onPathScanned(String path, int progress, long size)
    {
        // Each progress post replaces the size text with the running size passed to this call.
        handler.post(() ->
        {
            // Without this check, a progress post queued before showCategories ran would replace
            // the found total with a stale running size.
            if (!scanDone)
            {
                sizeText.setText(getString(R.string.clean_scanning_size, SizeFormatter.formatSize(size)));
            }
        });
    }

    @Override
    public void onScanFinished()
    {
        handler.post(this::showCategories);
    }

    /** One row per found category, checked unless its files are all unselected (large files). */
    private void showCategories()
    {
        // Set first, so progress posts still waiting in the queue after this one are ignored.
        scanDone = true;
        Map<JunkType, List<BaseTask>> found = scanner.getScanResult().getTasks();
        // Walking JunkType.values() visits each type once; a type with a null or empty task list
        // gets no row.
        for (JunkType type : JunkType.values())
        {
            List<BaseTask> tasks = found.get(type);
            if (tasks == null || tasks.isEmpty())
            {
                continue;
            }
            // The memory and ad-file types have their own node classes; every other type uses
            // TypeNode.
            CleanNode node = type == JunkType.APP_MEM ? new MemoryTrashItem()
                    : type == JunkType.AD_FILE ? new AdTrashCategory() : new TypeNode(type);
            node.loadChildren(found);
            // A category starts checked when any of its tasks is not a JunkItem or is a selected
            // JunkItem. For example, a group of only unselected JunkItems starts unchecked.
            node.setChecked(isSelected(tasks));
            categories.add(node);
        }
        // Sorted by CleanNode's natural order before the rows are inflated, so the rows follow
        // that order.
        Collections.sort(categories);
        ViewGroup list = findViewById(R.id.clean_list);
        for (CleanNode node : categories)
        {
            View row = getLayoutInflater().inflate(R.layout.item_clean_category, list, false);
            ((ImageView) row.findViewById(R.id.clean_item_icon)).setImageDrawable(node.getIcon());
            ((TextView) row.findViewById(R.id.clean_item_title)).setText(node.getTitle());
            ((TextView) row.findViewById(R.id.clean_item_size)).setText(SizeFormatter.formatSize(node.getSize()));
            CheckBox check = row.findViewById(R.id.clean_item_check);
            check.setChecked(node.checked);
            // The checkbox writes straight into the node, so startClean reads the user's choice
            // from node.checked.
            check.setOnCheckedChangeListener((button, checked) -> node.setChecked(checked));
            list.addView(row);
        }
        // The header shows the scan's total size, which also counts categories that start
        // unchecked.
        sizeText.setText(getString(R.string.clean_found_size, SizeFormatter.formatSize(scanner.getScanResult().getTotalSize())));
        cleanButton.setEnabled(true);
    }

    /**
     * Returns true at the first task that is not a JunkItem or is a selected one. It returns false
     * when every task is an unselected JunkItem, and also for an empty list, which the caller
     * never passes.
     */
    private static boolean isSelected(List<BaseTask> tasks)
    {
        for (BaseTask task : tasks)
        {
            if (!(task instanceof JunkItem) || ((JunkItem) task).selected)
            {
                return true;
            }
        }
        return false;
    }

    private void startClean()
    {
        // Disabled first, so a second tap cannot add the checked categories' tasks to cleaning
        // twice.
        cleanButton.setEnabled(false);
        for (CleanNode node : categories)
        {
            if (node.checked)
            {
                // Each checked node adds its own tasks to the shared list; unchecked nodes add
                // nothing.
                node.collectTasks(cleaning);
            }
        }
        scanner.startClean(new CleanCallback()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onFinish()
            {
                // Posted to the main thread because showResult changes views.
                handler.post(JPCleanActivity.this::showResult);
            }
        }, cleaning);
    }

    /** Counts what the clean removed, stores it for the drawer and the exit dialog, and shows the result. */
    private void showResult()
    {
        long cleaned = 0;
        for (BaseTask task : cleaning)
        {
            // Only completed tasks count. For example, tasks of 10 MB and 5 MB where only the
            // first completes give 10 MB.
            if (task.completed)
            {
                cleaned += task.size;
            }
        }
        PreferenceStore store = PreferenceStore.getInstance();
        // Adds to the stored running total instead of replacing it.
        store.setCleanedSize(store.getCleanedSize() + cleaned);
        store.setJunkCleaned(true);
        AppSettings.setLastCleanTime(System.currentTimeMillis());
        String size = SizeFormatter.formatSize(cleaned);
        sizeText.setText(getString(R.string.clean_freed_size, size));
        cleanButton.setVisibility(View.GONE);
        findViewById(R.id.clean_result_container).setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets the fragment be added even if the finish arrives after the
        // activity's state was saved.
        getSupportFragmentManager().beginTransaction().add(R.id.clean_result_container,
                HotFragment.newInstance(false, false, true, true, getString(R.string.clean_freed_size, size), size,
                        getString(R.string.clean_result_tip), "", R.drawable.ic_boost_result))
                .commitAllowingStateLoss();
    }

    /** A found category other than memory and ad files: its tasks, titled and drawn by TrashCategories. */
    private class TypeNode extends CleanGroup
    {
        private final JunkType type;

        TypeNode(JunkType type)
        {
            super(null);
            this.type = type;
        }

        @Override
        public void loadChildren(Map<JunkType, List<BaseTask>> result)
        {
            // The list is non-null here, because showCategories builds a TypeNode only for a type
            // with tasks.
            for (BaseTask task : result.get(type))
            {
                // Each child takes its title and icon from its own task's name through
                // TrashCategories, not from the category's type.
                addChild(new CleanItem(task, this)
                {
                    @Override
                    public String getTitle()
                    {
                        return TrashCategories.getLocalizedTitle(task.name);
                    }

                    @Override
                    public Drawable getIcon()
                    {
                        return ContextCompat.getDrawable(context, TrashCategories.getIconRes(task.name));
                    }
                });
            }
            refresh();
            // Children are sorted once, after all are added and refresh has run.
            Collections.sort(children);
        }

        @Override
        public String getTitle()
        {
            switch (type)
            {
                case APP_CACHE:
                    return getString(R.string.clean_type_app_cache);
                case UNINSTALLED_APP:
                    return getString(R.string.clean_type_uninstalled_app);
                case APP_TRASH_FILE:
                    return getString(R.string.clean_type_app_trash_file);
                case APK_FILE:
                    return getString(R.string.clean_type_apk_file);
                case LARGE_FILE:
                    return getString(R.string.clean_type_large_file);
                case LOG_FILE:
                    return getString(R.string.clean_type_log_file);
                // Any type not listed above gets the temp-file title.
                default:
                    return getString(R.string.clean_type_temp_file);
            }
        }

        @Override
        public Drawable getIcon()
        {
            return ContextCompat.getDrawable(context, TrashCategories.getIconRes(type.name()));
        }
    }
}
