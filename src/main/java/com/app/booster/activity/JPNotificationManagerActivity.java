/*
 * Lists the records from AppManager.groupAppsByPackage, one card per group with icon, label, count
 * and a text row per record. A tapped record is looked up again in BoostNotifications, using a key
 * built from its package, group label, title and timestamp, and its content intent is sent. Clear
 * all empties StatusStore and BoostNotifications, zeroes the hidden count and rebuilds the list.
 */
package com.app.booster.activity;

import android.app.PendingIntent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import java.util.List;

import app.booster.core.AppGroup;
import app.booster.core.AppManager;
import app.booster.core.AppRecord;
import app.booster.core.BaseActivity;
import app.booster.core.BoostNotifications;
import app.booster.core.PreferenceStore;
import app.booster.core.StatusStore;

/** The hidden notifications, grouped by app: a tap opens one as its app meant, "Clear all" drops them all. */
public class JPNotificationManagerActivity extends BaseActivity
{
    private ViewGroup groupList;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.notification_manager_title);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        groupList = findViewById(R.id.group_list);
        emptyView = findViewById(R.id.tv_empty);
        findViewById(R.id.btn_clear_all).setOnClickListener(v -> clearAll());
        refresh();
    }

    /**
     * Removes every view and rebuilds the whole list, which is also how clearAll shows the emptied
     * state. The empty view is shown only when there are no groups.
     */
    private void refresh()
    {
        groupList.removeAllViews();
        List<AppGroup> groups = AppManager.groupAppsByPackage(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (AppGroup group : groups)
        {
            View item = inflater.inflate(R.layout.item_notification_group, groupList, false);
            ((ImageView) item.findViewById(R.id.iv_group_icon)).setImageDrawable(group.getIcon());
            ((TextView) item.findViewById(R.id.tv_group_label)).setText(group.getLabel());
            ((TextView) item.findViewById(R.id.tv_group_count)).setText(String.valueOf(group.getRecords().size()));
            ViewGroup records = item.findViewById(R.id.group_records);
            for (AppRecord record : group.getRecords())
            {
                TextView row = new TextView(this);
                // Padding is in pixels, not dp.
                row.setPadding(0, 8, 0, 8);
                row.setText(record.getTitle() + "\n" + record.getDescription());
                row.setOnClickListener(v -> open(group, record));
                records.addView(row);
            }
            groupList.addView(item);
        }
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when no notification is found for the key or it has no content intent; a
     * cancelled PendingIntent is only logged.
     */
    private void open(AppGroup group, AppRecord record)
    {
        StatusBarNotification sbn = BoostNotifications.getNotification(BoostNotifications.buildKey(
                record.getPackageName(), group.getLabel(), record.getTitle(), record.getTimestamp()));
        if (sbn != null && sbn.getNotification().contentIntent != null)
        {
            try
            {
                sbn.getNotification().contentIntent.send();
            }
            catch (PendingIntent.CanceledException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears both stores before zeroing the hidden count, then calls showHiddenNotifications and
     * rebuilds the list so the page matches the cleared state.
     */
    private void clearAll()
    {
        StatusStore.getInstance(this).clear();
        BoostNotifications.clearNotifications();
        PreferenceStore.getInstance().setHiddenNotificationCount(0);
        BoostNotifications.showHiddenNotifications(this);
        refresh();
    }
}
