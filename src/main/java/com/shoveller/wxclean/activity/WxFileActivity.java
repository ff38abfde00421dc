package com.shoveller.wxclean.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.shoveller.wxclean.R;

import java.lang.reflect.Field;

public class WxFileActivity extends BaseActivity3 implements View.OnClickListener {
    private TabLayout tabLayout;
    private String[] tabTitles = {"表情", "其他", "朋友圈"};
    private ViewPager viewPager;

    public void adjustTabPadding(TabLayout targetTabLayout, int leftMarginDp, int rightMarginDp) {
        Field field;
        Class<?> cls = targetTabLayout.getClass();
        LinearLayout tabStrip = null;
        try {
            field = cls.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            field = null;
        }
        field.setAccessible(true);
        try {
            tabStrip = (LinearLayout) field.get(targetTabLayout);
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        int leftMarginPx = (int) TypedValue.applyDimension(1, (float) leftMarginDp, Resources.getSystem().getDisplayMetrics());
        int rightMarginPx = (int) TypedValue.applyDimension(1, (float) rightMarginDp, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View childAt = tabStrip.getChildAt(i);
            childAt.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
            layoutParams.leftMargin = leftMarginPx;
            layoutParams.rightMargin = rightMarginPx;
            childAt.setLayoutParams(layoutParams);
            childAt.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        ViewPager pager;
        int position;
        int id = view.getId();
        if (id == com.shoveller.wxclean.R.id.iv_back) {
            onBackPressed();
            return;
        }
        if (id != com.shoveller.wxclean.R.id.tv_emoji) {
            if (id != com.shoveller.wxclean.R.id.tv_other) {
                if (id == com.shoveller.wxclean.R.id.tv_pyq) {
                    pager = this.viewPager;
                    position = 2;
                } else {
                    return;
                }
            } else {
                pager = this.viewPager;
                position = 1;
            }
        } else {
            pager = this.viewPager;
            position = 0;
        }
        pager.setCurrentItem(position);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, com.shoveller.wxclean.R.color.WXClean_colorBlack));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wxfile;
    }

    @Override
    public void bindViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        findViewById(R.id.tv_emoji).setOnClickListener(this);
        findViewById(R.id.tv_other).setOnClickListener(this);
        findViewById(R.id.tv_pyq).setOnClickListener(this);
        this.tabLayout = (TabLayout) findViewById(R.id.tablayout);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void setupViewPager() {
        WxFilePagerAdapter wxFilePagerAdapter = new WxFilePagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(wxFilePagerAdapter);
        this.viewPager.setOffscreenPageLimit(2);
        this.tabLayout.setupWithViewPager(this.viewPager);
        for (int i = 0; i < this.tabTitles.length; i++) {
            this.tabLayout.getTabAt(i).setText(this.tabTitles[i]);
        }
        int intExtra = getIntent().getIntExtra("position", 0);
        this.viewPager.setCurrentItem(intExtra);
        this.tabLayout.getTabAt(intExtra).select();
    }
}
