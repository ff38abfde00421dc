/*
 * Shows how much space each group of files in CleanFolders.WECHAT takes, plus their sum, and opens
 * a group's file list when its row is tapped. Each time the screen resumes, a background thread
 * measures every group and hands the sizes back to the main thread, where show builds one row per
 * group. A row's position serves as the index into CleanFolders.WECHAT, into KIND_NAMES and as the
 * extra passed to WxFileActivity, so all three keep one order.
 */
package com.shoveller.wxclean.activity;

import android.content.Intent;
import android.text.format.Formatter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.shoveller.wxclean.CleanFolders;
import com.shoveller.wxclean.R;

import java.util.ArrayList;
import java.util.List;

/** WeChat clean: sizes of WeChat's files by kind; a kind opens WxFileActivity, where files are deleted. */
public class JPWXCleanActivity extends WxCleanBaseActivity
{
    /**
     * Labels by group index; show reads KIND_NAMES[i] for every group, so this array needs at
     * least as many entries as CleanFolders.WECHAT.
     */
    private static final int[] KIND_NAMES = {R.string.wx_kind_emoji, R.string.wx_kind_other, R.string.wx_kind_moments};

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
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.wx_clean_title);
        totalView = findViewById(R.id.tv_page_info);
        totalView.setVisibility(TextView.VISIBLE);
        listView = findViewById(R.id.lv_page);
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, WxFileActivity.class).putExtra("position", position)));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Measuring on every resume means that coming back from WxFileActivity after deleting
        // shows the new sizes, while the file walk stays off the main thread.
        new Thread(() ->
        {
            final long[] sizes = new long[CleanFolders.WECHAT.length];
            for (int i = 0; i < sizes.length; i++)
            {
                sizes[i] = CleanFolders.totalSize(CleanFolders.listFiles(CleanFolders.WECHAT[i], 0));
            }
            runOnUiThread(() -> show(sizes));
        }).start();
    }

    private void show(long[] sizes)
    {
        List<String> rows = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < sizes.length; i++)
        {
            rows.add(getString(R.string.clean_row, getString(KIND_NAMES[i]), Formatter.formatFileSize(this, sizes[i])));
            total += sizes[i];
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        totalView.setText(getString(R.string.wx_total, Formatter.formatFileSize(this, total)));
    }
}
