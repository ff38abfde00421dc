/*
 * Relays full-screen ad events to a scene activity held only through a weak reference, so a
 * pending ad does not keep a finished activity alive. Closing the ad finishes the activity,
 * showing it reports a statistic with the placement, and clicks are passed to AdCallbacks.
 */
package app.booster.core;

import java.lang.ref.WeakReference;

public class FullScreenAdListener<T extends SceneActivityBase> implements AdManager.AdListener {
    public final WeakReference<T> ref;
    private final String placement;

    public FullScreenAdListener(T activity, String placement) {
        this.ref = new WeakReference<>(activity);
        this.placement = placement;
    }

    @Override
    public void onAdLoaded() {}

    @Override
    public void onAdClose() {
        T activity = ref.get();
        if (activity == null) return;
        activity.finish();
    }

    @Override
    public void onAdClicked() {
        AdCallbacks.onAdClicked(this);
    }

    @Override
    public void onShow() {
        T activity = ref.get();
        if (activity == null) return;

        StatsReporter.report(activity.orderType + "_fullScreen", activity.fromScreenSaver, placement);
    }

    @Override
    public void onError(String message) {}
}
