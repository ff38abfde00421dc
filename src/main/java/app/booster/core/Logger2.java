package app.booster.core;

/** Log of the scene order controller. */
public class Logger2
{
    public static void debug(String tag, String message)
    {
        Logger.debug(tag, message);
    }
}
