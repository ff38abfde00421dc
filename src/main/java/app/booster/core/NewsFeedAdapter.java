/*
 * Feeds a RecyclerView with one list, mItems, that mixes news entries and ad slots, all typed as
 * IBasicCPUData. getItemViewType marks a row as an ad when its type string matches a fixed key,
 * and onCreateViewHolder inflates the matching holder. For news rows, onBindViewHolder builds a
 * fresh NewsNativeCpuView, reports scroll depth and records an impression. For ad rows it takes
 * the AdWrapper held by the AdSlot, or fetches one from FunAdSdk's ad factory, then renders it
 * through a self-render, express or FunNativeAd path, or shows a loading animation while the
 * fragment loads an ad. updateItems appends pages with change notifications, and setAdEnabled
 * reads scene rules into index fields.
 */
package app.booster.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.hot.NewsListFragment;
import com.app.booster.view.NewsNativeCpuView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeInfo;
import com.fun.ad.sdk.FunNativeView;
import com.fun.ad.sdk.FunSimpleAdInteractionListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list, the hosting activity and fragment, and per-instance reporting flags, so one
 * adapter instance serves one feed page.
 */
public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type for news entries; getItemViewType also falls back to it for any type string that
     * does not match the ad key.
     */
    public static final int VIEW_TYPE_NEWS = 0;
    public static final int VIEW_TYPE_AD = 1;
    private static final String PLACEHOLDER_KEY = StringDecoder.a("");
    public static String sNativeSlotId = StringDecoder.a("");
    public static String sCpuSlotId = StringDecoder.a("");
    /**
     * Single backing list for both row kinds; getItems and itemsOf hand out this same list, so
     * changes made through them skip the adapter's notify calls.
     */
    private List<IBasicCPUData> mItems = new ArrayList<>();
    private FeedListener mListener;
    private Activity mActivity;
    /**
     * Set from a scene rule in setAdEnabled, or 0 when no rule is found.
     */
    private int mFirstAdIndex = 0;
    private int mSixRiskIndex = 0;
    /**
     * One-shot flags, so each depth threshold in reportExposure is saved at most once per adapter
     * instance.
     */
    private boolean mReportedOver5 = false;
    private boolean mReportedOver10 = false;
    private boolean mEnabled = false;
    private AdCacheHelper mAdHelper;
    private NewsListFragment mFragment;
    /**
     * Page id used as a prefix for every stats key passed to AdStatsReporter and AdEventListener.
     */
    private String mPageTag;

    /**
     * The AdCacheHelper built here is shared by every NewsNativeCpuView this adapter binds.
     */
    public NewsFeedAdapter(Activity activity, NewsListFragment fragment, String pageId) {
        mFragment = fragment;
        mActivity = activity;
        mAdHelper = new AdCacheHelper(activity);
        mPageTag = pageId;
    }

    // Accessors used by the inner view holders.
    public static List itemsOf(NewsFeedAdapter adapter) {
        return adapter.mItems;
    }

    public static Activity activityOf(NewsFeedAdapter adapter) {
        return adapter.mActivity;
    }

    /**
     * Thresholds are strict and checked independently: binding position 5 saves nothing, position
     * 6 saves the first value, and a first bind at position 11, such as after a fast fling, saves
     * both in one call.
     */
    private void reportExposure(int index) {
        if (index > 5 && !mReportedOver5) {
            mReportedOver5 = true;
            StatsManager.getInstance(BoostApplication.getInstance()).saveValue(StringDecoder.a(""), StringDecoder.a(""));
        }

        if (index > 10 && !mReportedOver10) {
            StatsManager.getInstance(BoostApplication.getInstance()).saveValue(StringDecoder.a(""), StringDecoder.a(""));
            mReportedOver10 = true;
        }
    }

    /**
     * Maps the ad's interaction type to a string resource; any other type, null included, gives
     * null, which both ad paths treat as "hide the CTA view".
     */
    public String getCtaText(FunNativeAd.InteractionType type) {
        if (type == FunNativeAd.InteractionType.TYPE_BROWSE) return mActivity.getString(R.string.cta_browse);
        if (type == FunNativeAd.InteractionType.TYPE_DIAL) return mActivity.getString(R.string.cta_dial);
        if (type == FunNativeAd.InteractionType.TYPE_DOWNLOAD) return mActivity.getString(R.string.cta_download);
        return null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows are recognised only by this type string, not by their Java class.
        String type = mItems.get(position).getType();

        if (StringDecoder.a("").equals(type)) {
            return VIEW_TYPE_AD;
        }

        return VIEW_TYPE_NEWS;
    }

    public List<IBasicCPUData> getItems() {
        return mItems;
    }

    /**
     * The list is cleared only when firstPage is false and append is true. After clearing, the
     * size is 0, so the else branch runs and redraws everything.
     */
    public void updateItems(List<IBasicCPUData> newsItems, boolean firstPage, boolean append) {
        if (!firstPage && append) {
            mItems.clear();
        }

        // Existing rows get a range insert starting at the old size; for example, 20 rows plus 10
        // new ones gives notifyItemRangeInserted(20, 10). newsItems must be non-null, since addAll
        // throws on null.
        if (mItems.size() > 0) {
            mItems.addAll(newsItems);
            notifyItemRangeInserted(mItems.size() - newsItems.size(), newsItems.size());
        } else {
            mItems.addAll(newsItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsItemHolder) {
            NewsItemHolder itemHolder = (NewsItemHolder) holder;
            IBasicCPUData item = mItems.get(position);
            // The holder's container is reused across positions, so the previous NewsNativeCpuView
            // is removed before a new one is added; otherwise views would stack inside one row.
            itemHolder.itemContainer.removeAllViews();
            NewsNativeCpuView cpuView = new NewsNativeCpuView(mActivity);
            if (cpuView.getParent() != null) {
                ((ViewGroup) cpuView.getParent()).removeView(cpuView);
            }
            cpuView.bindData(item, mAdHelper);
            itemHolder.itemContainer.addView(cpuView);
            // The tag is read back by NewsItemHolder.onClick to find the clicked item, so it must
            // be set on every bind.
            itemHolder.itemContainer.setTag(position);

            // Depth is reported only while the fragment's position field is 0.
            if (mFragment.position == 0) {
                reportExposure(position);
            }

            // Runs on every bind of the row, so scrolling back to a row reports it again.
            item.onImpression(itemHolder.itemContainer);

        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // Rows whose type matches the ad key must be AdSlot instances, or this cast throws
            // ClassCastException.
            AdSlot adSlot = (AdSlot) mItems.get(position);
            AdWrapper wrapper = adSlot.getAdWrapper();

            // With no ad bound yet, a FunNativeAd2 is preferred and a FunNativeAd is the fallback.
            // If the factory has neither, the fragment is asked to load one, wrapper stays null
            // and the loading branch below runs.
            if (wrapper == null) {
                FunNativeAd2 ad2 = FunAdSdk.getAdFactory().getNativeAd2(mActivity, StringDecoder.a(""));
                if (ad2 != null) {
                    wrapper = new AdWrapper(ad2);
                    // Hands the slot its position, the new wrapper, a callback that redraws the
                    // whole list, and the fragment.
                    adSlot.bindAd(position, wrapper, this::notifyDataSetChanged, mFragment);
                } else {
                    FunNativeAd ad = FunAdSdk.getAdFactory().getNativeAd(mActivity, StringDecoder.a(""));
                    if (ad == null) {
                        // The current time in milliseconds is appended, so each request uses a
                        // distinct key string.
                        mFragment.loadAd(StringDecoder.a("") + System.currentTimeMillis());
                    } else {
                        wrapper = new AdWrapper(ad);
                        adSlot.bindAd(position, wrapper, this::notifyDataSetChanged, mFragment);
                    }
                }
            }

            // An ad is ready, so the loading UI is hidden; cancelAnimation stops the Lottie
            // animation from running on while it is GONE.
            if (wrapper != null) {
                adHolder.adContainer.setVisibility(View.VISIBLE);
                adHolder.loadLayout.setVisibility(View.GONE);
                adHolder.loadAnimation.setVisibility(View.GONE);
                adHolder.expressContainer.setVisibility(View.GONE);
                adHolder.loadAnimation.cancelAnimation();

                FunNativeAd2 ad2 = wrapper.getNativeAd2();
                if (ad2 != null) {
                    // Emptied before the FunNativeView is added further down, so repeated binds of
                    // a recycled holder do not pile up FunNativeViews.
                    adHolder.adContainer.removeAllViews();
                    FunNativeInfo nativeInfo = ad2.getNativeInfo();
                    // Non-null native info means self-render; null info with an EXPRESS type uses
                    // the express container; any other combination shows nothing further.
                    if (nativeInfo != null) {
                        // Made visible first and hidden again below if getCtaText gives null,
                        // because a recycled holder may still carry GONE from an earlier ad.
                        adHolder.ctaView.setVisibility(View.VISIBLE);
                        // Empty text hides the view instead of leaving a blank gap. The VISIBLE
                        // call in the other branch undoes a GONE left by a previous ad.
                        if (TextUtils.isEmpty(nativeInfo.getDescription())) {
                            adHolder.descView.setVisibility(View.GONE);
                        } else {
                            adHolder.descView.setText(nativeInfo.getDescription());
                            adHolder.descView.setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.isEmpty(nativeInfo.getTitle())) {
                            adHolder.titleView.setVisibility(View.GONE);
                        } else {
                            adHolder.titleView.setText(nativeInfo.getTitle());
                            adHolder.titleView.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(nativeInfo.getIconUrl())) {
                            adHolder.iconView.setVisibility(View.GONE);
                        } else {
                            // SIZE_ORIGINAL makes Glide load the icon at its source size rather
                            // than scaling it to the view.
                            Glide.with(mActivity).load(nativeInfo.getIconUrl()).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(adHolder.iconView);
                        }
                        String cta = getCtaText(nativeInfo.getInteractionType());
                        if (cta == null) {
                            adHolder.ctaView.setVisibility(View.GONE);
                        } else {
                            adHolder.ctaView.setText(cta);
                        }

                        // A video view, when present, replaces the image strip; otherwise every
                        // image URL gets its own ImageView.
                        View videoView = nativeInfo.getVideoView();
                        if (videoView == null) {
                            adHolder.videoContainer.setVisibility(View.GONE);
                            adHolder.imagesLayout.setVisibility(View.VISIBLE);
                            List<String> imageUrls = nativeInfo.getImageUrls();
                            if (imageUrls != null) {
                                // Cleared before adding, so a recycled holder does not keep the
                                // previous ad's images. Each ImageView is stretched with FIT_XY to
                                // the full layout.
                                adHolder.imagesLayout.removeAllViews();
                                for (String url : imageUrls) {
                                    ImageView imageView = new ImageView(mActivity);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    adHolder.imagesLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    Glide.with(mActivity).load(url).into(imageView);
                                }
                            }
                        } else {
                            // The SDK's video view may still be attached to an older container.
                            // addView throws IllegalStateException for a child that already has a
                            // parent, so the old parent is emptied first.
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeAllViews();
                            }
                            adHolder.imagesLayout.setVisibility(View.GONE);
                            adHolder.videoContainer.setVisibility(View.VISIBLE);
                            adHolder.videoContainer.removeAllViews();
                            adHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        // getChannelNativeAds must return non-null here. The logo follows the
                        // first non-null channel in the order csjNative, ksNative, baiduNative:
                        // the first two use bundled drawables, and the third loads its own logo
                        // URL with baidu_ad_logo on error.
                        ChannelNativeAds channelAds = nativeInfo.getChannelNativeAds();
                        if (channelAds.csjNative != null) {
                            if (adHolder.adLogoView != null) {
                                adHolder.adLogoView.setVisibility(View.VISIBLE);
                                Glide.with(mActivity.getApplicationContext()).load(R.drawable.csj_ad_logo).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(adHolder.adLogoView);
                            }
                        } else if (channelAds.ksNative != null) {
                            if (adHolder.adLogoView != null) {
                                adHolder.adLogoView.setVisibility(View.VISIBLE);
                                Glide.with(mActivity.getApplicationContext()).load(R.drawable.ks_ad_logo).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(adHolder.adLogoView);
                            }
                        } else if (channelAds.baiduNative != null) {
                            if (adHolder.adLogoView != null) {
                                adHolder.adLogoView.setVisibility(View.VISIBLE);
                                // baiduNative is cast to IBasicCPUData to read its logo URL; the
                                // value must be of that type.
                                Glide.with(mActivity.getApplicationContext()).load(((IBasicCPUData) channelAds.baiduNative).getAdLogoUrl()).apply(new RequestOptions().error(R.drawable.baidu_ad_logo).override(Target.SIZE_ORIGINAL)).into(adHolder.adLogoView);
                            }
                        } else {
                            adHolder.adLogoView.setVisibility(View.GONE);
                        }

                        // Children of adContainer other than any FunNativeView and express_ad_view
                        // are shown when the ad has a gdtNative object. Otherwise they are made
                        // INVISIBLE, which keeps their layout space.
                        if (channelAds.gdtNative != null) {
                            int count = adHolder.adContainer.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View child = adHolder.adContainer.getChildAt(i);
                                if (!(child instanceof FunNativeView) && child.getId() != R.id.express_ad_view) {
                                    child.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            int count = adHolder.adContainer.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View child = adHolder.adContainer.getChildAt(i);
                                if (!(child instanceof FunNativeView) && child.getId() != R.id.express_ad_view) {
                                    child.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        // Bundles the ad with the holder's view lists; only ctaView is passed as
                        // an interaction view.
                        AdBindParams bindParams = new AdBindParams(ad2, adHolder.mAdViews, adHolder.mInteractionViews);
                        // expressAdView is taken out of its current parent, which also clears that
                        // parent's other children, so FunNativeView.inflate can take it without a
                        // second parent.
                        ViewGroup parent = (ViewGroup) adHolder.expressAdView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        FunNativeView funNativeView = FunNativeView.inflate(mActivity, adHolder.expressAdView);
                        adHolder.adContainer.addView(funNativeView);
                        bindParams.setFunNativeView(funNativeView);
                        // The request stat is saved before show. The show listener is an
                        // AdExposureListener that is also given an AdEventListener for the same
                        // page.
                        AdStatsReporter.reportRequest(StringDecoder.a(""), mPageTag + StringDecoder.a(""), StringDecoder.a(""), false);
                        ad2.show(mActivity, bindParams, StringDecoder.a(""), new AdExposureListener(mActivity, nativeInfo.getChannelNativeAds(), mPageTag + StringDecoder.a(""), new AdEventListener(mPageTag)));
                    } else if (ad2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                        // The express path hides the self-render container and lets ExpressBinder
                        // fill a freshly cleared expressContainer; its listener is a bare
                        // AdEventListener.
                        adHolder.expressContainer.removeAllViews();
                        adHolder.adContainer.setVisibility(View.GONE);
                        adHolder.expressContainer.setVisibility(View.VISIBLE);
                        AdStatsReporter.reportRequest(StringDecoder.a(""), mPageTag + StringDecoder.a(""), StringDecoder.a(""), false);
                        ad2.show(mActivity, new ExpressAdBinding.ExpressBinder(ad2, adHolder.expressContainer), StringDecoder.a(""), new AdEventListener(mPageTag));
                    }
                } else {
                    // This path renders a FunNativeAd with the same field mapping, but it sets no
                    // title.
                    FunNativeAd ad = wrapper.getNativeAd();
                    adHolder.loadLayout.setVisibility(View.GONE);
                    adHolder.loadAnimation.cancelAnimation();
                    // The row itself is forced visible, in case a recycled holder was hidden.
                    adHolder.itemView.setVisibility(View.VISIBLE);
                    adHolder.adContainer.setVisibility(View.VISIBLE);
                    adHolder.ctaView.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(ad.getDescription())) {
                        adHolder.descView.setVisibility(View.GONE);
                    } else {
                        adHolder.descView.setText(ad.getDescription());
                        adHolder.descView.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(ad.getIconUrl())) {
                        adHolder.iconView.setVisibility(View.GONE);
                    } else {
                        Glide.with(mActivity).load(ad.getIconUrl()).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(adHolder.iconView);
                    }
                    String cta = getCtaText(ad.getInteractionType());
                    if (cta == null) {
                        adHolder.ctaView.setVisibility(View.GONE);
                    } else {
                        adHolder.ctaView.setText(cta);
                    }

                    View videoView = ad.getVideoView();
                    if (videoView == null) {
                        adHolder.videoContainer.setVisibility(View.GONE);
                        adHolder.imagesLayout.setVisibility(View.VISIBLE);
                        List<String> imageUrls = ad.getImageUrls();
                        if (imageUrls != null) {
                            adHolder.imagesLayout.removeAllViews();
                            for (String url : imageUrls) {
                                ImageView imageView = new ImageView(mActivity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                adHolder.imagesLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                Glide.with(mActivity).load(url).into(imageView);
                            }
                        }
                    } else {
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeAllViews();
                        }
                        adHolder.imagesLayout.setVisibility(View.GONE);
                        adHolder.videoContainer.setVisibility(View.VISIBLE);
                        adHolder.videoContainer.removeAllViews();
                        adHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    ChannelNativeAds channelAds = ad.getChannelNativeAds();
                    if (channelAds.csjNative != null) {
                        if (adHolder.adLogoView != null) {
                            adHolder.adLogoView.setVisibility(View.VISIBLE);
                            Glide.with(mActivity.getApplicationContext()).load(R.drawable.csj_ad_logo).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(adHolder.adLogoView);
                        }
                    } else if (channelAds.ksNative != null) {
                        if (adHolder.adLogoView != null) {
                            adHolder.adLogoView.setVisibility(View.VISIBLE);
                            Glide.with(mActivity.getApplicationContext()).load(R.drawable.ks_ad_logo).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(adHolder.adLogoView);
                        }
                    } else if (channelAds.baiduNative != null) {
                        if (adHolder.adLogoView != null) {
                            adHolder.adLogoView.setVisibility(View.VISIBLE);
                            Glide.with(mActivity.getApplicationContext()).load(((IBasicCPUData) channelAds.baiduNative).getAdLogoUrl()).apply(new RequestOptions().error(R.drawable.baidu_ad_logo).override(Target.SIZE_ORIGINAL)).into(adHolder.adLogoView);
                        }
                    } else {
                        adHolder.adLogoView.setVisibility(View.GONE);
                    }
                    if (channelAds.gdtNative != null) {
                        int count = adHolder.adContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = adHolder.adContainer.getChildAt(i);
                            if (!(child instanceof FunNativeView) && child.getId() != R.id.express_ad_view) {
                                child.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        int count = adHolder.adContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = adHolder.adContainer.getChildAt(i);
                            if (!(child instanceof FunNativeView) && child.getId() != R.id.express_ad_view) {
                                child.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // As in the self-render path, the request stat goes out before show. Here
                    // expressAdView is passed straight to show together with the holder's view
                    // lists.
                    AdStatsReporter.reportRequest(StringDecoder.a(""), mPageTag + StringDecoder.a(""), StringDecoder.a(""), false);
                    ad.show(mActivity, adHolder.expressAdView, adHolder.mAdViews, adHolder.mInteractionViews, new AdExposureListener(mActivity, channelAds, mPageTag + StringDecoder.a(""), new AdEventListener(mPageTag)));
                }
            } else {
                // No ad yet. Offline, every part is hidden and the row stays blank. Online, a
                // looping Lottie animation shows while adContainer is INVISIBLE, keeping its space
                // for the ad.
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    adHolder.adContainer.setVisibility(View.GONE);
                    adHolder.loadLayout.setVisibility(View.GONE);
                    adHolder.loadAnimation.setVisibility(View.GONE);
                } else {
                    adHolder.adContainer.setVisibility(View.INVISIBLE);
                    adHolder.loadLayout.setVisibility(View.VISIBLE);
                    adHolder.loadAnimation.setVisibility(View.VISIBLE);
                    adHolder.loadAnimation.playAnimation();
                }
            }


        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType yields only these two values, so each bound row gets one of the two
        // holders.
        switch (viewType) {
            case VIEW_TYPE_AD:
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_self_render_ad_view, parent, false));
            case VIEW_TYPE_NEWS:
                return new NewsItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_feed_item, parent, false));
        }

        return null;
    }

    public void setListener(FeedListener listener) {
        mListener = listener;
    }

    /**
     * The enabled flag chooses which of two config keys is looked up; a missing rule leaves
     * mFirstAdIndex at 0.
     */
    public void setAdEnabled(boolean enabled) {
        mEnabled = enabled;
        SceneConfig.SceneRule firstRule = SceneConfig.getSceneRule(AdConfigRegistry.configs.get(StringDecoder.a(enabled ? "" : "")));
        mFirstAdIndex = firstRule == null ? 0 : firstRule.maxShowCount;
        // The SIX_RISK rule is read without a null check, so that placement must have a scene rule
        // or this line throws.
        mSixRiskIndex = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.SIX_RISK).maxShowCount;
    }

    /**
     * Callback type stored by setListener.
     */
    public interface FeedListener {
        void onDataChanged();
    }

    /**
     * Plain ViewHolder base that AdViewHolder extends.
     */
    public class BaseAdHolder extends RecyclerView.ViewHolder {
        public BaseAdHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Its click listener is set once per holder, and onClick resolves the item through the tag set
     * on each bind, so a recycled holder opens the right entry.
     */
    public class NewsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout itemContainer;

        public NewsItemHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.news_item_view);
            itemContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag must have been set by onBindViewHolder before any click, or the unboxing
            // cast fails on null.
            int position = (int) v.getTag();
            IBasicCPUData data = (IBasicCPUData) itemsOf(NewsFeedAdapter.this).get(position);
            // The click is handed to the data item itself, with the container as the clicked view.
            data.handleClick(v);
        }
    }

    /**
     * Looks up every view of the self-render ad layout once, so each bind only fills and toggles
     * them.
     */
    public class AdViewHolder extends BaseAdHolder {
        public ImageView adLogoView;
        public NativeAdContainer adContainer;
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public FrameLayout videoContainer;
        public LinearLayout imagesLayout;
        public TextView ctaView;
        public ConstraintLayout expressAdView;
        public NativeAdContainer expressContainer;
        public RelativeLayout loadLayout;
        public LottieAnimationView loadAnimation;

        /**
         * Views given to the SDK as the ad's area; mInteractionViews holds the view treated as
         * clickable.
         */
        public List<View> mAdViews = new ArrayList<>();
        public List<View> mInteractionViews = new ArrayList<>();

        public AdViewHolder(View itemView) {
            super(itemView);
            // self rendering ad
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
            // Built in code from the adapter's activity instead of being found in the layout, so
            // it appears only through mAdViews.
            iconView = new ImageView(activityOf(NewsFeedAdapter.this));
            imagesLayout = itemView.findViewById(R.id.images);
            adLogoView = itemView.findViewById(R.id.ad_logo);
            videoContainer = itemView.findViewById(R.id.video_container);
            ctaView = itemView.findViewById(R.id.interaction);
            expressAdView = itemView.findViewById(R.id.express_ad_view);
            loadLayout = itemView.findViewById(R.id.rl_load);
            loadAnimation = itemView.findViewById(R.id.load_animation);
            adContainer = itemView.findViewById(R.id.ad_container);
            expressContainer = itemView.findViewById(R.id.ad_express);
            // Every looked-up view is registered as an ad view, while only ctaView is added as an
            // interaction view.
            mAdViews.add(expressAdView);
            mAdViews.add(ctaView);
            mAdViews.add(videoContainer);
            mAdViews.add(imagesLayout);
            mAdViews.add(iconView);
            mAdViews.add(descView);
            mAdViews.add(titleView);
            mAdViews.add(adContainer);
            mInteractionViews.add(ctaView);
        }
    }

    /**
     * Forwards show, click and error events to AdStatsReporter under the slot key plus a suffix,
     * calling the SDK's base handler first each time.
     */
    public static class AdEventListener extends FunSimpleAdInteractionListener {
        private String mSlotKey;

        public AdEventListener(String slotKey) {
            mSlotKey = slotKey;
        }

        @Override
        public void onAdShow(String placeId, String placementId, String requestId) {
            super.onAdShow(placeId, placementId, requestId);
            // The false flag and the 0 count are passed unchanged for every show.
            AdStatsReporter.reportShow(placeId, mSlotKey + StringDecoder.a(""), StringDecoder.a(""), false, 0);
        }

        @Override
        public void onAdClicked(String placeId, String placementId, String requestId) {
            super.onAdClicked(placeId, placementId, requestId);
            AdStatsReporter.reportClick(placeId, mSlotKey + StringDecoder.a(""), StringDecoder.a(""));
        }

        @Override
        public void onAdError(String errorMessage) {
            super.onAdError(errorMessage);
            // The SDK's error message is passed as the first argument, ahead of the keys.
            AdStatsReporter.reportError(errorMessage, StringDecoder.a(""), mSlotKey + StringDecoder.a(""), StringDecoder.a(""), false, 0);

        }
    }
}
