/*
 * Builds the settings page on the shared page_rows layout. Each setting gets a switch row: the
 * checked state is read from its store, and each change is written back through a Toggle. openRows
 * and addRow are static so other pages can build the same layout.
 */
package com.app.booster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;
import com.app.booster.service.ToolbarService;

import app.booster.core.AppSettings;
import app.booster.core.PreferenceStore;
import app.booster.core.SettingsItemBinding;

/** Settings: one switch row per stored setting; a change is stored at once. */
public class JPMenuActivity extends AppCompatActivity
{
    /**
     * One-method callback that writes a switch's new value, so addSetting accepts both lambdas and
     * method references.
     */
    interface Toggle
    {
        void set(boolean on);
    }

    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rows = openRows(this, R.string.menu_title);
        // After storing the toolbar notification flag, ToolbarService.applySetting is called so
        // the service sees the new value at once.
        addSetting(R.string.menu_toolbar_notification, R.string.menu_toolbar_notification_desc,
                AppSettings.isNotificationOn(), on ->
                {
                    AppSettings.setNotificationOn(on);
                    ToolbarService.applySetting(this);
                });
        addSetting(R.string.menu_auto_clean, R.string.menu_auto_clean_desc,
                AppSettings.isAutoCleanOn(), AppSettings::setAutoCleanOn);
        addSetting(R.string.menu_notification_clean, R.string.menu_notification_clean_desc,
                PreferenceStore.getInstance().isNotificationEnabled(), PreferenceStore.getInstance()::setNotificationEnabled);
    }

    /**
     * The switch is checked before the listener is attached, so the initial state is not written
     * back. A tap anywhere on the row toggles the switch and fires the same listener.
     */
    private void addSetting(@StringRes int title, @StringRes int desc, boolean on, Toggle toggle)
    {
        SettingsItemBinding row = addRow(rows, getString(title), getString(desc));
        row.btnSwitch.setVisibility(View.VISIBLE);
        row.btnSwitch.setChecked(on);
        row.btnSwitch.setOnCheckedChangeListener((button, checked) -> toggle.set(checked));
        row.layout.setOnClickListener(v -> row.btnSwitch.toggle());
    }

    /** Sets the page_rows layout with its title; returns the container of the rows. */
    static LinearLayout openRows(Activity activity, @StringRes int title)
    {
        activity.setContentView(R.layout.page_rows);
        ((TextView) activity.findViewById(R.id.tv_page_title)).setText(title);
        return activity.findViewById(R.id.ll_page_rows);
    }

    /** A setting_settings_item row with a title and a text, its switch hidden. */
    static SettingsItemBinding addRow(LinearLayout rows, CharSequence title, CharSequence desc)
    {
        SettingsItemBinding row = SettingsItemBinding.inflate(LayoutInflater.from(rows.getContext()), rows, true);
        row.title.setText(title);
        row.desc.setText(desc);
        row.btnSwitch.setVisibility(View.GONE);
        return row;
    }
}
