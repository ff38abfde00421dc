package app.booster.core;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager listener that only cares about the selected page. */
public abstract class OnPageSelectedListener implements ViewPager.OnPageChangeListener
{
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public abstract void onPageSelected(int position);

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
