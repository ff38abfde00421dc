package app.booster.core;

/** The clean-result module; its pages read ResultAdManager's callback when they open, so it has nothing to set up. */
public class CleanModule
{
    public static void init()
    {
    }
}
