package app.booster.core;

/** One ad-SDK event: where it goes, the common parameters and the event's own. */
public class EventRequest
{
    public final String url;
    public final ParamMap common;
    public final ParamMap params;

    public EventRequest(String url, ParamMap common, ParamMap params)
    {
        this.url = url;
        this.common = common;
        this.params = params;
    }
}
