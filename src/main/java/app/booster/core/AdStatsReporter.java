/*
 * Turns feed ad events into JSON records sent through StatsManager under the event name. Each
 * public method fills the same five fields (placement, slot, type, high_risk and an optional
 * detail), and send builds and sends the record.
 */
package app.booster.core;

import com.app.booster.app.BoostApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** Statistics of the feed's ads: request, show, click, error and the content SDK's ad events. */
public final class AdStatsReporter
{
    private AdStatsReporter()
    {
    }

    public static void reportRequest(String placement, String slot, String type, boolean highRisk)
    {
        send("ad_request", placement, slot, type, highRisk, null);
    }

    public static void reportShow(String placement, String slot, String type, boolean highRisk, int index)
    {
        send("ad_show", placement, slot, type, highRisk, String.valueOf(index));
    }

    public static void reportClick(String placement, String slot, String type)
    {
        send("ad_click", placement, slot, type, false, null);
    }

    public static void reportError(String message, String placement, String slot, String type, boolean highRisk,
            int code)
    {
        // The detail joins the code and the message with a space: code 3 with message timeout
        // gives "3 timeout".
        send("ad_error", placement, slot, type, highRisk, code + " " + message);
    }

    public static void reportAdEvent(String event, String risk, String type, boolean clicked, String slotId)
    {
        // The fields are remapped: the event name goes in placement and slotId in slot. risk is
        // parsed, so only "true" in any letter case sets high_risk, and clicked becomes the
        // detail.
        send("ad_event", event, slotId, type, Boolean.parseBoolean(risk), String.valueOf(clicked));
    }

    private static void send(String event, String placement, String slot, String type, boolean highRisk,
            String detail)
    {
        JSONObject json = new JSONObject();
        try
        {
            // putOpt skips a null detail, so request and click records carry no detail key.
            json.put("placement", placement).put("slot", slot).put("type", type).put("high_risk", highRisk)
                    .putOpt("detail", detail);
        }
        catch (JSONException ignored)
        {
        }
        // The record is sent even if a put failed, with whatever fields were added before the
        // failure.
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(event, json);
    }
}
