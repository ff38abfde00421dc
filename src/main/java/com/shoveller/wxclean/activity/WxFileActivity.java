/*
 * Shows three pages in a ViewPager linked to a TabLayout, with a back button and three text views
 * that switch pages. bindViews stores the tab layout and pager fields, so it has to run before
 * setupViewPager, which uses them. The page shown first comes from the intent extra "position".
 */
package com.shoveller.wxclean.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.shoveller.wxclean.R;

import java.lang.reflect.Field;

public class WxFileActivity extends WxCleanBaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    /**
     * The titles are in page order and match positions 0, 1 and 2, which onClick and the intent
     * extra use.
     */
    private String[] tabTitles = {"表情", "其他", "朋友圈"};
    private ViewPager viewPager;

    /**
     * Reads TabLayout's private slidingTabIndicator field by reflection to get the strip that
     * holds the tabs. Each tab then gets equal width (width 0, weight 1), zero padding, and the
     * given margins converted from dp to px with the system display metrics; 8 dp at density 2
     * becomes 16 px. This depends on that private field name staying the same in the Material
     * library.
     */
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
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int leftMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDp, Resources.getSystem().getDisplayMetrics());
        int rightMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMarginDp, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.leftMargin = leftMarginPx;
            layoutParams.rightMargin = rightMarginPx;
            tab.setLayoutParams(layoutParams);
            tab.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        ViewPager pager;
        int position;
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
            return;
        }
        if (id != R.id.tv_emoji) {
            if (id != R.id.tv_other) {
                if (id == R.id.tv_pyq) {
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
        // setStatusBarColor exists only from Lollipop, so older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.WXClean_colorBlack));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wxfile;
    }

    @Override
    public void bindViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_emoji).setOnClickListener(this);
        findViewById(R.id.tv_other).setOnClickListener(this);
        findViewById(R.id.tv_pyq).setOnClickListener(this);
        this.tabLayout = findViewById(R.id.tablayout);
        this.viewPager = findViewById(R.id.viewpager);
    }

    @Override
    public void setupViewPager() {
        // With three pages and an offscreen limit of 2, every other page is within reach of the
        // current one, so all three stay created.
        this.viewPager.setAdapter(new WxFilePagerAdapter(getSupportFragmentManager()));
        this.viewPager.setOffscreenPageLimit(2);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The titles are set after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter.
        for (int i = 0; i < this.tabTitles.length; i++) {
            this.tabLayout.getTabAt(i).setText(this.tabTitles[i]);
        }
        // The extra should be between 0 and 2, the range of tabs, because getTabAt returns null
        // outside it.
        int position = getIntent().getIntExtra("position", 0);
        this.viewPager.setCurrentItem(position);
        this.tabLayout.getTabAt(position).select();
    }
}
