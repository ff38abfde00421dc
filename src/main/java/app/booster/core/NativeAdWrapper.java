/*
 * Wraps a native ad loader for one ad unit and forwards view registration and readiness checks to
 * it. Once destroy releases and drops the loader, the other methods act as if no ad is loaded.
 */
package app.booster.core;

import android.content.Context;
import android.view.View;

import com.olsspace.AdWrapper;
import com.olsspace.TTPBMediaView;

public class NativeAdWrapper implements AdWrapper {
    public NativeAdLoader adLoader;
    public AdContainer mediaAd;

    public NativeAdWrapper(Context context, String adUnitId) {
        adLoader = new NativeAdLoader(context, adUnitId);
        adLoader.listener = new AdLoadListener(this);
    }

    public void destroy() {
        // Exceptions thrown while releasing are swallowed, so destroy does not pass them on to the
        // caller.
        try {
            NativeAdLoader loader = adLoader;
            if (loader != null) {
                loader.release();
                adLoader = null;
            }
            if (mediaAd != null) {
                mediaAd = null;
            }
        } catch (Exception e) {
        }
    }

    public void registerView(View view, TTPBMediaView mediaView) {
        if (adLoader != null) {
            adLoader.registerView(view, mediaView);
        }
    }

    public String getLoadType() {
        NativeAdLoader loader = adLoader;
        // Reads adInfo only when the loader reports ready; otherwise it returns an empty string.
        return (loader != null && loader.isReady()) ? loader.adInfo.getLoad_type() : "";
    }

    public boolean isReady() {
        return adLoader != null && adLoader.isReady();
    }
}
