package app.booster.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A scene of the scene engine: canShow decides, launchFlow draws the ad slot and starts a FlowLauncher, which calls
 * onFlowStart (open the page) or onFlowFailed.
 */
public abstract class BaseScene
{
    public interface FlowListener
    {
        void onFlowStart(SceneParams params);
    }

    public interface FlowErrorListener
    {
        void onFlowFailed(SceneParams params);
    }

    public Context context;
    public String orderType;
    public final FlowListener flowListener = this::onFlowStart;
    public final FlowErrorListener flowErrorListener = this::onFlowFailed;

    public abstract boolean canShow();

    @NonNull
    public abstract String getSceneType();

    public abstract void launchFlow();

    public abstract void onFlowFailed(SceneParams params);

    public abstract void onFlowStart(SceneParams params);

    /** The flow was refused: the scene shows nothing and the current flow ends. */
    public void fallback()
    {
        AppLogger.log("BaseScene", "order:" + getSceneType() + ", flow refused");
        FlowConfig.setCurrentFlow("");
    }
}
