package app.booster.core;

/** What an ad callback reports about the ad: its placement and, on failure, the reason. */
public class AdInfo
{
    public final String placement;
    public final int code;
    public final String message;

    public AdInfo(String placement, int code, String message)
    {
        this.placement = placement;
        this.code = code;
        this.message = message;
    }
}
