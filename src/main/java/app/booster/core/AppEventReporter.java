/*
 * Sends one event report: it gets a request for the context, sets its body to the info payload
 * wrapped under "rle", and adds the event code and message. A JSONException is swallowed, so the
 * message is still added and the request submitted.
 */
package app.booster.core;

import android.content.Context;

import com.olsspace.core.TTInfo;

import org.json.JSONException;

public final class AppEventReporter {
    public final Context context;
    public final TTInfo info;

    public AppEventReporter(Context context, TTInfo info) {
        this.context = context;
        this.info = info;
    }

    public void report(int event, String msg) {
        ReportRequest request = EventReporter.obtain(context);
        final ReportPayload payload = new ReportPayload(info);
            try {
                request.body = EventReporter.wrap("rle", payload);
                request.putInt("co", event);
            } catch (JSONException e) {
            }
        request.putString("msg", msg).submit();
    }
}
