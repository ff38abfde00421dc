package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush SDK entry point: initialising does nothing, as no push server is reached. */
public class JPushInterface
{
    public static void setDebugMode(boolean debug)
    {
    }

    public static void init(Context context)
    {
    }
}
