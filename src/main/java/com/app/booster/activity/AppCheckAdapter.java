/*
 * A list adapter that shows Row objects in item_app_check views, with icon, label, description and
 * check box. Callers fill rows directly, and Row.of builds a row from an installed package's icon
 * and label. getView only displays each row's fields: it attaches no listeners, so ticking a box
 * does not change row.checked.
 */
package com.app.booster.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Rows of item_app_check (app icon, label, a short description, a check box) for the lock and risk lists. */
class AppCheckAdapter extends BaseAdapter
{
    /**
     * One app entry. packageName, icon and label are fixed, while desc and checked can be changed
     * after creation.
     */
    static final class Row
    {
        /**
         * Orders rows by label, ignoring case. Labels come from the package manager or, when it
         * has none, the package name, so they are set for rows made by of.
         */
        static final Comparator<Row> BY_LABEL = (a, b) -> a.label.compareToIgnoreCase(b.label);

        final String packageName;
        final Drawable icon;
        final String label;
        String desc;
        boolean checked;

        Row(String packageName, Drawable icon, String label, String desc, boolean checked)
        {
            this.packageName = packageName;
            this.icon = icon;
            this.label = label;
            this.desc = desc;
            this.checked = checked;
        }

        /** A row for an installed app, its icon and label read from the package manager. */
        static Row of(Context context, String packageName, String desc, boolean checked)
        {
            // When the package is not installed, the row uses no icon and shows the package name
            // as its label instead of failing.
            PackageManager pm = context.getPackageManager();
            try
            {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                return new Row(packageName, info.loadIcon(pm), info.loadLabel(pm).toString(), desc, checked);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                return new Row(packageName, null, packageName, desc, checked);
            }
        }
    }

    /**
     * Filled directly by the code that owns the adapter. Nothing here calls notifyDataSetChanged,
     * so whoever changes rows has to refresh the list.
     */
    final List<Row> rows = new ArrayList<>();

    @Override
    public int getCount()
    {
        return rows.size();
    }

    @Override
    public Row getItem(int position)
    {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the item id, so ids are not stable when rows are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused as it is. All four fields are set again below, so nothing left
        // over from an earlier row shows through.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_check, parent, false);
        Row row = rows.get(position);
        ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageDrawable(row.icon);
        ((TextView) view.findViewById(R.id.tv_app_label)).setText(row.label);
        ((TextView) view.findViewById(R.id.tv_app_desc)).setText(row.desc);
        ((CheckBox) view.findViewById(R.id.cb_app_check)).setChecked(row.checked);
        // The check box shows row.checked but has no listener here, so a tap changes only the box,
        // not the row.
        return view;
    }
}
