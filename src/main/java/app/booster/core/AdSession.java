package app.booster.core;

/** One ad load of the ad SDK, named by its session id. */
public class AdSession
{
    public String sessionId;
}
