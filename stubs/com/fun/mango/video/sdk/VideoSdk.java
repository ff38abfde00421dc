/**
 * Stand-in for the Fun short-video SDK. It lists the videos of its source: a URL (file: or http:) set here or in
 * the app's string "video_feed_url", holding JSON {"videos": [{"title", "cover", "url"}]}. No source, or one that
 * can't be read, lists none. Ads in the player never fill.
 */
package com.fun.mango.video.sdk;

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

public class VideoSdk
{
    public static class Video
    {
        public final String title;
        public final String cover;
        public final String url;

        Video(JSONObject json)
        {
            title = json.optString("title");
            cover = json.optString("cover");
            url = json.optString("url");
        }
    }

    public interface VideoListener
    {
        void onVideos(List<Video> videos);
    }

    private static final VideoSdk INSTANCE = new VideoSdk();
    private static String feedUrl;

    public static VideoSdk getInstance()
    {
        return INSTANCE;
    }

    /** Points the stand-in at a video list (null: the app's "video_feed_url" string). */
    public static void setFeedUrl(String url)
    {
        feedUrl = url;
    }

    public void setAdEnable(boolean enable)
    {
    }

    public void setVideoStartAdConfig(float ratio)
    {
    }

    /** Lists the source's videos on the main thread (empty when there are none). */
    public void loadVideos(Context context, VideoListener listener)
    {
        String url = feedUrl;
        if (url == null)
        {
            int id = context.getResources().getIdentifier("video_feed_url", "string", context.getPackageName());
            url = id == 0 ? "" : context.getString(id);
        }
        final String source = url;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() ->
        {
            List<Video> videos = new ArrayList<>();
            try
            {
                JSONArray list = new JSONObject(Resources.toString(new URL(source), StandardCharsets.UTF_8))
                        .optJSONArray("videos");
                for (int i = 0; list != null && i < list.length(); i++)
                {
                    videos.add(new Video(list.getJSONObject(i)));
                }
            }
            catch (Exception ignored)
            {
            }
            main.post(() -> listener.onVideos(videos));
        }).start();
    }
}
