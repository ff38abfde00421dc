package app.booster.core;

/** Stand-in for the ad SDK's event sender: events are reported to no server; the callback, if any, hears "sent". */
public final class HttpSender
{
    public interface Callback
    {
        void onDone(EventRequest request);
    }

    private HttpSender()
    {
    }

    public static void send(EventRequest request, Callback callback)
    {
        if (callback != null)
        {
            callback.onDone(request);
        }
    }
}
