/** Stand-in for the Umeng analytics SDK: events go nowhere; nothing is sent. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent
{
    public static void onEvent(Context context, String eventId, Map<String, String> values)
    {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values)
    {
    }
}
