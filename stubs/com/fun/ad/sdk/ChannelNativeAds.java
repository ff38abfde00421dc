/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

public class ChannelNativeAds
{
    public interface GdtADStatusChangeListener
    {
        void onADStatusChanged(Object gdtAdData);
    }

    public Object csjNative;
    public Object ksNative;
    public Object baiduNative;
    public Object gdtNative;
    private GdtADStatusChangeListener gdtADStatusChangeListener;

    public GdtADStatusChangeListener getGdtADStatusChangeListener()
    {
        return gdtADStatusChangeListener;
    }

    public void setGdtADStatusChangeListener(GdtADStatusChangeListener listener)
    {
        gdtADStatusChangeListener = listener;
    }
}
