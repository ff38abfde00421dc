/*
 * Supplies ResultAdManager with the callback that builds result fragments, forwards report events
 * and loads or shows ads for each ad position. register installs one anonymous callback whose
 * single adView field is shared state: preloadAd may create it and start loading, showAd then
 * moves it into the caller's holder, and release destroys two positions and drops it. When showAd
 * runs with no earlier preload it builds, attaches and loads a new view itself. Report events
 * always reach StatsManager, and a narrow set of them also produces a PageStatsReporter entry.
 */
package app.booster.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CleanResultAds {
    private static final String LOG_TAG = StringDecoder.decode("");

    /**
     * The callback captures this context (not the application context kept by ResultAdManager) for
     * StatsManager and for the string resources read by the fragment factories.
     */
    public static void register(Context context) {
        ResultAdManager.getInstance().init(context, new ResultAdManager.ResultAdCallback() {
            // Null until preloadAd or the first showAd for a matching position creates it; release
            // resets it to null, so the next showAd builds a fresh view.
            private AutoRefreshAdView adView;
            // The state value is ignored.
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public ShareText createConfig() {
                // Each call returns a new ShareText filled with four decoded texts.
                ShareText shareText = new ShareText();
                shareText.firstText = StringDecoder.decode("");
                shareText.secondText = StringDecoder.decode("");
                shareText.thirdText = StringDecoder.decode("");
                shareText.fourthText = StringDecoder.decode("");
                return shareText;
            }

            @Override
            public void onReport(String event, JSONObject map) {
                // Every event is forwarded before the filtering below; only one event name, with a
                // matching position and one of two types, adds a page-stats report.
                StatsManager.getInstance(context).sendJson(event, map);
                if (StringDecoder.decode("").equals(event)) {
                    // optString yields an empty string for a missing key, so an event without
                    // these keys just fails the comparisons below.
                    String adPosition = map.optString(StringDecoder.decode(""));
                    String type = map.optString(StringDecoder.decode(""));
                    if (StringDecoder.decode("").equals(adPosition)) {
                        if(StringDecoder.decode("").equals(type)) {
                            PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                        } else if(StringDecoder.decode("").equals(type)) {
                            PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                        }
                    }
                }
            }

            @Override
            public Fragment createResultFragment(boolean isCleanResult, String showPage, String adInfo) {
                // showPage and adInfo pass through unchanged; isCleanResult selects both the
                // decoded label and the drawable (ic_wx_clean_result when true,
                // ic_short_video_clean_result when false).
                return HotFragment.newInstance(false,
                        false,
                        true, true,
                        showPage,
                        adInfo, context.getResources().getString(R.string.clean_reesult_tip),
                        StringDecoder.decode(isCleanResult ? "" : ""),
                        isCleanResult ? R.drawable.ic_wx_clean_result : R.drawable.ic_short_video_clean_result);
            }

            @Override
            public int getPriority(String adPosition) {
                // Positions registered in AdConfigRegistry take their priority from the NO_RISK
                // scene rule; any other position gets 1.
                if (AdConfigRegistry.adPositions.containsKey(adPosition)) {
                    return SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.NO_RISK).priority;
                }
                return 1;
            }

            @Override
            public boolean isFeatureEnabled() {
                // Reads the same preference that setFeatureFlag writes.
                return PreferenceStore.getInstance().isResultAdEnabled();
            }

            @Override
            public Fragment createCompleteFragment(boolean isCleanResult) {
                // Unlike createResultFragment this passes null for the ad info and uses the
                // completion and try-another texts.
                return HotFragment.newInstance(false,
                        false,
                        true,
                        true,
                        context.getResources().getString(R.string.clean_result_text_phone_completely),
                        null, context.getResources().getString(R.string.try_other_special_function),
                        StringDecoder.decode(isCleanResult ? "" : ""),
                        isCleanResult ? R.drawable.ic_wx_clean_result : R.drawable.ic_short_video_clean_result);
            }

            @Override
            public boolean isResultFragment(Fragment fragment) {
                // Only a HotFragment reporting its result as shown counts; null or any other
                // fragment type yields false.
                if (fragment != null && fragment instanceof HotFragment) {
                    return ((HotFragment) fragment).isResultShown();
                } else {
                    return false;
                }
            }

            @Override
            public void showAd(@NonNull Activity activity, String adPosition, boolean isCleanResult, ViewGroup adHolderGroup, @Nullable View.OnClickListener adHolderClickListener) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosition);
                // With no holder, only one position starts a load, with no target view; every
                // other position does nothing.
                if (adHolderGroup == null) {
                    if (StringDecoder.decode("").equals(adPosition)) {
                        AdLoader.getInstance().loadAdNoCallback(activity, adPosition, null,
                                StringDecoder.decode(isCleanResult ? "" : ""),
                                false);
                    }
                } else {
                    // Reuse path: a View can have only one parent, so addView below would throw
                    // IllegalStateException if adView were still attached to an earlier holder.
                    if (adView != null) {
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        if (parent != null) {
                            parent.removeView(adView);
                        }
                        // Clearing the holder leaves the ad view as its only child.
                        if (adHolderGroup.getChildCount() > 0) {
                            adHolderGroup.removeAllViews();
                        }
                        adHolderGroup.addView(adView);
                        // Only two positions trigger a show; for any other position the view is
                        // attached but nothing is shown into it.
                        if (StringDecoder.decode("").equals(adPosition)) {
                            AdLoader.getInstance().showAdWithContext(activity, adView, adPosition,
                                    isCleanResult ? StringDecoder.decode("") : StringDecoder.decode(""));
                        } else if (StringDecoder.decode("").equals(adPosition)) {
                            AdLoader.getInstance().showAdWithContext(activity, adView, adPosition,
                                    isCleanResult ? StringDecoder.decode("") : StringDecoder.decode(""));
                        }

                    } else {
                        // No preloaded view yet: one is created on this activity, attached, then
                        // loaded with the last flag false, whereas preloadAd passes true.
                        adView = new AutoRefreshAdView(activity);
                        if (adHolderGroup.getChildCount() > 0) {
                            adHolderGroup.removeAllViews();
                        }
                        adHolderGroup.addView(adView);

                        if (StringDecoder.decode("").equals(adPosition)) {
                            AdLoader.getInstance().loadAdNoCallback(activity, adPosition, adView,
                                    isCleanResult ? StringDecoder.decode("") : StringDecoder.decode(""),
                                    false);
                        } else if (StringDecoder.decode("").equals(adPosition)) {
                            AdLoader.getInstance().loadAdNoCallback(activity, adPosition, adView,
                                    StringDecoder.decode(isCleanResult ? "" : ""),
                                    false);
                        }
                    }
                }
            }

            @Override
            public void loadNativeAd(@NonNull Activity activity, ViewGroup container, String adPosition, String tag) {
                // Nothing is loaded for a finishing or destroyed activity or a missing container.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (container == null) {
                    return;
                }
                int autoWidth;
                // Width rule: one position takes the full screen width, another 85% of it (a 1080
                // px screen gives 918), and others use the container's current width, which is 0
                // if it has not been laid out yet.
                if (StringDecoder.decode("").equals(adPosition)) {
                    autoWidth = ScreenUtils.getScreenWidth();
                } else if (StringDecoder.decode("").equals(adPosition)) {
                    autoWidth = (int) (ScreenUtils.getScreenWidth() * 0.85);
                } else {
                    autoWidth = container.getWidth();
                }
                // The container tag is cast to String, so a non-String tag throws
                // ClassCastException, while a null tag passes through as null.
                FLAdLoader loader = new FLAdLoader.c(activity)
                        .e(autoWidth).f(adPosition)
                        .g(tag).c((String)container.getTag()).a();
                loader.w(new AdLoadListener3() {
                    private final AtomicBoolean reported = new AtomicBoolean(false);
                    @Override
                    public void onAdLoaded(AdInfo info) {
                        super.onAdLoaded(info);
                        if(!reported.get()) {
                            reported.set(true);
                        }
                    }
                });
                // The supplier builds a new NativeAdHolder around a new ResultNativeAdView each
                // time it is invoked, and is passed together with the NO_RISK scene rule.
                loader.t(activity, container, () ->
                                new NativeAdHolder(new ResultNativeAdView(activity)),
                        SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.NO_RISK));
            }

            @Override
            public void showFullAd(@NonNull Activity activity, String adPosition, boolean isCleanResult) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosition);
                // The view and the final argument are passed as null.
                AdLoader.getInstance().showAdForActivity(activity, null, adPosition, StringDecoder.decode(isCleanResult ? "" : ""), null);
            }

            @Override
            public void setFeatureFlag(boolean enabled) {
                PreferenceStore.getInstance().setResultAdEnabled(enabled);
            }

            @Override
            public void preloadAd(@NonNull Activity activity, String adPosition, boolean isCleanResult) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosition);
                if (StringDecoder.decode("").equals(adPosition)) {
                    // For the first two positions a new view replaces any earlier adView
                    // reference, so a later showAd moves this newest view into its holder.
                    adView = new AutoRefreshAdView(activity);
                    AdLoader.getInstance().loadAdNoCallback(activity, adPosition, adView,
                            StringDecoder.decode(isCleanResult ? "" : ""),
                            true);
                } else if (StringDecoder.decode("").equals(adPosition)) {
                    adView = new AutoRefreshAdView(activity);
                    AdLoader.getInstance().loadAdNoCallback(activity, adPosition, adView,
                            StringDecoder.decode(isCleanResult ? "" : ""),
                            true);
                } else if (StringDecoder.decode("").equals(adPosition)) {
                    // This position preloads with no view, like the null-holder path of showAd.
                    AdLoader.getInstance().loadAdNoCallback(activity, adPosition, null,
                            StringDecoder.decode(isCleanResult ? "" : ""),
                            true);
                } else {
                    // Any unlisted position still preloads, with a single decoded label regardless
                    // of isCleanResult.
                    AdLoader.getInstance().loadAdNoCallback(activity, adPosition, null,
                            StringDecoder.decode(""),
                            true);
                }

            }

            @Override
            public void release() {
                // Two fixed positions are destroyed whatever position was used earlier.
                AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
                AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
                adView = null;
            }
        });
    }
}
