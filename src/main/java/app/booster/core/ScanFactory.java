/*
 * Puts six check lambdas in row order and hands them, with a 300 ms step, to a ScanController that
 * runs them off the main thread. The Wi-Fi flag is fixed when create() is called. isEncrypted and
 * arpTableConsistent pass when their data is missing or unreadable, while both server checks fail
 * on any I/O error.
 */
package app.booster.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the network check for a connection type (NetworkUtils.getConnectionType). Rows: 0 encryption, 1 the
 * speed-test server answers, 2 its name resolves, 3 no two addresses share one hardware address (ARP), 4 a gateway is
 * known, 5 no proxy redirects the traffic. Rows 0, 3 and 4 concern Wi-Fi and pass on other connections.
 */
public final class ScanFactory
{
    private static final long STEP_MS = 300;
    private static final String ARP_TABLE = "/proc/net/arp";

    private ScanFactory()
    {
    }

    public static ScanController create(int connectionType)
    {
        final Context context = BoostApplication.getInstance();
        final boolean wifi = connectionType == ConnectivityManager.TYPE_WIFI;
        // The list position is the row index the controller reports, so reordering the list
        // changes what each result row means.
        List<ScanController.Check> checks = Arrays.asList(
                () -> !wifi || isEncrypted(context),
                ScanFactory::serverAnswers,
                ScanFactory::serverNameResolves,
                () -> !wifi || arpTableConsistent(),
                () -> !wifi || hasGateway(context),
                ScanFactory::noProxy);
        return new ScanController(checks, STEP_MS);
    }

    private static WifiManager wifiManager(Context context)
    {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    static boolean isEncrypted(Context context)
    {
        WifiManager wm = wifiManager(context);
        WifiInfo info = wm.getConnectionInfo();
        // With no current access point known, the check passes rather than fails.
        if (info == null || info.getBSSID() == null)
        {
            return true;
        }
        for (android.net.wifi.ScanResult result : wm.getScanResults())
        {
            // The encryption flags come from the scan entry whose BSSID matches the current one,
            // and an access point missing from the scan results passes. Example: capabilities
            // "[WPA2-PSK-CCMP][ESS]" contain "WPA" and pass, while "[ESS]" alone fails.
            if (info.getBSSID().equalsIgnoreCase(result.BSSID))
            {
                String caps = result.capabilities == null ? "" : result.capabilities;
                return caps.contains("WPA") || caps.contains("WEP") || caps.contains("SAE") || caps.contains("EAP");
            }
        }
        return true;
    }

    static boolean serverAnswers()
    {
        SpeedTestConfig config = SpeedTestConfig.getDefault();
        try
        {
            HttpURLConnection c = (HttpURLConnection) new URL(config.downloadUrl).openConnection();
            // HEAD asks for the status only, without the download body.
            c.setRequestMethod("HEAD");
            c.setConnectTimeout(config.timeoutMs);
            c.setReadTimeout(config.timeoutMs);
            try
            {
                // Integer division keeps only the status class: 204 / 100 = 2 passes, while 404 /
                // 100 = 4 fails.
                return c.getResponseCode() / 100 == 2;
            }
            finally
            {
                c.disconnect();
            }
        }
        catch (IOException e)
        {
            return false;
        }
    }

    static boolean serverNameResolves()
    {
        try
        {
            // Passes when the download URL's host resolves to at least one address. An unknown
            // host throws UnknownHostException, which is an IOException, and fails.
            return InetAddress.getAllByName(Uri.parse(SpeedTestConfig.getDefault().downloadUrl).getHost()).length > 0;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    static boolean arpTableConsistent()
    {
        Set<String> macs = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE)))
        {
            // The first line is the column header; it is read and thrown away before the loop.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null)
            {
                String[] cols = line.trim().split("\\s+");
                // Column 3 holds the hardware address. The all-zero address is skipped. When a
                // row's address is already in the set, add() returns false and the check fails, so
                // two rows sharing one address fail.
                if (cols.length > 3 && !"00:00:00:00:00:00".equals(cols[3]) && !macs.add(cols[3]))
                {
                    return false;
                }
            }
        }
        catch (IOException e)
        {
            // An ARP table that cannot be read counts as a pass.
            return true;
        }
        return true;
    }

    static boolean hasGateway(Context context)
    {
        DhcpInfo dhcp = wifiManager(context).getDhcpInfo();
        // DhcpInfo stores the gateway as an int, where 0 means no gateway is known.
        return dhcp != null && dhcp.gateway != 0;
    }

    static boolean noProxy()
    {
        // Only the JVM property http.proxyHost is read; an unset or empty value passes.
        return TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
