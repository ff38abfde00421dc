/*
 * Builds the three pages of the file screen; a page's position is the group index its
 * WxFileFragment reads, and only the page on screen is resumed.
 */
package com.shoveller.wxclean.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** WxFileActivity's three pages: emoji, other files, moments. */
public class WxFilePagerAdapter extends FragmentPagerAdapter
{
    public WxFilePagerAdapter(FragmentManager fm)
    {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position)
    {
        return WxFileFragment.newInstance(position);
    }

    @Override
    public int getCount()
    {
        return 3;
    }
}
