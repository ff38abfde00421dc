/*
 * Displays one native ad inside a ConstraintLayout that is built from the style_a_ad_view layout,
 * and hands its child views to ad code through the AdRenderView getters. Every constructor calls
 * initViews, which inflates the layout into this view and stores the child views it finds in
 * fields. The getters only return those stored views, so they hold real values only after
 * construction. Clicks register on the whole view and on the report button, and this layout has no
 * separate action view of its own.
 */
package com.app.booster.module.scene;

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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.booster.R;
import com.xxxy.domestic.ui.ab.SceneStyleARenderReportButton;

import java.util.Arrays;
import java.util.List;

import core.StringLookup;
import core.AdRenderView;

public class SceneStyleARenderAdView extends ConstraintLayout implements AdRenderView {

    private AppCompatImageView iconView;
    private AppCompatTextView titleView;
    private AppCompatTextView descView;
    private SceneStyleARenderReportButton reportButton;
    private ViewGroup videoContainer;
    private ViewFlipper imageFlipper;
    private ImageView adLogo;

    public SceneStyleARenderAdView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SceneStyleARenderAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SceneStyleARenderAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // AppCompat widgets in the layout need AppCompat theme attributes, so inflation goes
        // through a wrapper with Theme_AppCompat_Light whatever the host context's theme is.
        Context wrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light);
        // Attaching to this view makes the layout's children direct content of this
        // ConstraintLayout. getLayoutId is called while the constructor is still running, so it
        // must return a constant and not read instance state.
        LayoutInflater.from(wrapper).inflate(getLayoutId(), this, true);
        // Each findViewById returns null when the layout lacks that id, and the matching getter
        // then returns null as well.
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        reportButton = findViewById(R.id.tv_btn);
        videoContainer = findViewById(R.id.video_container);
        imageFlipper = findViewById(R.id.images);
        adLogo = findViewById(R.id.ad_logo);
        setBackgroundResource(R.drawable.shape_lock_screen_render_bg);
        // This needs tv_btn in the layout, because the call goes through reportButton directly.
        reportButton.setReportTag(StringLookup.get(""));
    }

    @Override
    public ViewFlipper getImageFlipper() {
        return imageFlipper;
    }

    @Override
    public TextView getDescView() {
        return descView;
    }

    @Override
    public ViewGroup getAdContainer() {
        return this;
    }

    @Override
    public List<View> getClickViews() {
        // The report button stands in the click list where the other views put an action button.
        // Arrays.asList gives a fixed-size list, so callers cannot add to it.
        return Arrays.asList(this, reportButton);
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.style_a_ad_view;
    }

    @Override
    public TextView getActionView() {
        // Each call returns a new TextView that is not attached to this hierarchy, so text written
        // to it never shows in this layout.
        return new TextView(getContext());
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
