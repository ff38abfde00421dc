/** Stand-in for the GDT SDK's native ad data: no ad fills, so no instance is ever made by the stand-ins. */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData
{
    void setNativeAdEventListener(NativeADEventListener listener);
}
