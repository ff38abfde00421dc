/*
 * Supplies empty bodies for the three download-tips dialog callbacks, leaving the other
 * splash-screen listener methods to subclasses.
 */
package app.booster.core;

import com.kwad.sdk.api.KsSplashScreenAd;

public abstract class SplashAdListenerAdapter implements KsSplashScreenAd.SplashScreenAdInteractionListener {

    @Override
    public void onDownloadTipsDialogCancel() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }
}
