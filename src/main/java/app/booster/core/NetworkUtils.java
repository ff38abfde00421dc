/*
 * Answers questions about the active network from ConnectivityManager's active NetworkInfo, which
 * each method fetches fresh through activeInfo(); naming a Wi-Fi network also asks WifiManager.
 */
package app.booster.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The current connection: whether it is up, its kind, and a name for it. */
public final class NetworkUtils
{
    /**
     * -1 lies outside ConnectivityManager's type values, so callers can tell offline apart from
     * any real connection kind.
     */
    public static final int TYPE_NONE = -1;

    private NetworkUtils()
    {
    }

    /**
     * Null when the connectivity service is missing or no network is active; every caller treats
     * null as offline.
     */
    private static NetworkInfo activeInfo(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context)
    {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Available is weaker than connected: a network can be available while its connection is still
     * being set up, so this can be true where isConnected() is false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable();
    }

    /** ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ... or TYPE_NONE when offline. */
    public static int getConnectionType(Context context)
    {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }

    /** The SSID on Wi-Fi, else the name of the connection's kind. */
    public static String getNetworkId(Context context)
    {
        NetworkInfo info = activeInfo(context);
        if (info == null)
        {
            // No active network gives an empty string, not null.
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
            // The SSID is returned as WifiInfo gives it, so it may arrive in quotes; without one
            // the method falls through to the type name.
            if (wifiInfo != null && wifiInfo.getSSID() != null)
            {
                return wifiInfo.getSSID();
            }
        }
        // The kind's name, such as "WIFI" or "MOBILE".
        return info.getTypeName();
    }
}
