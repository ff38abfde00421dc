package app.booster.core;

/**
 * Runs the checks before a scene page: the scene switch before its cut-off time, the new-user protection window,
 * then the scene's own count limit and interval (memory_too_much). It calls the flow listener when the page may
 * open (and counts the show), else the error listener.
 */
public class FlowLauncher
{
    private final SceneParams params;
    private final BaseScene.FlowListener flowListener;
    private final BaseScene.FlowErrorListener flowErrorListener;

    public FlowLauncher(SceneParams params, BaseScene.FlowListener flowListener, BaseScene.FlowErrorListener flowErrorListener)
    {
        this.params = params;
        this.flowListener = flowListener;
        this.flowErrorListener = flowErrorListener;
    }

    public void start(boolean useVideoAd)
    {
        SceneAdConfigManager manager = SceneAdConfigManager.getInstanceStatic();
        manager.checkDataClearStatus();
        if (manager.isSceneEnabledNow() && !manager.isNewUserWithinProtectWindow(DefaultConfigValues.newUserProtectMinutes)
                && sceneAllows(manager, useVideoAd))
        {
            countShow(manager, useVideoAd);
            flowListener.onFlowStart(params);
        }
        else
        {
            flowErrorListener.onFlowFailed(params);
        }
    }

    private boolean sceneAllows(SceneAdConfigManager manager, boolean useVideoAd)
    {
        if ("memory_too_much".equals(params.orderType))
        {
            return manager.isMemoryTooMuchCountBelowLimit() && manager.isMemoryTooMuchIntervalPassed()
                    && (!useVideoAd || manager.isMemoryTooMuchVideoBelowLimit());
        }
        return true;
    }

    private void countShow(SceneAdConfigManager manager, boolean useVideoAd)
    {
        if ("memory_too_much".equals(params.orderType))
        {
            manager.increaseMemoryTooMuchCount();
            manager.recordMemoryTooMuchLastShowTime();
            if (useVideoAd)
            {
                manager.increaseMemoryTooMuchVideoAdCount();
            }
        }
    }
}
