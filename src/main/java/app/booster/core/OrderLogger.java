package app.booster.core;

/** Log of the scene order controller. */
public class OrderLogger
{
    public static void debug(String tag, String message)
    {
        Logger.debug(tag, message);
    }
}
