package app.booster.core;

/** One ad of a session, named by its unit id. */
public class AdUnit
{
    public String unitId;
}
