/** Stand-in for the Fun ad SDK (com.fun.ad.sdk): no ad ever fills. */
package com.fun.ad.sdk;

import android.content.Context;

public class FunAdSdk
{
    private static Context appContext;
    private static final FunAdFactory FACTORY = new FunAdFactory();

    public static void init(Context context)
    {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    public static FunAdFactory getAdFactory()
    {
        return FACTORY;
    }

    /** No platform is configured: empty. */
    public static String getPlatformId(String platform)
    {
        return "";
    }
}
