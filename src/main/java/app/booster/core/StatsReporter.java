/*
 * Builds small JSON payloads for named events and hands them to StatsManager's sendJson through
 * send, using the context from AppContextHolder. json starts a one-key object and put adds keys to
 * it. Each returns the same object, so the steps chain.
 */
package app.booster.core;

import org.json.JSONException;
import org.json.JSONObject;

/** Scene and page events, stored through StatsManager (which uploads them when due). */
public class StatsReporter
{
    public static void report(String event)
    {
        send(event, new JSONObject());
    }

    public static void report(String event, boolean fromScreenSaver)
    {
        send(event, json("from_screen_saver", fromScreenSaver));
    }

    public static void report(String event, boolean fromScreenSaver, String placement)
    {
        JSONObject json = json("from_screen_saver", fromScreenSaver);
        put(json, "placement", placement);
        send(event, json);
    }

    public static void report(String event, String page, String action)
    {
        JSONObject json = json("page", page);
        put(json, "action", action);
        send(event, json);
    }

    public static void reportWindow(String window, boolean fromScreenSaver)
    {
        // The window name itself becomes the event name, and from_screen_saver is the only data.
        report(window, fromScreenSaver);
    }

    public static void reportSceneShow(String orderType, String sid)
    {
        // The order type becomes the event name: reportSceneShow("a", "s1") sends event "a" with
        // {"page":"s1","action":"show"}.
        report(orderType, sid, "show");
    }

    public static void reportEvent(String event, String sid, String scene)
    {
        JSONObject json = json("sid", sid);
        put(json, "scene", scene);
        send(event, json);
    }

    static JSONObject json(String key, Object value)
    {
        return put(new JSONObject(), key, value);
    }

    static JSONObject put(JSONObject json, String key, Object value)
    {
        // A failing put is ignored, so the event is still sent, just without that key.
        try
        {
            json.put(key, value);
        }
        catch (JSONException ignored)
        {
        }
        return json;
    }

    static void send(String event, JSONObject json)
    {
        StatsManager.getInstance(AppContextHolder.getContext()).sendJson(event, json);
    }
}
