/*
 * Records app events through StatsManager, using the holder's application context. Plain events
 * are saved with the value 1; events with parameters are sent as JSON.
 */
package app.booster.core;

import org.json.JSONObject;

import java.util.Map;

/** Milestone and page events, stored through StatsManager. */
public class Analytics
{
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance()
    {
        return INSTANCE;
    }

    private static StatsManager stats()
    {
        // Fetched on each call, so every event uses whatever context AppContextHolder holds at
        // that moment.
        return StatsManager.getInstance(AppContextHolder.getContext());
    }

    public void logEvent(String event)
    {
        stats().saveValue(event, "1");
    }

    public void trackEvent(String event)
    {
        logEvent(event);
    }

    public void trackEventWithParams(String event, Map<String, Object> params)
    {
        stats().sendJson(event, new JSONObject(params));
    }

    public void onPermissionGranted()
    {
        logEvent("permission_granted");
    }

    /** Uploads the stored events when an upload is due. */
    public void flush()
    {
        stats().flushIfDue();
    }
}
