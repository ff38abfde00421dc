/** Stand-in for the Umeng analytics SDK: events are kept in memory on this device; nothing is sent. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent
{
    /** Event ids recorded since start, in order. */
    public static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId, Map<String, String> values)
    {
        EVENTS.add(eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values)
    {
        EVENTS.add(eventId);
    }
}
