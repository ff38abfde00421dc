/*
 * Lists the files of one group with a check box each and deletes the checked ones. The group index
 * comes from the arguments that newInstance sets, and it selects an entry of CleanFolders.WECHAT.
 * load walks the folders on a new thread and posts the result to the list view. show then replaces
 * files and the rows together, so row positions equal indexes in files. deleteChecked maps the
 * checked positions back to files, deletes them and calls load again.
 */
package com.shoveller.wxclean.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.shoveller.wxclean.CleanFolders;
import com.shoveller.wxclean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One page of WxFileActivity: the WeChat files of one kind; the checked ones can be deleted. */
public class WxFileFragment extends Fragment
{
    private static final String ARG_KIND = "kind";

    /**
     * Files in row order; only show replaces it, on the main thread, and deleteChecked reads it by
     * checked row position.
     */
    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private TextView infoView;

    public static WxFileFragment newInstance(int kind)
    {
        WxFileFragment fragment = new WxFileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.page_list, container, false);
        view.findViewById(R.id.tv_page_title).setVisibility(View.GONE);
        infoView = view.findViewById(R.id.tv_page_info);
        infoView.setVisibility(View.VISIBLE);
        listView = view.findViewById(R.id.lv_page);
        // Multiple choice lets getCheckedItemPositions report several rows at once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button deleteButton = view.findViewById(R.id.btn_page_main);
        deleteButton.setText(R.string.wx_delete);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(v -> deleteChecked());
        load();
        return view;
    }

    private void load()
    {
        // The folders are read on the main thread before the worker starts; a kind outside
        // CleanFolders.WECHAT throws here.
        final String[] folders = CleanFolders.WECHAT[requireArguments().getInt(ARG_KIND)];
        new Thread(() ->
        {
            final List<File> found = CleanFolders.listFiles(folders, 0);
            // post runs show on the main thread, where the views and files may be touched.
            listView.post(() -> show(found));
        }).start();
    }

    private void show(List<File> found)
    {
        // The fragment may be detached by the time the listing finishes; getString and Formatter
        // need a context, so the result is dropped.
        if (getContext() == null)
        {
            return;
        }
        files.clear();
        files.addAll(found);
        List<String> rows = new ArrayList<>();
        for (File file : files)
        {
            rows.add(getString(R.string.clean_row, file.getName(), Formatter.formatFileSize(getContext(), file.length())));
        }
        // Old checks belong to the previous rows; clearing them keeps a stale position from
        // selecting a different file after a reload.
        listView.clearChoices();
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, rows));
        infoView.setText(files.isEmpty() ? getString(R.string.wx_empty)
                : getString(R.string.wx_total, Formatter.formatFileSize(getContext(), CleanFolders.totalSize(files))));
    }

    private void deleteChecked()
    {
        // Checks are read before load, because the next show clears them.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<File> chosen = new ArrayList<>();
        for (int i = 0; i < files.size(); i++)
        {
            if (checked.get(i))
            {
                chosen.add(files.get(i));
            }
        }
        // Deletion runs on the click's thread, the main thread; the list is then read again from
        // disk rather than edited in place.
        CleanFolders.delete(chosen);
        load();
    }
}
