/*
 * Displays an image-only lock-screen ad inside a ConstraintLayout that is built from
 * lock_screen_img_ad_view. It exposes the video container, image flipper, logo, description and
 * detail text through AdRenderView. Because it has no title or icon, those getters return null,
 * and callers have to handle null for them. initViews inflates the layout through an
 * AppCompat-themed wrapper, stores the five child views and sets the shared lock-screen
 * background.
 */
package com.app.booster.module.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.booster.R;

import java.util.Collections;
import java.util.List;

import core.AdRenderView;

/**
 * 锁屏页广告view
 */

public class LockScreenImgAdView extends ConstraintLayout implements AdRenderView {
    private ViewGroup videoContainer;
    private ViewFlipper imageFlipper;
    private ImageView adLogo;
    private TextView descText;
    private TextView detailText;

    public LockScreenImgAdView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LockScreenImgAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LockScreenImgAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        Context wrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light);
        LayoutInflater.from(wrapper).inflate(getLayoutId(), this, true);
        videoContainer = findViewById(R.id.video_container);
        imageFlipper = findViewById(R.id.images);
        adLogo = findViewById(R.id.ad_logo);
        // The description comes from tv_des, which is a different id from the tv_desc used by the
        // other ad views.
        descText = findViewById(R.id.tv_des);
        detailText = findViewById(R.id.tv_detail);
        setBackgroundResource(R.drawable.shape_lock_screen_render_bg);
    }

    @Override
    public ViewFlipper getImageFlipper() {
        return imageFlipper;
    }

    @Override
    public TextView getDescView() {
        return descText;
    }

    @Override
    public ViewGroup getAdContainer() {
        return this;
    }

    @Override
    public List<View> getClickViews() {
        // Only the whole view is a click target. The detail text has no click registration of its
        // own, but taps on it still fall inside this view.
        return Collections.singletonList(this);
    }

    @Override
    public TextView getTitleView() {
        // This layout has no title view, so any caller that sets a title must check for null
        // first.
        return null;
    }

    @Override
    public ImageView getIconView() {
        // There is no icon view either, so this always returns null.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lock_screen_img_ad_view;
    }

    @Override
    public TextView getActionView() {
        // The detail text takes the action text, because this layout has no button.
        return detailText;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    @Override
    public ImageView getAdLogoView() {
        return adLogo;
    }
}
