package app.booster.core;

import org.json.JSONException;
import org.json.JSONObject;

/** Click and page events of the main pages, stored through StatsManager. */
public class StatsReporter2
{
    private static final StatsReporter2 INSTANCE = new StatsReporter2();

    public static StatsReporter2 getInstance()
    {
        return INSTANCE;
    }

    public void report(String event)
    {
        send(event, new JSONObject());
    }

    public void reportValue(String event)
    {
        report(event);
    }

    public void reportClick(String target)
    {
        send("click", json("target", target));
    }

    public void reportEvent(String event, String page)
    {
        send(event, json("page", page));
    }

    public void reportButtonClick(String event, String button, String text, String page)
    {
        JSONObject json = json("button", button);
        put(json, "text", text);
        put(json, "page", page);
        send(event, json);
    }

    public void reportEventWithSource(String event, String action, String source, String page)
    {
        JSONObject json = json("action", action);
        put(json, "source", source);
        put(json, "page", page);
        send(event, json);
    }

    private static JSONObject json(String key, String value)
    {
        return put(new JSONObject(), key, value);
    }

    private static JSONObject put(JSONObject json, String key, String value)
    {
        try
        {
            json.put(key, value);
        }
        catch (JSONException ignored)
        {
        }
        return json;
    }

    private static void send(String event, JSONObject json)
    {
        StatsManager.getInstance(AppContextHolder.getContext()).sendJson(event, json);
    }
}
