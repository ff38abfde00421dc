/*
 * Shows one news channel as a vertical list fed by a FeedController, with ad placeholder slots
 * interleaved between news items and filled through an ad loader that retries per key. onCreate
 * reads the arguments written by newInstance, onCreateView builds the binding and controller, and
 * onInitViews, which needs both, builds the adapter, restores cached items and wires the scroll
 * and refresh listeners. The controller reports back through onDataLoaded and onLoadFailed, which
 * update the adapter, the SessionManager cache and the refresh layout. The loading and refreshing
 * flags are shared by both refresh listeners and those callbacks, so a second load is not started
 * while one is in flight.
 */
package com.app.booster.ui.hot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fl.ad.SyncFLAdLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.booster.core.AdConfigRegistry;
import app.booster.core.AdInfo;
import app.booster.core.AdLoadListener3;
import app.booster.core.AdLoader;
import app.booster.core.AdSlot;
import app.booster.core.AdStatsReporter;
import app.booster.core.BaseFragment;
import app.booster.core.ChannelType;
import app.booster.core.ClickGuard;
import app.booster.core.CpuAdData;
import app.booster.core.DisplayUtils;
import app.booster.core.EventBus;
import app.booster.core.FeedController;
import app.booster.core.FeedUtils;
import app.booster.core.FragmentNewsListBinding;
import app.booster.core.HotFragment;
import app.booster.core.HotRefreshEvent;
import app.booster.core.NetworkUtils;
import app.booster.core.NewsFeedAdapter;
import app.booster.core.NoFlickerItemAnimator;
import app.booster.core.SceneConfig;
import app.booster.core.SessionManager;
import app.booster.core.StatsManager;
import app.booster.core.Toaster;

import static app.booster.core.StringDecoder.decode;

public class NewsListFragment extends BaseFragment implements FeedController.FeedCallback, View.OnClickListener {

    public static final int AD_INTERVAL = 2;

    /**
     * Bundle keys written by newInstance and read back by readArguments; both sides must use the
     * same constants.
     */
    public static final String ARG_CHANNEL_TYPE = decode("");

    public static final String ARG_TITLE = decode("");

    public static final String ARG_USE_CACHE = decode("");

    public static final String ARG_HIGH_RISK = decode("");

    public static final String ARG_SOURCE_ID = decode("");

    public static final String ARG_POSITION = decode("");

    private static final String TAG = NewsListFragment.class.getSimpleName();
    /**
     * Appended to sourceId to form the ad slot key used by loadAd and getAdSlotKey.
     */
    private static final String AD_SLOT_SUFFIX = decode("");
    /**
     * Passed to the ad loader builder and also used as the retry ceiling, so a key gets at most 3
     * failed attempts before its counter is dropped.
     */
    private final int maxLoadCount = 3;
    /**
     * Number of the first page; comparing getPage() with it decides whether loaded items replace
     * the list or are appended.
     */
    private final int startPage = 1;
    private int channelType = 0;
    private String title = "";
    private boolean useCache = false;
    private boolean highRisk = false;
    private String sourceId = "";
    /**
     * Index passed in by newInstance; recorded into HotFragment by recordPosition and saved to
     * StatsManager in onResumeUi.
     */
    public int position = 0;
    private boolean firstLoad = true;
    /**
     * Set in onPause; together with the two-minute age check it allows the automatic refresh in
     * onResumeUi.
     */
    private boolean needRefresh = false;
    /**
     * Compared with each exposed item's type in reportExposure to choose which ad event is
     * reported.
     */
    private String adType = decode("");

    private FragmentNewsListBinding binding;
    private NewsFeedAdapter newsAdapter;
    public LinearLayoutManager layoutManager;
    public boolean userScrolled;
    public boolean pageVisible;
    public boolean paused;
    public boolean hasLoaded;
    public boolean hasScrolled;
    private boolean loading = false;
    private boolean refreshing = false;
    /**
     * Failure count per load key. loadAd creates the entry at 0, each error or failure adds one,
     * and the entry is removed after maxLoadCount failures. Callers build keys from the current
     * time in milliseconds, so each new load usually gets a fresh counter.
     */
    private Map<String, Integer> adRetryCounts = new HashMap<>();
    private FeedController feedController;
    /**
     * Stays true unless onInitViews finds a scene rule for the current risk level.
     */
    private boolean riskEnabled = true;
    /**
     * sourceId plus this instance's hashCode, so two fragments with the same sourceId keep
     * separate cached lists; onDestroy removes the entry.
     */
    private String cacheKey;

    /**
     * Built lazily the first time the feed reports no more pages, then reused for later runs.
     */
    private Animator slideInAnimator;
    private Animator slideOutAnimator;
    private AnimatorSet animatorSet;

    /**
     * With no arguments bundle every field keeps its default; with a bundle, a missing string key
     * yields null for title or sourceId.
     */
    private void readArguments() {
        if (getArguments() != null) {
            channelType = getArguments().getInt(ARG_CHANNEL_TYPE);
            title = getArguments().getString(ARG_TITLE);
            useCache = getArguments().getBoolean(ARG_USE_CACHE);
            highRisk = getArguments().getBoolean(ARG_HIGH_RISK);
            sourceId = getArguments().getString(ARG_SOURCE_ID);
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    /**
     * Drops items whose type equals a decoded constant, then consumes newsList, so it is empty on
     * return. An item whose overall index (i + startPosition) is odd becomes an AdSlot, and an
     * even index takes the next news item. For a refresh with 3 items: N S N S N. For an append to
     * 5 existing rows, startPosition 5 gives S N S N S N. The loop stops once the last news item
     * is taken, so the result always ends with news. Each call starts one ad load under a
     * timestamped key.
     */
    private List<IBasicCPUData> insertPlaceholders(boolean refresh, List<IBasicCPUData> newsList) {
        Iterator<IBasicCPUData> iterator = newsList.iterator();
        while (iterator.hasNext()) {
            IBasicCPUData data = iterator.next();
            if (decode("").equals(data.getType())) {
                iterator.remove();
            }
        }
        List<IBasicCPUData> processed = new ArrayList<>();
        // On a refresh the list is replaced, so counting starts at 0; otherwise it continues from
        // the adapter's current size so the odd/even alternation carries across pages.
        int startPosition = refresh ? 0 : newsAdapter.getItemCount();

        // Every other item becomes an ad slot
        for (int i = 0; !newsList.isEmpty(); i++) {
            if ((i + startPosition) % 2 != 0) {
                processed.add(new AdSlot());
            } else {
                processed.add(newsList.remove(0));
            }
        }

        loadAd(decode("") + System.currentTimeMillis());
        return processed;
    }

    /**
     * Packs every parameter into the arguments bundle; readArguments unpacks them in onCreate,
     * before cacheKey is built from sourceId.
     */
    public static NewsListFragment newInstance(int channelType, String title, boolean useCache, boolean highRisk, String sourceId, int position) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_HIGH_RISK, highRisk);
        args.putInt(ARG_CHANNEL_TYPE, channelType);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_USE_CACHE, useCache);
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_SOURCE_ID, sourceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks the visible rows and reports each matching CpuAdData once, guarded by its exposed
     * flag. When nothing is laid out the first position is RecyclerView.NO_POSITION (-1), and the
     * i >= 0 test ends the loop at once. The i < size test guards against a layout that runs ahead
     * of the adapter list.
     */
    private void reportExposure() {
        List<IBasicCPUData> newsList = newsAdapter.getItems();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();

        if (newsList == null) {
            return;
        }

        for (int i = firstVisible; i >= 0 && i <= lastVisible && i < newsList.size(); i++) {
            IBasicCPUData data = newsList.get(i);

            if (!(data instanceof CpuAdData)) {
                continue;
            }

            CpuAdData cpuData = (CpuAdData) data;
            // Only items whose sourceTag matches case-insensitively and that have not yet been
            // reported pass this check.
            if (!decode("").equalsIgnoreCase(cpuData.sourceTag) || cpuData.exposed) {
                continue;
            }

            cpuData.exposed = true;
            if (cpuData.getType().equalsIgnoreCase(adType)) {
                // highRisk + "" sends the flag as the text "true" or "false".
                AdStatsReporter.reportAdEvent(decode(highRisk ? "" : ""), highRisk + "", decode(""), false, cpuData.slotId);
            } else {
                AdStatsReporter.reportAdEvent(
                        decode(highRisk ? (cpuData.priority == 0 ? "" : "") : ""),
                        highRisk + "",
                        decode(""),
                        false,
                        cpuData.slotId
                );

                AdLoader.lastClickTime = System.currentTimeMillis();
            }
        }


    }

    private void refreshData() {
        feedController.refresh();
    }

    private void loadMoreData() {
        feedController.loadMore();
    }

    /**
     * Installs both listeners; the layout ends enabled after the two setEnabled calls.
     */
    private void setupRefreshListeners() {
        binding.refreshLayout.setOnRefreshListener(new RefreshListener());
        binding.refreshLayout.setEnabled(false);
        binding.refreshLayout.setOnLoadMoreListener(new LoadMoreListener());
        binding.refreshLayout.setEnabled(true);
    }

    /**
     * HotFragment's static fields are shared by every instance of this fragment. Because the test
     * uses <=, a tab that reaches the same depth as the current record takes it over.
     */
    private void recordPosition(int lastVisible) {
        if (HotFragment.maxRecordedPosition <= lastVisible) {
            HotFragment.maxRecordedPosition = lastVisible;
            HotFragment.recordedPosition = this.position;
        }
    }

    /**
     * Records scroll depth, then starts a fresh load for each visible AdSlot that still has no ad
     * and was loaded more than 5 minutes (300000 ms) ago. Each such slot starts its own load under
     * a new timestamped key.
     */
    private void refreshStaleAds() {
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        recordPosition(lastVisible);

        for (int i = layoutManager.findFirstVisibleItemPosition(); i >= 0 && i <= lastVisible; ++i) {
            IBasicCPUData data = newsAdapter.getItems().get(i);

            if (!(data instanceof AdSlot)) {
                continue;
            }

            AdSlot adSlot = (AdSlot) data;
            if (adSlot.getAd() == null && System.currentTimeMillis() - adSlot.getLoadTime() > 5 * 60 * 1000) {
                String key = decode("") + System.currentTimeMillis();
                loadAd(key);
            }
        }

    }

    /**
     * Both ends are inclusive. When nothing is laid out, both bounds are -1, so only -1 would
     * count as visible.
     */
    public boolean isPositionVisible(int position) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        return position >= firstVisiblePosition && position <= lastVisiblePosition;
    }

    /**
     * Builds a loader for this fragment's slot and starts it. On an error or a failure the key's
     * count goes up and loadAd is called again with the same key. With maxLoadCount 3: failures 1
     * and 2 retry, and failure 3 makes the count 3, which is not below 3, so the key is removed
     * and no fourth attempt is made.
     */
    public void loadAd(final String key) {
        // A retry re-enters with the same key, so an existing count is kept and only a new key
        // starts at 0.
        if (adRetryCounts.get(key) == null) {
            adRetryCounts.put(key, 0);
        }
        SyncFLAdLoader adLoader = new SyncFLAdLoader.c(BoostApplication.getInstance())
                .h(this)
                .f(DisplayUtils.getAdWidth())
                .i(decode(""))
                .d(decode(""))
                .c(maxLoadCount)
                .j(sourceId + AD_SLOT_SUFFIX)
                .a();

        adLoader.x(new AdLoadListener3() {
            @Override
            public void onAdLoadError(AdInfo info) {
                super.onAdLoadError(info);
                adRetryCounts.put(key, adRetryCounts.get(key) + 1);
                if (adRetryCounts.get(key) < maxLoadCount) {
                    loadAd(key);
                } else {
                    adRetryCounts.remove(key);
                }
            }

            @Override
            public void onAdLoadEnd(boolean isAllSuccess) {
                super.onAdLoadEnd(isAllSuccess);
                // The view is gone, so the layout manager and adapter no longer describe anything
                // on screen.
                if (getView() == null) {
                    return;
                }
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Visible AdSlots that are still empty are marked changed so the adapter rebinds
                // them and can show the newly loaded ad.
                for (int i = firstVisible; i >= 0 && i <= lastVisible; ++i) {
                    List<IBasicCPUData> newsList = newsAdapter.getItems();
                    if (newsList.size() > 0) {
                        IBasicCPUData data = newsList.get(i);
                        if (data instanceof AdSlot) {
                            if (((AdSlot) data).getAd() == null) {
                                newsAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdLoadFailed(AdInfo info) {
                super.onAdLoadFailed(info);
                // Unlike onAdLoadError, this path stops retrying once the view is gone.
                if (getView() == null) {
                    return;
                }
                adRetryCounts.put(key, adRetryCounts.getOrDefault(key, 0) + 1);
                if (adRetryCounts.get(key) < maxLoadCount) {
                    loadAd(key);
                } else {
                    adRetryCounts.remove(key);
                }
            }
        });
        adLoader.s();
    }

    @Override
    public void onFeedAttached() {
        FeedUtils.attachCallback(this);
    }

    /**
     * Hides the empty and loading views, then either replaces the list (first page) or appends to
     * it (later pages). When the controller has no more pages, the recommend channel posts a
     * HotRefreshEvent and the arrow animation plays.
     */
    @Override
    public void onDataLoaded(List<IBasicCPUData> newsList) {
        binding.emptyView.setVisibility(View.GONE);
        binding.loadingView.hide();
        if (binding.emptyDataView.getVisibility() == View.VISIBLE) {
            binding.emptyDataView.setVisibility(View.GONE);
            binding.refreshLayout.setEnableRefresh(true);
        }

        if (newsList.size() > 0) {
            // The copy is cached first because insertPlaceholders empties newsList.
            SessionManager.getInstance().saveItems(cacheKey, new ArrayList<>(newsList));
            List<IBasicCPUData> processed = insertPlaceholders(feedController.getPage() == startPage, newsList);
            newsAdapter.updateItems(processed, false, feedController.getPage() == startPage);
            refreshing = false;
        } else if (feedController.getPage() > startPage) {
            binding.refreshLayout.finishRefresh();
        }
        loading = false;


        if (feedController.hasMore()) {
            binding.refreshLayout.finishLoadMore();
        }


        binding.refreshLayout.finishRefresh();
        if (!feedController.hasMore()) {
            if (channelType == ChannelType.CHANNEL_RECOMMEND.channelId) {
                EventBus.getInstance().post(new HotRefreshEvent());
            }
            if (animatorSet == null) {
                // The arrow slides from 85 dp to 45 dp over 500 ms, holds for 1000 ms, then moves
                // to -45 over 500 ms.
                slideInAnimator = ObjectAnimator.ofFloat(binding.arrowView, decode(""), DisplayUtils.dpToPx(BoostApplication.getInstance().getApplicationContext(), 85), DisplayUtils.dpToPx(BoostApplication.getInstance().getApplicationContext(), 45));
                slideInAnimator.setDuration(500);
                slideOutAnimator = ObjectAnimator.ofFloat(binding.arrowView, decode(""), DisplayUtils.dpToPx(BoostApplication.getInstance().getApplicationContext(), 45), -45);
                slideOutAnimator.setStartDelay(1000);
                slideOutAnimator.setDuration(500);
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(slideInAnimator, slideOutAnimator);
            } else {
                // Jumps a still-running sequence to its end so the following start plays it from
                // the beginning.
                animatorSet.end();
            }
            animatorSet.start();
        }

    }

    /**
     * A failure on the first page resets the page counter. If caching is on and cached items
     * exist, it returns early and keeps that list on screen. Otherwise it shows the empty-data
     * view and disables pull-to-refresh until that view is clicked. Setting refreshing to true
     * makes the next listener call close the stale indicator before it reloads.
     */
    @Override
    public void onLoadFailed() {
        if (feedController.getPage() == startPage) {
            feedController.resetPage();
            loading = false;
            refreshing = true;
            binding.refreshLayout.finishRefresh();
            if (useCache && SessionManager.getInstance().getItems(cacheKey).size() > 0) {
                return;
            }
            binding.emptyDataView.setVisibility(View.VISIBLE);
            binding.refreshLayout.setEnableRefresh(false);
        }
        loading = false;
        refreshing = true;
        binding.refreshLayout.finishRefresh();
        if (feedController.hasMore()) {
            binding.refreshLayout.finishLoadMore();
        }

        // The toast appears only when the failure comes with no network connection.
        if (!NetworkUtils.isNetworkAvailable(BoostApplication.getInstance())) {
            Toaster.show(BoostApplication.getInstance().getString(R.string.network_unavailable_text));
        }
    }


    @Override
    public String getAdSlotKey() {
        // Must match the key passed to the loader builder in loadAd.
        return sourceId + AD_SLOT_SUFFIX;
    }


    @Override
    public void onClick(View view) {
        // ClickGuard drops rapid repeat clicks, so a burst of taps starts at most one reload.
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        if (view.getId() == R.id.emptyDataIvViewNewsListFragment) {
            refreshData();
        }
    }

    /**
     * Re-enables pull-to-refresh and ignores the gesture while a load is running. After a failed
     * load it first closes the stale indicator, then marks a load in flight and asks the
     * controller for the first page again.
     */
    public class RefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            binding.refreshLayout.setEnableRefresh(true);
            if (loading) {
                return;
            }
            if (refreshing) {
                binding.refreshLayout.finishRefresh();
            }
            loading = true;
            refreshing = false;
            refreshData();
        }
    }

    /**
     * Same gating as RefreshListener, but it closes the load-more indicator and requests the next
     * page.
     */
    public class LoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            binding.refreshLayout.setEnabled(true);
            if (loading) {
                return;
            }
            if (refreshing) {
                binding.refreshLayout.finishLoadMore();
            }
            loading = true;
            refreshing = false;
            loadMoreData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // The arguments must be read first, because the key is built from sourceId.
        cacheKey = sourceId + hashCode();

        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_list, container, false);
        binding = FragmentNewsListBinding.bind(view);
        // The controller is built from channelType, which onCreate has already read, and it calls
        // back into this fragment.
        feedController = new FeedController(getContext(), channelType, new FeedController.FeedListener(this));
        binding.setController(feedController);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this instance's cached list so the singleton does not keep it after the fragment
        // is destroyed.
        SessionManager.getInstance().removeItems(cacheKey);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the visibility and scroll flags and sets needRefresh, so the next resume may
     * auto-refresh if the data is older than two minutes. The controller is paused as well.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        userScrolled = false;
        hasScrolled = false;
        pageVisible = false;
        needRefresh = true;
        feedController.pause();
    }

    @Override
    public void onShowUi() {
        super.onShowUi();
        // Every time the UI is shown, the first page is requested again.
        refreshData();
    }


    @Override
    public void onInitViews() {
        super.onInitViews();
        // The scene rule is chosen by risk level; when the rule is missing, riskEnabled keeps its
        // current value.
        if (highRisk) {
            SceneConfig.SceneRule scene = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.MEDIUM_RISK);
            if (scene != null) {
                riskEnabled = scene.isAllowed();
            }
        } else {
            SceneConfig.SceneRule firstLevelScene = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.NO_RISK);
            if (firstLevelScene != null) {
                riskEnabled = firstLevelScene.isAllowed();
            }
        }
        newsAdapter = new NewsFeedAdapter(getActivity(), this, sourceId);
        // Ad rows are enabled in the adapter only for high-risk channels.
        newsAdapter.setAdEnabled(highRisk);

        if (useCache) {
            // A copy is passed because insertPlaceholders empties the list it receives, and the
            // cached list must stay intact.
            List<IBasicCPUData> newsList = new ArrayList<>(SessionManager.getInstance().getItems(cacheKey));

            if (newsList.size() > 0) {
                List<IBasicCPUData> processed = insertPlaceholders(feedController.getPage() == startPage, newsList);
                newsAdapter.updateItems(processed, true, false);
            }
        }
        newsAdapter.setListener(() -> loadMoreData());
        binding.emptyDataView.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(newsAdapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change reports newly visible ads; only settling into idle
                // checks for stale ad slots.
                userScrolled = true;
                reportExposure();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshStaleAds();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        RecyclerView.ItemAnimator itemAnimator = new NoFlickerItemAnimator();
        itemAnimator.setChangeDuration(800);
        binding.recyclerView.setItemAnimator(itemAnimator);
        setupRefreshListeners();
    }

    /**
     * Hides the placeholders if rows exist, rechecks stale ads and saves the tab position. Since
     * && binds tighter than ||, it auto-refreshes when sourceId matches the decoded constant, or
     * when the last refresh is over 2 minutes (120000 ms) old and needRefresh is set. Example: on
     * a first resume needRefresh is false, so only the sourceId match can trigger a refresh; after
     * a pause and 3 minutes, it refreshes.
     */
    @Override
    public void onResumeUi() {
        super.onResumeUi();
        if (!newsAdapter.getItems().isEmpty()) {
            binding.emptyView.setVisibility(View.GONE);
            binding.loadingView.hide();
        }
        refreshStaleAds();
        StatsManager.getInstance(getContext()).saveValue(decode(""), position + "");
        pageVisible = true;
        if (decode("").equals(sourceId) || System.currentTimeMillis() - feedController.getLastRefreshTime() > 2 * 60 * 1000 && needRefresh) {
            binding.refreshLayout.autoRefresh();
        }

    }
}
