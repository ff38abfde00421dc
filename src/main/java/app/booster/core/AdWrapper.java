/*
 * Holds one loaded native ad of either SDK type; the constructor used decides which, and the other
 * field stays null.
 */
package app.booster.core;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;

/** A feed slot's loaded native ad, of either Fun ad type. */
public class AdWrapper
{
    private final FunNativeAd2 nativeAd2;
    private final FunNativeAd nativeAd;

    public AdWrapper(FunNativeAd2 nativeAd2)
    {
        this.nativeAd2 = nativeAd2;
        this.nativeAd = null;
    }

    public AdWrapper(FunNativeAd nativeAd)
    {
        this.nativeAd2 = null;
        this.nativeAd = nativeAd;
    }

    public FunNativeAd2 getNativeAd2()
    {
        return nativeAd2;
    }

    public FunNativeAd getNativeAd()
    {
        return nativeAd;
    }
}
