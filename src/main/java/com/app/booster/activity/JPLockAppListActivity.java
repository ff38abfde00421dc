/*
 * Lists the launchable apps other than this one, each with a lock check. A background thread
 * queries launcher activities and splits the packages into whitelisted ones, tagged as
 * recommended, and the rest. Each group is sorted by label, and the merged list is handed to the
 * UI thread. Tapping a row flips its check and either resets the app's entry in AppPreferences or
 * removes its key. An app shows as locked when the list is built if it has a key there.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.booster.core.AppPreferences;
import app.booster.core.PreferenceStore;

/** The apps on the launcher, the recommended ones first; a tap locks or unlocks an app. */
public class JPLockAppListActivity extends AppCompatActivity
{
    /**
     * Starts empty; rows arrive only when the background thread posts them.
     */
    private final AppCheckAdapter adapter = new AppCheckAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list);
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.lock_list_title);
        ListView listView = findViewById(R.id.lv_page);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
        {
            AppCheckAdapter.Row row = adapter.getItem(position);
            row.checked = !row.checked;
            if (row.checked)
            {
                // A checked app gets a key through resetTime; on the next load, getAllKeys reports
                // it as locked.
                AppPreferences.resetTime(this, row.packageName);
            }
            else
            {
                AppPreferences.removeKey(this, row.packageName);
            }
            adapter.notifyDataSetChanged();
        });
        new Thread(() ->
        {
            // A LinkedHashSet keeps one entry for a package that has several launcher activities.
            Set<String> packages = new LinkedHashSet<>();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0))
            {
                // This app's own package is left out of the list.
                if (!info.activityInfo.packageName.equals(getPackageName()))
                {
                    packages.add(info.activityInfo.packageName);
                }
            }
            Set<String> whitelist = PreferenceStore.getInstance().getWhitelist();
            Set<String> locked = AppPreferences.getAllKeys(this);
            List<AppCheckAdapter.Row> recommended = new ArrayList<>();
            List<AppCheckAdapter.Row> others = new ArrayList<>();
            for (String packageName : packages)
            {
                boolean isRecommended = whitelist.contains(packageName);
                (isRecommended ? recommended : others).add(AppCheckAdapter.Row.of(this, packageName,
                        isRecommended ? getString(R.string.lock_recommended) : "", locked.contains(packageName)));
            }
            Collections.sort(recommended, AppCheckAdapter.Row.BY_LABEL);
            Collections.sort(others, AppCheckAdapter.Row.BY_LABEL);
            // The recommended rows come first, then the rest, each group sorted alphabetically by
            // label.
            recommended.addAll(others);
            // The adapter's rows are changed only on the UI thread, after the whole list is built.
            runOnUiThread(() ->
            {
                adapter.rows.addAll(recommended);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }
}
