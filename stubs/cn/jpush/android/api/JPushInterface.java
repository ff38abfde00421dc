package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush SDK entry point: initialising does nothing, as no push server is reached. */
public class JPushInterface
{
    private static boolean debugMode;

    public static void setDebugMode(boolean debug)
    {
        debugMode = debug;
    }

    public static void init(Context context)
    {
    }
}
