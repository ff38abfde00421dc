/*
 * Creates ReportRequest objects pre-filled with the app's package name under "pkg". It also builds
 * report bodies that hold a kind under "type" and, when the payload carries download info, the
 * download's name under "name".
 */
package app.booster.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Starts ad-SDK reports. */
public final class EventReporter
{
    private EventReporter()
    {
    }

    public static ReportRequest obtain(Context context)
    {
        ReportRequest request = new ReportRequest();
        request.putString("pkg", context.getPackageName());
        return request;
    }

    /** A report body: its kind and the download it is about. */
    public static JSONObject wrap(String kind, ReportPayload payload) throws JSONException
    {
        JSONObject body = new JSONObject();
        body.put("type", kind);
        // Without download info the body holds only "type".
        if (payload.info != null)
        {
            body.put("name", payload.info.getDl_name());
        }
        return body;
    }
}
