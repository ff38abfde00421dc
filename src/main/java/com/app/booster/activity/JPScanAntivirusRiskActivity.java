/*
 * Lists the risky apps from a scan: the virus apps first, then the warning apps, as check rows
 * that showRows rebuilds from the items, and itemAt maps a row position back to its item in that
 * same order. Tapping a row flips the item's checked flag. Uninstall opens the system uninstall
 * screen for each checked app without changing the lists, and onResume later drops every app that
 * is no longer installed. Ignore drops the checked apps at once. Both kinds of removal go through
 * changed, which saves the remaining risks and, once both lists are empty, opens the result page
 * with the number of apps handled.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.booster.core.AntivirusItem;

/** The risky apps of the last scan: the checked ones can be uninstalled (one uninstall intent each) or ignored. */
public class JPScanAntivirusRiskActivity extends AppCompatActivity
{
    /**
     * Extra keys under which the scan page passes its ArrayList of AntivirusItem.
     */
    public static final String EXTRA_VIRUS_APPS = "virus_apps";
    public static final String EXTRA_WARNING_APPS = "warning_apps";

    private final AppCheckAdapter adapter = new AppCheckAdapter();
    private ArrayList<AntivirusItem> virusApps;
    private ArrayList<AntivirusItem> warningApps;
    private TextView titleView;
    /**
     * Running total of apps removed here by uninstall or ignore, passed on to the result page.
     */
    private int handled;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list);
        // A missing extra becomes an empty list, so the rest of the page never meets null.
        virusApps = listExtra(EXTRA_VIRUS_APPS);
        warningApps = listExtra(EXTRA_WARNING_APPS);
        titleView = findViewById(R.id.tv_page_title);
        ListView listView = findViewById(R.id.lv_page);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
        {
            // Flips the item itself; showRows then copies the new state into the rows.
            AntivirusItem item = itemAt(position);
            item.checked = !item.checked;
            showRows();
        });
        Button uninstallButton = findViewById(R.id.btn_page_main);
        uninstallButton.setText(R.string.av_uninstall);
        uninstallButton.setVisibility(Button.VISIBLE);
        uninstallButton.setOnClickListener(v -> uninstallChecked());
        Button ignoreButton = findViewById(R.id.btn_page_second);
        ignoreButton.setText(R.string.av_ignore);
        ignoreButton.setVisibility(Button.VISIBLE);
        ignoreButton.setOnClickListener(v -> ignoreChecked());
        showRows();
    }

    /**
     * The cast is unchecked because the scan page writes these extras as ArrayList<AntivirusItem>.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<AntivirusItem> listExtra(String key)
    {
        ArrayList<AntivirusItem> list = (ArrayList<AntivirusItem>) getIntent().getSerializableExtra(key);
        return list != null ? list : new ArrayList<>();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Apps uninstalled meanwhile are handled
        PackageManager pm = getPackageManager();
        // Also runs when the user comes back from a system uninstall screen.
        int removed = 0;
        for (List<AntivirusItem> list : listsOf())
        {
            for (Iterator<AntivirusItem> it = list.iterator(); it.hasNext(); )
            {
                try
                {
                    // getPackageInfo throws NameNotFoundException for a package that is gone, and
                    // that is the only test made.
                    pm.getPackageInfo(it.next().packageName, 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    it.remove();
                    removed++;
                }
            }
        }
        // Saving and redrawing happen only when something was really removed.
        if (removed > 0)
        {
            changed(removed);
        }
    }

    /**
     * Fixed order, virus list first, so every loop over both lists matches the row order.
     */
    private List<List<AntivirusItem>> listsOf()
    {
        List<List<AntivirusItem>> lists = new ArrayList<>();
        lists.add(virusApps);
        lists.add(warningApps);
        return lists;
    }

    private AntivirusItem itemAt(int position)
    {
        // With 2 virus apps, position 3 is warningApps index 1.
        return position < virusApps.size() ? virusApps.get(position) : warningApps.get(position - virusApps.size());
    }

    private void showRows()
    {
        // Rows are rebuilt in full, so the checked state lives in the items, not in the rows.
        adapter.rows.clear();
        for (AntivirusItem item : virusApps)
        {
            adapter.rows.add(AppCheckAdapter.Row.of(this, item.packageName, getString(R.string.av_level_virus), item.checked));
        }
        for (AntivirusItem item : warningApps)
        {
            adapter.rows.add(AppCheckAdapter.Row.of(this, item.packageName, getString(R.string.av_level_warning), item.checked));
        }
        adapter.notifyDataSetChanged();
        // The title shows the row count left after the rebuild.
        titleView.setText(getString(R.string.av_risk_title, adapter.getCount()));
    }

    private void uninstallChecked()
    {
        for (List<AntivirusItem> list : listsOf())
        {
            for (AntivirusItem item : list)
            {
                if (item.checked)
                {
                    // Opens one system uninstall screen per checked app; the lists change only
                    // when onResume finds the app gone.
                    startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.packageName)));
                }
            }
        }
    }

    private void ignoreChecked()
    {
        int ignored = 0;
        for (List<AntivirusItem> list : listsOf())
        {
            for (Iterator<AntivirusItem> it = list.iterator(); it.hasNext(); )
            {
                // it.next() runs once per pass, so it has to be the call that is tested.
                if (it.next().checked)
                {
                    it.remove();
                    ignored++;
                }
            }
        }
        if (ignored > 0)
        {
            changed(ignored);
        }
    }

    private void changed(int count)
    {
        // Accumulates across calls, e.g. 1 ignored and then 2 uninstalled give 3.
        handled += count;
        // Saves the smaller lists and posts a VirusEvent, in the same way as after a scan.
        JPScanAntivirusActivity.storeRisks(virusApps, warningApps);
        if (virusApps.isEmpty() && warningApps.isEmpty())
        {
            // With both lists empty, the result page gets the total handled and this page closes;
            // otherwise the rows are redrawn.
            startActivity(new Intent(this, JPAntivirusResultActivity.class)
                    .putExtra(JPAntivirusResultActivity.EXTRA_HANDLED_COUNT, handled));
            finish();
            return;
        }
        showRows();
    }
}
