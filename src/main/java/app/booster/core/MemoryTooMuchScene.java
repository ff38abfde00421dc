/*
 * Scene that fires when memory use is high and the configured current flow is the memory one.
 * canShow sets orderType and checks the memory ratio. launchFlow picks an ad slot and flow variant
 * by weight, packs the choices into a Bundle, and starts a FlowLauncher. The launcher calls back
 * onFlowStart, which opens one of two activities chosen from that Bundle, or onFlowFailed, which
 * falls back.
 */
package app.booster.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.xxxy.domestic.activity.JPFlowStartActivity;
import com.xxxy.domestic.activity.JPOrderMTMActivity;

// 内存占用多
public class MemoryTooMuchScene extends BaseScene {

    @Override
    public boolean canShow() {
        // orderType is set here as a side effect, so launchFlow and onFlowStart must run after
        // canShow.
        orderType = "memory_too_much";
        return isMemoryTooMuch(context);
    }

    @NonNull
    @Override
    public String getSceneType() {
        return "memory_too_much";
    }

    @Override
    public void launchFlow() {
        StatsReporter.report(orderType, false);

        AdManager adManager = AdManager.getInstance(context);
        boolean isSelfRenderAd = SceneAdConfigManager.getInstanceStatic().getSceneAdType() == 1;

        AdConfig config = adManager.getConfig();
        // The second value of the pair chooses the variant: 0 means a video ad, 2 means the new
        // flow, and any other value means neither.
        Pair<String, Integer> weightedPair = SceneAdConfigManager.pickWeightedSceneExt(orderType, config.primaryWeights, config.secondaryWeights);
        String adSlotId = weightedPair.first;
        boolean useVideoAd = weightedPair.second == 0;
        boolean isNewFlow = weightedPair.second == 2;
        // When an ad is already available and this is not the new flow, the extra tag is left
        // empty. Otherwise the tag comes from the self-render or normal config, following
        // getSceneAdType.
        boolean shouldHideAd = adManager.isAdAvailable() && !isNewFlow;
        String extraTag = shouldHideAd ? "" : (isSelfRenderAd ? config.selfRenderExtraTag : config.extraTag);

        Bundle extra = new Bundle();
        extra.putBoolean("scene:extra:use_video_ad", useVideoAd);
        extra.putBoolean("scene:extra:is_new_flow", isNewFlow);

        SceneParams params = new SceneParams(context, adSlotId, orderType, extra, extraTag, isSelfRenderAd);
        FlowLauncher launcher = new FlowLauncher(params, flowListener, flowErrorListener);
        launcher.start(useVideoAd);
    }

    @Override
    public void onFlowFailed(SceneParams params) {
        fallback();
    }

    @Override
    public void onFlowStart(SceneParams params) {
        Bundle extra = params.getExtra();
        // Reads back the flag that launchFlow stored, so the activity follows the weighted pick
        // made there.
        Class<?> activityClass = extra.getBoolean("scene:extra:is_new_flow")
                ? JPFlowStartActivity.class
                : JPOrderMTMActivity.class;
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("show_order_type", orderType);
        intent.putExtras(extra);
        AdManager.getInstance(context).getAdDisplay().startAdActivity(context, activityClass, intent);
    }

    /**
     * 判断内存占用是否过多（可用内存不超过总内存的50%），且当前流程为内存占用多
     */
    private boolean isMemoryTooMuch(Context context) {
        long totalMemory = MemoryInfoProvider.get(context).getTotalMemory();
        long availableMemory = MemoryInfoProvider.get(context).getAvailableMemory();
        // The float cast avoids integer division. For example, 1800 available of 4000 total gives
        // 0.45, which counts as over-used. A total of 0 gives Infinity or NaN, so the result is
        // false.
        boolean memoryOverUsed = availableMemory / (float) totalMemory <= 0.5f;
        String currentFlow = FlowConfig.getCurrentFlow();
        return memoryOverUsed && "memory_too_much".equals(currentFlow);
    }
}
