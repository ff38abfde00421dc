/*
 * Inflates one news row, and bindData fills it from a content item. It sets the title, loads the
 * first picture through AdCacheHelper and builds a source line from the author and update time.
 */
package com.app.booster.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

import app.booster.core.AdCacheHelper;

/** One news row of the feed: title, picture, source and time of a content SDK item. */
public class NewsNativeCpuView extends LinearLayout
{
    private final TextView titleView;
    private final ImageView imageView;
    private final TextView sourceView;

    public NewsNativeCpuView(Activity activity)
    {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.news_cpu_view, this, true);
        titleView = findViewById(R.id.news_title);
        imageView = findViewById(R.id.news_image);
        sourceView = findViewById(R.id.news_source);
    }

    public void bindData(IBasicCPUData data, AdCacheHelper helper)
    {
        titleView.setText(data.getTitle());
        List<String> images = data.getImageUrls();
        // Only the first image URL is used; a null or empty list leaves image null.
        String image = images == null || images.isEmpty() ? null : images.get(0);
        // The picture view is hidden when there is no URL, but load is still called, with null in
        // that case.
        imageView.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        helper.load(imageView, image);
        String author = data.getAuthor();
        String time = data.getUpdateTime();
        // The time is appended after two spaces only when present; for example, author "A" and
        // time "10:00" give "A  10:00".
        sourceView.setText(TextUtils.isEmpty(time) ? author : author + "  " + time);
    }
}
