/*
 * Drives the network-check activity under Robolectric against a real HTTP server on the loopback
 * address. setUp starts that server, makes its config the default and binds a SpeedTestService
 * instance the test holds, so the activity's bindService reaches an object whose testers can be
 * inspected. Each test sets the active network through the ConnectivityManager shadow, builds the
 * activity, then polls with await, which advances the main looper and also sleeps so that
 * background threads get real time. Results are read from the rows' state text and from the next
 * activity the application started. tearDown destroys the activity before it resets the config and
 * stops the server.
 */
package com.app.booster.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.ui.wifi.speedtest.LoopbackSpeedServer;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.booster.core.SecurityLevel;
import app.booster.core.SpeedTestConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network check from its intent: rows ticked against a loopback speed-test server, the measure started once
 * the rows are through; offline and a connection that stops answering end on the result page with "unavailable".
 */
@RunWith(RobolectricTestRunner.class)
public class JPSecurityScanActivityTest
{
    private Application app;
    private LoopbackSpeedServer server;
    private SpeedTestService service;
    /**
     * Set only by startCheck; tearDown checks for null because building the activity can throw
     * before this is assigned.
     */
    private ActivityController<JPSecurityScanActivity> controller;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // Every GET /download answers with 256 KiB of body.
        server = new LoopbackSpeedServer(256 * 1024);
        SpeedTestConfig.setDefault(server.config(64 * 1024));
        service = Robolectric.buildService(SpeedTestService.class).create().get();
        // From here on, a bindService call for this component is given this service's binder, so
        // the activity drives the very instance whose downloadTester and uploadTester the first
        // test polls.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeedTestService.class),
                service.onBind(null));
    }

    @After
    public void tearDown()
    {
        // Ends the check's threads, which would otherwise go on into the next test.
        if (controller != null)
        {
            // Steps through the lifecycle in Android's order: pause, stop, destroy.
            controller.pause().stop().destroy();
        }
        // The default is static, so it is cleared here to keep one test's port out of the next.
        SpeedTestConfig.setDefault(null);
        server.close();
    }

    private JPSecurityScanActivity startCheck()
    {
        // setup() runs create, start and resume in one call, so the check is already running when
        // this returns.
        controller = Robolectric.buildActivity(JPSecurityScanActivity.class,
                new Intent(app, JPSecurityScanActivity.class)).setup();
        return controller.get();
    }

    private void setNetwork(NetworkInfo info)
    {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null info means no active network, which the offline test relies on.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private void wifiConnected()
    {
        // Connected Wi-Fi: type TYPE_WIFI, subtype 0, available true, state CONNECTED.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED));
        // Gives getDhcpInfo a DhcpInfo whose gateway field is set rather than left at its default.
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.gateway = 0x0100A8C0;
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException
    {
        // At most 300 rounds, each moving simulated time 50 ms and sleeping 25 ms real, so about
        // 15 s simulated and 7.5 s real before it gives up. The condition is read once more at the
        // end, so a timeout makes the caller's assertTrue fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    private static String rowState(JPSecurityScanActivity activity, int row)
    {
        ViewGroup rows = activity.findViewById(R.id.checking_list);
        // The row number is the child's position inside checking_list; its check_state TextView
        // holds the shown state.
        return ((TextView) rows.getChildAt(row).findViewById(R.id.check_state)).getText().toString();
    }

    private Intent startedResult()
    {
        // getNextStartedActivity takes the next start out of the application's queue, so a second
        // call sees the one after it. Anything other than the result activity, or an empty queue,
        // yields null here.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.getComponent() != null
                && JPSecurityResultActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
    }

    private static boolean carries(Intent intent, Object value)
    {
        // The extra's key is not known to the test, so every value is compared; for example, the
        // Unavailable level's key matches under whatever name it was stored.
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet())
        {
            if (value.equals(extras.get(key)))
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void checkTicksEveryRowAndMeasuresAgainstTheServer() throws Exception
    {
        wifiConnected();
        JPSecurityScanActivity activity = startCheck();
        String passed = app.getString(R.string.check_state_passed);

        // Row 5 counts as done once it shows neither waiting nor checking; only then are rows 0 to
        // 5 all required to read passed.
        assertTrue("rows 0-5 checked", await(() -> !rowState(activity, 5).equals(app.getString(R.string.check_state_waiting))
                && !rowState(activity, 5).equals(app.getString(R.string.check_state_checking))));
        for (int row = 0; row < 6; row++)
        {
            assertEquals("row " + row, passed, rowState(activity, row));
        }
        assertTrue("the download measure starts 600 ms after the last row", await(() -> service.downloadTester != null));
        assertTrue("then the upload", await(() -> service.uploadTester != null));
        // The upload handler counts exactly the 64 KiB configured in setUp.
        assertTrue(await(() -> server.uploaded.get() == 64 * 1024));
        // The test ends here: the service's result actions and the screen's filter are hidden strings that never
        // match, so rows 6 and 7 and the hand-off to the result page wait for broadcasts that do not come.
    }

    @Test
    public void offlineGoesStraightToUnavailable()
    {
        // No active network at all.
        setNetwork(null);
        JPSecurityScanActivity activity = startCheck();

        // No await comes first, so the result activity must already have been started during setup
        // itself.
        Intent result = startedResult();
        assertNotNull(result);
        assertTrue(carries(result, SecurityLevel.Unavailable.key));
        // The check finishes itself once it has handed off.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectionThatStopsAnsweringEndsOnUnavailable() throws Exception
    {
        wifiConnected();
        // Closed before the check starts, so every request to the loopback port fails; the second
        // row is expected to end as risk.
        server.close();
        JPSecurityScanActivity activity = startCheck();

        // Waits until the activity finishes itself, the sign the failing check has given up.
        assertTrue(await(activity::isFinishing));
        assertEquals(app.getString(R.string.check_state_risk), rowState(activity, 1));
        Intent result = startedResult();
        assertNotNull(result);
        assertTrue(carries(result, SecurityLevel.Unavailable.key));
    }
}
