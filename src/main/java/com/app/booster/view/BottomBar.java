package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.booster.core.OnBottomTabSelectedListener;

/** The main screen's bottom bar: a row of tabs; a tap or selectTab(i) checks tab i and tells the listener. */
public class BottomBar extends LinearLayout
{
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnBottomTabSelectedListener listener;

    public BottomBar(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(BottomBarTab tab)
    {
        int index = tabs.size();
        tabs.add(tab);
        tab.setOnClickListener(v -> selectTab(index));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setOnTabSelectedListener(OnBottomTabSelectedListener listener)
    {
        this.listener = listener;
    }

    public ViewGroup getTabAt(int index)
    {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** Checks tab index and tells the listener; an index that names no tab is ignored. */
    public void selectTab(int index)
    {
        if (index < 0 || index >= tabs.size())
        {
            return;
        }
        refreshTab(index);
        if (listener != null)
        {
            listener.onTabSelected(index);
        }
    }

    /** Shows tab index as the checked one, without telling the listener. */
    public void refreshTab(int index)
    {
        for (int i = 0; i < tabs.size(); i++)
        {
            tabs.get(i).setChecked(i == index);
        }
    }
}
