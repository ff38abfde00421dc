package app.booster.core;

import android.content.Context;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one channel of the content SDK page by page (page 1 on refresh, the next on load more) and reports
 * each page to its FeedListener. A later page with no items ends the channel; a first page with none fails.
 */
public class FeedController
{
    public interface FeedCallback
    {
        void onFeedAttached();

        void onDataLoaded(List<IBasicCPUData> list);

        void onLoadFailed();

        String getAdSlotKey();
    }

    /** The SDK's listener of one feed page: wraps the SDK's items and hands them to the page. */
    public static class FeedListener implements NativeCPUManager.CPUAdListener
    {
        private final FeedCallback callback;
        private FeedController controller;

        public FeedListener(FeedCallback callback)
        {
            this.callback = callback;
        }

        @Override
        public void onAdLoaded(List<IBasicCPUData> list)
        {
            if (list.isEmpty() && controller.page == START_PAGE)
            {
                onAdError("no items", 0);
                return;
            }
            List<IBasicCPUData> items = new ArrayList<>();
            for (IBasicCPUData data : list)
            {
                items.add(new CpuAdData(data, StringDecoder.decode(""), 0, callback.getAdSlotKey()));
            }
            controller.onLoaded(!items.isEmpty());
            callback.onDataLoaded(items);
        }

        @Override
        public void onAdError(String msg, int errorCode)
        {
            controller.onFailed();
            callback.onLoadFailed();
        }
    }

    private static final int START_PAGE = 1;

    private final int channelType;
    private final FeedListener listener;
    private final NativeCPUManager manager;
    private Runnable stateListener;
    private int page = START_PAGE;
    private boolean hasMore = true;
    private long lastRefreshTime;

    public FeedController(Context context, int channelType, FeedListener listener)
    {
        this.channelType = channelType;
        this.listener = listener;
        listener.controller = this;
        manager = new NativeCPUManager(context, StringDecoder.decode(""), listener);
    }

    /** Attaches the page's callback to this feed (done by the binding that shows it). */
    public void attach(Runnable stateListener)
    {
        this.stateListener = stateListener;
        listener.callback.onFeedAttached();
    }

    public void refresh()
    {
        page = START_PAGE;
        lastRefreshTime = System.currentTimeMillis();
        manager.loadAd(page, channelType, true);
    }

    public void loadMore()
    {
        manager.loadAd(++page, channelType, true);
    }

    public int getPage()
    {
        return page;
    }

    public void resetPage()
    {
        page = START_PAGE;
    }

    public boolean hasMore()
    {
        return hasMore;
    }

    /** Nothing in the feed's rows plays: there is nothing to pause. */
    public void pause()
    {
    }

    public long getLastRefreshTime()
    {
        return lastRefreshTime;
    }

    void onLoaded(boolean gotItems)
    {
        hasMore = gotItems;
        if (!gotItems && page > START_PAGE)
        {
            page--;
        }
        if (stateListener != null)
        {
            stateListener.run();
        }
    }

    void onFailed()
    {
        if (page > START_PAGE)
        {
            page--;
        }
    }
}
