/** Stand-in for the Baidu content (CPU) SDK: an item of the feed source, read from its JSON. */
package com.baidu.mobads.sdk.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CPUFeedItem implements IBasicCPUData
{
    private final JSONObject json;

    CPUFeedItem(JSONObject json)
    {
        this.json = json;
    }

    @Override
    public String getType()
    {
        return json.optString("type", "news");
    }

    @Override
    public String getTitle()
    {
        return json.optString("title");
    }

    @Override
    public String getAuthor()
    {
        return json.optString("author");
    }

    @Override
    public String getUpdateTime()
    {
        return json.optString("updateTime");
    }

    @Override
    public List<String> getImageUrls()
    {
        List<String> urls = new ArrayList<>();
        JSONArray images = json.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++)
        {
            urls.add(images.optString(i));
        }
        return urls;
    }

    @Override
    public String getAdLogoUrl()
    {
        return json.optString("adLogoUrl");
    }

    /**
     * Empty in this stub, so showing an item reports nothing, unlike the Baidu content SDK, which
     * records the item's impression when this is called.
     */
    @Override
    public void onImpression(View view)
    {
    }

    /** Opens the item's page. */
    @Override
    public void handleClick(View view)
    {
        String url = json.optString("url");
        if (url.isEmpty())
        {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            view.getContext().startActivity(intent);
        }
        catch (ActivityNotFoundException ignored)
        {
        }
    }
}
