/*
 * Scans the cache folders of each app in CleanFolders.SHORT_VIDEO on a background thread, then
 * lists one checkable row per app with its size and shows the total on the UI thread. The files
 * found are kept in caches in the same order as SHORT_VIDEO and the rows, so a checked row
 * position selects the file list to delete. Cleaning deletes the checked lists and scans again.
 */
package com.shoveller.wxclean.activity;

import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.shoveller.wxclean.CleanFolders;
import com.shoveller.wxclean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Short-video clean: cache sizes of the short-video apps; the checked ones are deleted. */
public class JPShortVideoActivity extends WxCleanBaseActivity
{
    /**
     * One file list per app, indexed like SHORT_VIDEO and the rows; each scan replaces its
     * contents.
     */
    private final List<List<File>> caches = new ArrayList<>();
    private ListView listView;
    private TextView totalView;

    @Override
    public int getLayoutResId()
    {
        return R.layout.page_list;
    }

    @Override
    public void bindViews()
    {
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.short_video_title);
        totalView = findViewById(R.id.tv_page_info);
        totalView.setVisibility(TextView.VISIBLE);
        listView = findViewById(R.id.lv_page);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button cleanButton = findViewById(R.id.btn_page_main);
        cleanButton.setText(R.string.short_video_clean);
        cleanButton.setVisibility(Button.VISIBLE);
        cleanButton.setOnClickListener(v -> cleanChecked());
        scan();
    }

    private void scan()
    {
        // The file walk runs off the UI thread, and only show, posted through runOnUiThread,
        // touches the views.
        new Thread(() ->
        {
            final List<List<File>> found = new ArrayList<>();
            for (String[] app : CleanFolders.SHORT_VIDEO)
            {
                // Starting at index 1 skips each entry's label at index 0, so only the folders are
                // walked.
                found.add(CleanFolders.listFiles(app, 1));
            }
            runOnUiThread(() -> show(found));
        }).start();
    }

    private void show(List<List<File>> found)
    {
        caches.clear();
        caches.addAll(found);
        List<String> rows = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < caches.size(); i++)
        {
            // Sizes are summed on the UI thread from the current lengths of the files kept.
            long size = CleanFolders.totalSize(caches.get(i));
            rows.add(getString(R.string.clean_row, CleanFolders.SHORT_VIDEO[i][0], Formatter.formatFileSize(this, size)));
            total += size;
        }
        // Checked positions are cleared so that after a rescan no row starts checked.
        listView.clearChoices();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        totalView.setText(getString(R.string.wx_total, Formatter.formatFileSize(this, total)));
    }

    private void cleanChecked()
    {
        // Positions line up with indexes in caches because the rows were built in the same order;
        // a position never checked reads false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < caches.size(); i++)
        {
            if (checked.get(i))
            {
                // Deletes only the files found by the last scan, so files added since then stay.
                CleanFolders.delete(caches.get(i));
            }
        }
        // A fresh scan recomputes the sizes and rows after deleting.
        scan();
    }
}
