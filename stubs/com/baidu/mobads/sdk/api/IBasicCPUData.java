/** Stand-in for the Baidu content (CPU) SDK: one content item of a feed page. */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData
{
    String getType();

    String getTitle();

    String getAuthor();

    String getUpdateTime();

    List<String> getImageUrls();

    String getAdLogoUrl();

    void onImpression(View view);

    void handleClick(View view);
}
