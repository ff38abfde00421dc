/*
 * Tabs are built in code through create. It resolves the colours, adds a 24dp icon above an 11sp
 * title and leaves the tab unchecked. setChecked then switches the icon, the title colour and the
 * selected state together. release clears the click listener and the child views.
 */
package com.app.booster.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/** One tab of the bottom bar: an icon over a title, each in a normal and a checked look. */
public class BottomBarTab extends LinearLayout
{
    private ImageView icon;
    private TextView title;
    private int normalColor;
    private int checkedColor;
    private int normalIcon;
    private int checkedIcon;

    /**
     * Private, so tabs come only from create, which fills every field that setChecked needs.
     */
    private BottomBarTab(Context context)
    {
        super(context);
    }

    public static BottomBarTab create(Context context, @StringRes int titleRes, @ColorRes int normalColor,
                                      @ColorRes int checkedColor, @DrawableRes int normalIcon,
                                      @DrawableRes int checkedIcon)
    {
        BottomBarTab tab = new BottomBarTab(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        // Colour resources are resolved to colour values once, while icons stay resource ids and
        // are set again on each switch.
        tab.normalColor = ContextCompat.getColor(context, normalColor);
        tab.checkedColor = ContextCompat.getColor(context, checkedColor);
        tab.normalIcon = normalIcon;
        tab.checkedIcon = checkedIcon;
        // Converts 24dp to pixels: density 2.0 gives 48 px, and the cast drops any fraction.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        tab.icon = new ImageView(context);
        tab.addView(tab.icon, new LayoutParams(size, size));
        tab.title = new TextView(context);
        tab.title.setText(titleRes);
        // setTextSize with a plain number takes scaled pixels (sp).
        tab.title.setTextSize(11);
        tab.addView(tab.title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the first look; without it the icon would stay empty until a tab is checked.
        tab.setChecked(false);
        return tab;
    }

    void setChecked(boolean checked)
    {
        icon.setImageResource(checked ? checkedIcon : normalIcon);
        title.setTextColor(checked ? checkedColor : normalColor);
        // setSelected lets any state-list drawables or colours on the tab follow the checked
        // state.
        setSelected(checked);
    }

    /** Drops the tab's views and listeners (the main screen is closing). */
    public void release()
    {
        setOnClickListener(null);
        removeAllViews();
    }
}
