/*
 * A ConstraintLayout that inflates its ad layout into itself on construction and hands the inner
 * views to ad rendering code through the AdRenderView getters. All three constructors call init,
 * which inflates the layout, schedules the 16:9 sizing of the media area, and caches each child
 * view in a field.
 */
package com.app.booster.module.locker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.booster.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import core.AdRenderView;

public class LockAppAdView extends ConstraintLayout implements AdRenderView {

  private TextView titleView;
  private TextView descView;
  private ViewFlipper imagesFlipper;
  private ImageView iconView;
  private FrameLayout videoContainer;
  private TextView interactionView;
  private ImageView logoView;

  public LockAppAdView(final Context context) {
    super(context);
    init(context);
  }

  public LockAppAdView(final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public LockAppAdView(final Context context, @Nullable final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(final Context context) {
    // Inflating through a theme wrapper resolves the layout's attributes against the AppCompat
    // Light theme, whatever theme the given context has.
    Context wrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light);
    // attachToRoot true adds the inflated views as children of this view, which is why
    // getAdContainer can return this.
    LayoutInflater.from(wrapper).inflate(R.layout.layout_lock_app_ad, this, true);
    final FrameLayout mediaLayout = findViewById(R.id.ad_media_layout);
    // Keep the media area at a 16:9 ratio once its width is known
    mediaLayout.post(new Runnable() {
      @Override
      public void run() {
        // The cast is to ConstraintLayout.LayoutParams, so the media layout must sit directly in a
        // ConstraintLayout or this throws ClassCastException.
        LayoutParams params = (LayoutParams) mediaLayout.getLayoutParams();
        // Posted so it runs after layout, when the width is known. The math is integer, so a width
        // of 1080 gives 1080*9/16 = 607. It runs once, so later width changes are not followed.
        params.height = mediaLayout.getWidth() * 9 / 16;
        mediaLayout.setLayoutParams(params);
      }
    });
    titleView = findViewById(R.id.title);
    descView = findViewById(R.id.desc);
    imagesFlipper = findViewById(R.id.images);
    iconView = findViewById(R.id.icon);
    videoContainer = findViewById(R.id.video_container);
    interactionView = findViewById(R.id.interaction);
    logoView = findViewById(R.id.ad_logo);
  }

  public List<View> getInteractionViews() {
    // Returns only the action view, while getClickViews also includes the video container.
    return Collections.singletonList(interactionView);
  }

  public TextView getDescriptionView() {
    return descView;
  }

  @Override public ViewFlipper getImageFlipper() {
    return imagesFlipper;
  }

  /**
   * Returns the same view as getDescriptionView.
   */
  @Override public TextView getDescView() {
    return descView;
  }

  @Override public ViewGroup getAdContainer() {
    return this;
  }

  @Override public List<View> getClickViews() {
    return Arrays.asList(videoContainer, interactionView);
  }

  @Override public TextView getTitleView() {
    return titleView;
  }

  @Override public ImageView getIconView() {
    return iconView;
  }

  @Override public int getLayoutId() {
    return R.layout.layout_lock_app_ad;
  }

  @Override public TextView getActionView() {
    return interactionView;
  }

  @Override public ViewGroup getVideoContainer() {
    return videoContainer;
  }

  @Override public ImageView getAdLogoView() {
    return logoView;
  }
}
