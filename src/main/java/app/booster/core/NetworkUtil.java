package app.booster.core;

/** Whether the device has a network connection. */
public class NetworkUtil
{
    public static boolean isConnected()
    {
        return NetworkUtils.isConnected(AppContextHolder.getContext());
    }
}
