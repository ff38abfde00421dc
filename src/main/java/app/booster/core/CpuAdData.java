/*
 * Wraps a content SDK item and forwards each IBasicCPUData call shown here to it unchanged. It
 * adds feed bookkeeping fields that the wrapper itself never reads: source tag, exposure flag,
 * priority and slot id. Since it implements the same interface, it can go wherever a bare item is
 * expected.
 */
package app.booster.core;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

/** A content SDK item as the feed shows it: the item, where it came from and whether its exposure was reported. */
public class CpuAdData implements IBasicCPUData
{
    public final IBasicCPUData data;
    public String sourceTag;
    /**
     * Starts false and changes only from outside this class; onImpression does not set it.
     */
    public boolean exposed;
    public int priority;
    public String slotId;

    public CpuAdData(IBasicCPUData data, String sourceTag, int priority, String slotId)
    {
        this.data = data;
        this.sourceTag = sourceTag;
        this.priority = priority;
        this.slotId = slotId;
    }

    @Override
    public String getType()
    {
        return data.getType();
    }

    @Override
    public String getTitle()
    {
        return data.getTitle();
    }

    @Override
    public String getAuthor()
    {
        return data.getAuthor();
    }

    @Override
    public String getUpdateTime()
    {
        return data.getUpdateTime();
    }

    @Override
    public List<String> getImageUrls()
    {
        return data.getImageUrls();
    }

    @Override
    public String getAdLogoUrl()
    {
        return data.getAdLogoUrl();
    }

    @Override
    public void onImpression(View view)
    {
        data.onImpression(view);
    }

    @Override
    public void handleClick(View view)
    {
        data.handleClick(view);
    }
}
