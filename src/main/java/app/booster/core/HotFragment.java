/*
 * Builds a paged news screen from arguments packed by newInstance: onCreateView optionally fills a
 * result header, then gives a ViewPager one page per channel and links a tab strip to it. The
 * pager's adapter creates a NewsListFragment per channel through the child fragment manager and
 * records the primary page in currentPage. handleBackPressed, and isFinished through it, use that
 * page to scroll a scrolled feed back to its top. Arguments are read on every view creation, so a
 * recreated fragment rebuilds the same screen.
 */
package app.booster.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.ui.hot.NewsListFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The hot tab: news channels, one NewsListFragment each. As a result page (boost, clean, result ads) it shows the
 * result's header (icon, title, size, subtitle) with the recommended feed under it.
 */
public class HotFragment extends BaseFragment
{
    public static int maxRecordedPosition;
    public static int recordedPosition;

    private static final String ARG_SHOW_CHANNELS = "show_channels";
    private static final String ARG_HIGH_RISK = "high_risk";
    private static final String ARG_SHOW_RESULT = "show_result";
    private static final String ARG_SHOW_SIZE = "show_size";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SIZE = "size";
    private static final String ARG_SUBTITLE = "subtitle";
    private static final String ARG_SOURCE_ID = "source_id";
    private static final String ARG_ICON = "icon";

    /**
     * Set by the adapter each time the pager picks its primary page; null until then, in which
     * case back is never consumed.
     */
    private NewsListFragment currentPage;

    /**
     * An icon of 0 keeps the layout's own image, and size shows only when showSize is true; the
     * values live in the fragment's arguments, which the framework keeps across recreation.
     */
    public static HotFragment newInstance(boolean showChannels, boolean highRisk, boolean showResult, boolean showSize,
            String title, String size, String subtitle, String sourceId, int icon)
    {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_CHANNELS, showChannels);
        args.putBoolean(ARG_HIGH_RISK, highRisk);
        args.putBoolean(ARG_SHOW_RESULT, showResult);
        args.putBoolean(ARG_SHOW_SIZE, showSize);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SIZE, size);
        args.putString(ARG_SUBTITLE, subtitle);
        args.putString(ARG_SOURCE_ID, sourceId);
        args.putInt(ARG_ICON, icon);
        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        Bundle args = requireArguments();
        View header = view.findViewById(R.id.hot_result_header);
        // The header and its texts are filled only for a result page; otherwise the whole block is
        // gone.
        header.setVisibility(isResultShown() ? View.VISIBLE : View.GONE);
        if (isResultShown())
        {
            ImageView icon = view.findViewById(R.id.hot_result_icon);
            if (args.getInt(ARG_ICON) != 0)
            {
                icon.setImageResource(args.getInt(ARG_ICON));
            }
            setText(view.findViewById(R.id.hot_result_title), args.getString(ARG_TITLE));
            // Passing null when showSize is false makes setText hide the size line.
            setText(view.findViewById(R.id.hot_result_size), args.getBoolean(ARG_SHOW_SIZE) ? args.getString(ARG_SIZE) : null);
            setText(view.findViewById(R.id.hot_result_subtitle), args.getString(ARG_SUBTITLE));
        }

        // Without show_channels the pager holds only the recommend channel.
        ChannelType[] channels = args.getBoolean(ARG_SHOW_CHANNELS) ? ChannelType.values()
                : new ChannelType[]{ChannelType.CHANNEL_RECOMMEND};
        ViewPager pager = view.findViewById(R.id.hot_pager);
        pager.setAdapter(new ChannelAdapter(channels, args.getBoolean(ARG_HIGH_RISK), args.getString(ARG_SOURCE_ID)));
        TabLayout tabs = view.findViewById(R.id.hot_channel_tabs);
        tabs.setupWithViewPager(pager);
        // One channel gives no tab strip: e.g. showChannels false means channels.length is 1, so
        // the tabs are GONE.
        tabs.setVisibility(channels.length > 1 ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Sets the text and hides the view when it is null or empty, so absent arguments leave no
     * blank lines.
     */
    private static void setText(TextView view, String text)
    {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public boolean isResultShown()
    {
        return requireArguments().getBoolean(ARG_SHOW_RESULT);
    }

    /** Back on a feed scrolled down brings it back to its top; true when it did. */
    public boolean handleBackPressed()
    {
        NewsListFragment page = currentPage;
        // A negative first position means nothing is laid out and 0 means already at the top; e.g.
        // first visible 7 scrolls to 0 and returns true, and the next back sees 0 and returns
        // false.
        if (page == null || page.layoutManager == null || page.layoutManager.findFirstVisibleItemPosition() <= 0)
        {
            return false;
        }
        page.layoutManager.scrollToPosition(0);
        return true;
    }

    /** The result page's answer to back: true when it used it (see handleBackPressed). */
    public boolean isFinished()
    {
        return handleBackPressed();
    }

    private class ChannelAdapter extends FragmentStatePagerAdapter
    {
        private final ChannelType[] channels;
        private final boolean highRisk;
        private final String sourceId;

        ChannelAdapter(ChannelType[] channels, boolean highRisk, String sourceId)
        {
            // Pages are children of this fragment, and only the current page is resumed while the
            // others stop at started.
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.channels = channels;
            this.highRisk = highRisk;
            // A null source id reaches the pages as an empty string.
            this.sourceId = sourceId == null ? "" : sourceId;
        }

        @NonNull
        @Override
        public Fragment getItem(int position)
        {
            ChannelType channel = channels[position];
            return NewsListFragment.newInstance(channel.channelId, getString(channel.titleRes), true, highRisk,
                    sourceId, position);
        }

        @Override
        public int getCount()
        {
            return channels.length;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return getString(channels[position].titleRes);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            super.setPrimaryItem(container, position, object);
            // The pager passes the object it got from this adapter, so the cast holds; this runs
            // again on each page change, keeping currentPage current.
            currentPage = (NewsListFragment) object;
        }
    }
}
