/*
 * Sends Wi-Fi connected broadcasts to the receiver the app registers, then reads FlowConfig's
 * current flow to see whether the Wi-Fi-connect flow started. connect builds a connected Wi-Fi
 * NetworkInfo, sends it with NETWORK_STATE_CHANGED_ACTION and idles the main looper to deliver it.
 */
package app.booster.core;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi receiver the app registers at its start: a Wi-Fi connect starts the Wi-Fi-connect scene flow, except the
 * first connect after the process starts, and at most once in 5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStateReceiverTest
{
    private static void connect(Application app)
    {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiConnectStartsTheFlowAfterTheFirstConnectAtMostOnceInFiveSeconds()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the flow so that only a start by the receiver can set it.
        FlowConfig.setCurrentFlow("");
        // Moves the clock 6 s on, past the 5 s limit, so the first connect is refused only for
        // being the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        connect(app);
        assertEquals("the first connect is skipped", "", FlowConfig.getCurrentFlow());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        connect(app);
        assertEquals(FlowConfig.wifiConnection(), FlowConfig.getCurrentFlow());

        // No time passes before this connect, so it falls within 5 s of the one that started the
        // flow.
        FlowConfig.setCurrentFlow("");
        connect(app);
        assertEquals("within 5 s of the last", "", FlowConfig.getCurrentFlow());
    }
}
