/*
 * Implements the ad SDK's native inflater for a lock-screen ad. It owns one LockScreenAdView,
 * built in the constructor and reused for every ad. On each request it detaches that view from any
 * earlier parent, mounts it in the caller's container and fills it from the FunNativeAd.
 * getAdContainer mounts the view directly and returns the host container. getGdtAdContainer first
 * wraps the view in a new NativeAdContainer and returns that wrapper. Both call bindAd only after
 * mounting, and the click and creative view lists come from the same shared view.
 */
package app.booster.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.app.booster.module.screen.LockScreenAdView;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAdInflater;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * 锁屏
 * 负责bind数据
 *
 */
public class LockScreenAdInflater implements FunNativeAdInflater {
    public static final String TAG = "Je";
    private final Activity activity;
    private final ViewGroup container;
    /**
     * Created once and reused for every ad, so each bind overwrites what the previous ad put in
     * it.
     */
    private final LockScreenAdView adView;

    public LockScreenAdInflater(Activity activity, ViewGroup container) {
        this.activity = activity;
        adView = new LockScreenAdView(activity);
        this.container = container;
    }

    /**
     * Fills title, description, icon, call-to-action, video and image slots of the given view; the
     * video container is touched only when the ad supplies a video view.
     */
    private void bindAd(LockScreenAdView adView, FunNativeAd ad) {
        adView.getTitleView().setText(ad.getTitle());
        adView.getDescView().setText(ad.getDescription());

        // The icon's corner radius is 8 dp converted to pixels for this activity's density.
        // Loading with the application context ties the request to the app lifecycle rather than
        // the activity's.
        Glide.with(activity.getApplicationContext())
                .load(ad.getIconUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(
                         DensityUtil.dpToPx(activity, 8.0F))))
                .into(adView.getIconView());

        // A null label means the interaction type has no known wording, so the button is hidden
        // rather than shown empty.
        String ctaText = getInteractionText(ad.getInteractionType());
        if (ctaText == null) {
            adView.getActionView().setVisibility(View.GONE);
        } else {
            adView.getActionView().setVisibility(View.VISIBLE);
            adView.getActionView().setText(ctaText);
        }

        View video = ad.getVideoView();
        if (video != null) {
            ViewGroup videoContainer = adView.getVideoContainer();
            videoContainer.removeAllViews();
            videoContainer.addView(video, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Cleared before the null check, so images from the previous ad never remain even when
        // this ad has none.
        adView.getImageFlipper().removeAllViews();
        List<String> urls = ad.getImageUrls();
        if (urls != null) {
            ViewFlipper flipper = adView.getImageFlipper();

            for (String url : urls) {
                ImageView image = new ImageView(activity);
                flipper.addView(image);

                Glide.with(activity.getApplicationContext()).load(url).into(image);
            }

            // Flipping starts only with two or more images; for example, three urls give three
            // ImageViews that the flipper cycles, while a single url is just shown.
            if (urls.size() > 1) {
                flipper.startFlipping();
            }
        }
    }

    @Nullable
    public String getInteractionText(FunNativeAd.InteractionType type) {
        if (type == FunNativeAd.InteractionType.TYPE_BROWSE) {
            return activity.getString(R.string.cta_browse);
        } else if (type == FunNativeAd.InteractionType.TYPE_DIAL) {
            return activity.getString(R.string.cta_dial);
        } else if (type == FunNativeAd.InteractionType.TYPE_DOWNLOAD) {
            return activity.getString(R.string.cta_download);
        } else {
            return null;
        }
    }

    @Override
    public ViewGroup getAdContainer(FunNativeAd ad) {
        // The view is detached from whatever parent still holds it, such as a wrapper from an
        // earlier GDT request, because adding a view that already has a parent throws
        // IllegalStateException.
        container.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Binding happens after attaching, and the host container itself is returned.
        container.addView(adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        bindAd(adView, ad);
        return container;
    }

    @Override
    public List<View> getClickViews() {
        return adView.getClickViews();
    }

    @Override
    public List<View> getCreativeViews() {
        return adView.getButtonViews();
    }

    @Override
    public NativeAdContainer getGdtAdContainer(FunNativeAd ad) {
        ad.getChannelNativeAds().setGdtADStatusChangeListener(gdtAdData -> {
        });
        // Same detach sequence as getAdContainer, needed before adView can go into the new
        // wrapper.
        container.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        // A fresh wrapper is made on each call: adView fills it, it fills the host container, and
        // the wrapper, not the host, is returned.
        NativeAdContainer nativeAdContainer = new NativeAdContainer(activity);
        nativeAdContainer.addView(adView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        container.addView(nativeAdContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bindAd(adView, ad);

        return nativeAdContainer;
    }
}
