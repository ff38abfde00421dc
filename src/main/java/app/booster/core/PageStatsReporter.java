/*
 * Turns page and click actions into named events with a small JSON payload, passing each to
 * StatsReporter.send; one shared instance serves every caller.
 */
package app.booster.core;

import org.json.JSONObject;

import static app.booster.core.StatsReporter.json;
import static app.booster.core.StatsReporter.put;
import static app.booster.core.StatsReporter.send;

/** Click and page events of the main pages, stored through StatsManager. */
public class PageStatsReporter
{
    private static final PageStatsReporter INSTANCE = new PageStatsReporter();

    public static PageStatsReporter getInstance()
    {
        return INSTANCE;
    }

    public void report(String event)
    {
        // Sent with an empty payload.
        send(event, new JSONObject());
    }

    public void reportValue(String event)
    {
        report(event);
    }

    public void reportClick(String target)
    {
        // The event name is always "click", with target as the only field.
        send("click", json("target", target));
    }

    public void reportEvent(String event, String page)
    {
        send(event, json("page", page));
    }

    public void reportButtonClick(String event, String button, String text, String page)
    {
        // ("tap", "clean", "Clean", "home"), for example, sends "tap" with button "clean", text
        // "Clean" and page "home".
        JSONObject json = json("button", button);
        put(json, "text", text);
        put(json, "page", page);
        send(event, json);
    }

    public void reportEventWithSource(String event, String action, String source, String page)
    {
        // Same shape as a button click, with the keys action, source and page.
        JSONObject json = json("action", action);
        put(json, "source", source);
        put(json, "page", page);
        send(event, json);
    }
}
