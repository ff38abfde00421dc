/**
 * Stand-in for the Baidu content (CPU) SDK's feed loader. It reads each page from the feed source: a URL
 * template (file: or http:) with {channel} and {page}, set here or in the app's string "news_feed_url".
 * A page is JSON: {"items": [{"type", "title", "author", "updateTime", "images": [...], "url", "adLogoUrl"}]}.
 * No source, or a page that can't be read, reports an error.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.common.io.Resources;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeCPUManager
{
    public interface CPUAdListener
    {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static String feedUrl;

    private final Context context;
    private final CPUAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NativeCPUManager(Context context, String appId, CPUAdListener listener)
    {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Points the stand-in at a feed source (null: the app's "news_feed_url" string). */
    public static void setFeedUrl(String url)
    {
        feedUrl = url;
    }

    public void loadAd(int pageIndex, int channelId, boolean isShowAd)
    {
        String template = feedUrl != null ? feedUrl : appSetting(context, "news_feed_url");
        EXECUTOR.execute(() ->
        {
            try
            {
                if (template.isEmpty())
                {
                    throw new IllegalStateException("no feed source");
                }
                String url = template.replace("{channel}", String.valueOf(channelId))
                        .replace("{page}", String.valueOf(pageIndex));
                JSONArray items = new JSONObject(read(url)).optJSONArray("items");
                List<IBasicCPUData> list = new ArrayList<>();
                for (int i = 0; items != null && i < items.length(); i++)
                {
                    list.add(new CPUFeedItem(items.getJSONObject(i)));
                }
                mainHandler.post(() -> listener.onAdLoaded(list));
            }
            catch (Exception e)
            {
                mainHandler.post(() -> listener.onAdError(String.valueOf(e.getMessage()), -1));
            }
        });
    }

    static String appSetting(Context context, String name)
    {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    static String read(String url) throws Exception
    {
        return Resources.toString(new URL(url), StandardCharsets.UTF_8);
    }
}
