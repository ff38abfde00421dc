package com.shoveller.wxclean.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the clean module's screens: sets the layout, then binds the views and sets up the pager. */
public abstract class WxCleanBaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        bindViews();
        setupViewPager();
    }

    public abstract int getLayoutResId();

    public abstract void bindViews();

    public void setupViewPager()
    {
    }
}
