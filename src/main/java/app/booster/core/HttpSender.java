package app.booster.core;

/** The ad SDK's event sender: it reports events to no server; the callback, if any, hears "sent". */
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
