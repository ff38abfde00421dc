/*
 * Connects one GDT unified native ad to the FunAdSdk native-ad interface, showing it either as a
 * custom layout in the caller's container or as an express view. Each bridge creates a single
 * GdtAdHolder from the channel, and both show paths reuse it. Each show call replaces the holder's
 * status listener before the ad is rendered. In the express path the holder also becomes the ad's
 * event listener.
 */
package app.booster.core;

import android.app.Activity;
import android.view.View;

import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.CustomInflater;
import com.fun.ad.sdk.ExpressInflater;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.channel.model.gdt.GDTNativeUnifiedVideoView;
import com.fun.ad.sdk.internal.api.BaseNativeAd2;
import com.fun.ad.sdk.internal.api.FunNativeAd2Bridger;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class NativeAdBridge implements FunNativeAd2Bridger {
    public final GdtNativeChannel channel;
    public final String placementId;
    public final NativeUnifiedADData nativeAd;
    public final GdtNativeChannel.GdtAdHolder adHolder;
    public final AdPlacementConfig config;

    public NativeAdBridge(GdtNativeChannel channel, NativeUnifiedADData nativeAd, String placementId, AdPlacementConfig config) {
        this.channel = channel;
        this.nativeAd = nativeAd;
        this.placementId = placementId;
        this.config = config;
        // Creating it as an inner instance ties the holder to this channel; every show call on
        // this bridge shares the same holder.
        this.adHolder = channel.new GdtAdHolder(nativeAd, placementId);
    }

    @Override
    public View createExpressView(Object o) {
        // The object argument must be a NativeUnifiedADData, or this cast throws
        // ClassCastException.
        NativeUnifiedADData nativeAd = (NativeUnifiedADData) o;
        return channel.buildExpressView(FunAdSdk.getAppContext(), nativeAd);
    }

    @Override
    public void showCustom(Activity activity, CustomInflater inflater, String dspId, Object o, BaseNativeAd2 baseNativeAd, FunAdInteractionListener listener) {
        NativeUnifiedADData nativeAd = (NativeUnifiedADData) o;
        // A caller-supplied status listener is wrapped together with the bridge and the ad. With
        // none, the field is cleared so a listener set by an earlier show call does not stay
        // active.
        ChannelNativeAds.GdtADStatusChangeListener userStatusListener = config.nativeAds.getGdtADStatusChangeListener();
        if (userStatusListener != null) {
            adHolder.statusListener = new GdtStatusChangeForwarder(this, userStatusListener, nativeAd);
        } else {
            adHolder.statusListener = null;
        }
        channel.bindCustom(nativeAd, dspId, inflater.getGdtNativeAdContainer(), config.sdkConfig, inflater.getClickViews(), adHolder, listener);
    }

    @Override
    public void showExpress(Activity activity, ExpressInflater inflater, String dspId, Object o, BaseNativeAd2 baseNativeAd, FunAdInteractionListener listener) {
        NativeUnifiedADData nativeAd = (NativeUnifiedADData) o;
        com.fun.module.gdt.x expressView = (com.fun.module.gdt.x) inflater.getExpressView();
        // The channel starts the show first. The holder then gets an express-specific status
        // listener and is registered as the ad's event listener. The view is bound to the ad last,
        // and the inflater runs after that.
        channel.expressHelper.startShow(nativeAd, dspId, GdtNativeChannel.adContainerOf(channel), adHolder, listener);
        adHolder.statusListener = new ExpressAdStatusListener(this, expressView, nativeAd);
        // Only video express views get a click listener for the video area.
        if (expressView instanceof GDTNativeUnifiedVideoView) {
            ((GDTNativeUnifiedVideoView) expressView).setVideoOnClickListener(new VideoClickListener(channel));
        }
        nativeAd.setNativeAdEventListener(adHolder);
        expressView.a(nativeAd);
        inflater.inflate();
    }
}
