package app.booster.core;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager listener that only cares about the selected page. */
public abstract class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener
{
    @Override
    public abstract void onPageSelected(int position);
}
