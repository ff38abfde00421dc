/*
 * A placeholder entry in the content feed that fills the content SDK's item interface with empty
 * text, no images and no-op impression and click handlers, so the list can hold an ad row among
 * the articles. bindAd stores the loaded ad and records when it was bound; getAd then unwraps it.
 */
package app.booster.core;

import android.view.View;

import com.app.booster.ui.hot.NewsListFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.Collections;
import java.util.List;

/** A row of the feed kept for a native ad; it holds the ad once one is bound. */
public class AdSlot implements IBasicCPUData
{
    private AdWrapper adWrapper;
    /**
     * Wall-clock milliseconds of the last bindAd; 0 until an ad is bound.
     */
    private long loadTime;

    public AdWrapper getAdWrapper()
    {
        return adWrapper;
    }

    public void bindAd(int position, AdWrapper wrapper, Runnable onChanged, NewsListFragment fragment)
    {
        adWrapper = wrapper;
        loadTime = System.currentTimeMillis();
    }

    public Object getAd()
    {
        if (adWrapper == null)
        {
            return null;
        }
        // Prefers the second native ad type. A wrapper holds only the one its constructor set, so
        // this returns whichever is present.
        return adWrapper.getNativeAd2() != null ? adWrapper.getNativeAd2() : adWrapper.getNativeAd();
    }

    public long getLoadTime()
    {
        return loadTime;
    }

    @Override
    public String getType()
    {
        return StringDecoder.decode("");
    }

    @Override
    public String getTitle()
    {
        return "";
    }

    @Override
    public String getAuthor()
    {
        return "";
    }

    @Override
    public String getUpdateTime()
    {
        return "";
    }

    @Override
    public List<String> getImageUrls()
    {
        return Collections.emptyList();
    }

    @Override
    public String getAdLogoUrl()
    {
        return "";
    }

    @Override
    public void onImpression(View view)
    {
    }

    @Override
    public void handleClick(View view)
    {
    }
}
