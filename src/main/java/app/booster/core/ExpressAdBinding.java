package app.booster.core;

import android.view.View;
import android.view.ViewGroup;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeAdInflater;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/** The view an express (SDK-rendered) ad is shown in. */
public class ExpressAdBinding
{
    public final View view;

    public ExpressAdBinding(View view)
    {
        this.view = view;
    }

    /** Shows an express ad in a container of a feed row. */
    public static class ExpressBinder implements FunNativeAdInflater
    {
        private final NativeAdContainer container;

        public ExpressBinder(FunNativeAd2 ad, NativeAdContainer container)
        {
            this.container = container;
        }

        @Override
        public ViewGroup getAdContainer(FunNativeAd nativeAd)
        {
            return container;
        }

        @Override
        public NativeAdContainer getGdtAdContainer(FunNativeAd nativeAd)
        {
            return container;
        }
    }
}
