/** Stand-in for the Kuaishou ad SDK's splash ad type (only its listener is used). */
package com.kwad.sdk.api;

public interface KsSplashScreenAd
{
    interface SplashScreenAdInteractionListener
    {
        void onDownloadTipsDialogCancel();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogShow();
    }
}
