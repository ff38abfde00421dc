/*
 * Collects report fields into a JSON body. submit() turns the body into text under the "body"
 * parameter and passes it to HttpSender with an empty ParamMap and no callback.
 */
package app.booster.core;

import org.json.JSONException;
import org.json.JSONObject;

/** An ad-SDK report being built; submit() hands it to HttpSender (which reports to no server). */
public class ReportRequest
{
    public JSONObject body = new JSONObject();

    /**
     * Unlike putString, a JSONException here goes to the caller instead of being reported and
     * swallowed.
     */
    public ReportRequest putInt(String key, int value) throws JSONException
    {
        body.put(key, value);
        return this;
    }

    public ReportRequest putString(String key, String value)
    {
        try
        {
            body.put(key, value);
        }
        catch (JSONException e)
        {
            ExceptionReporter.report(e);
        }
        return this;
    }

    public void submit()
    {
        ParamMap params = new ParamMap();
        params.put("body", body.toString());
        HttpSender.send(new EventRequest(null, new ParamMap(), params), null);
    }
}
