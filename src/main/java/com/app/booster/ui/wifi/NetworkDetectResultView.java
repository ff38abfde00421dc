/*
 * Inflates the ad layout into itself and looks up each ad part once in the constructor. The
 * AdRenderView getters then hand those parts to the ad code, which fills in the title, text, icon,
 * pictures and video. getLayoutId names the layout the constructor inflates. The whole view and
 * the action button are the clickable areas.
 */
package com.app.booster.ui.wifi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.booster.R;

import java.util.Arrays;
import java.util.List;

import core.AdRenderView;

/** The view a native ad is rendered into on the network check's result page. */
public class NetworkDetectResultView extends FrameLayout implements AdRenderView
{
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView actionView;
    private final ViewGroup videoContainer;
    private final ViewFlipper imageFlipper;
    private final ImageView adLogo;

    public NetworkDetectResultView(Context context)
    {
        super(context);
        // getLayoutId is called from the constructor, so an override in a subclass would run
        // before that subclass's own fields are set.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        // mb_button is held as a TextView and serves as the call-to-action view.
        actionView = findViewById(R.id.mb_button);
        videoContainer = findViewById(R.id.video_container);
        imageFlipper = findViewById(R.id.images);
        adLogo = findViewById(R.id.ad_logo);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public ViewFlipper getImageFlipper()
    {
        return imageFlipper;
    }

    @Override
    public TextView getDescView()
    {
        return descView;
    }

    @Override
    public ViewGroup getAdContainer()
    {
        // The view itself is the ad container, since the inflated layout is attached directly to
        // it.
        return this;
    }

    @Override
    public List<View> getClickViews()
    {
        // Arrays.asList returns a fixed-size list, so callers can't add to or remove from it.
        return Arrays.asList(this, actionView);
    }

    @Override
    public TextView getTitleView()
    {
        return titleView;
    }

    @Override
    public ImageView getIconView()
    {
        return iconView;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.network_detect_result_ad_view;
    }

    @Override
    public TextView getActionView()
    {
        return actionView;
    }

    @Override
    public ViewGroup getVideoContainer()
    {
        return videoContainer;
    }

    @Override
    public ImageView getAdLogoView()
    {
        return adLogo;
    }
}
