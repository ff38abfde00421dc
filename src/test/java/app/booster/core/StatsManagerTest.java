/*
 * Runs StatsManager against a local HttpServer that records each upload body at /stats, with
 * StatsStore.uploadUrl set to it per test and cleared afterwards. setUp resets the StatsManager
 * singleton by reflection. The first test sets the last upload time to 0 so an event goes out at
 * once. It then checks that sent events leave StatsStore and that a later event within the window
 * is only stored. The second test drives onTimerTick with set tick and report times to check how
 * usage minutes are counted.
 */
package app.booster.core;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A stats event is stored, and the store is uploaded to the stats server at most every two hours. */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest
{
    private final LinkedBlockingQueue<String> uploads = new LinkedBlockingQueue<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        Field instance = StatsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a process singleton; each test has a new application
        // Port 0 lets the system pick a free port, which the upload URL below reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stats", exchange ->
        {
            try (InputStream in = exchange.getRequestBody())
            {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The body is read in full so the test can parse it as a JSON array.
                in.transferTo(body);
                uploads.add(body.toString(StandardCharsets.UTF_8.name()));
            }
            // Status 200 with length -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        StatsStore.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/stats";
    }

    @After
    public void tearDown()
    {
        server.stop(0);
        StatsStore.uploadUrl = null;
    }

    @Test
    public void eventIsStoredAndUploadedWhenDueThenKeptUntilTheNextUpload() throws Exception
    {
        PreferenceStore.getInstance().putLong("last_upload_time", 0L); // the last upload was long ago
        StatsManager.getInstance(app).sendJson("scan_done", new JSONObject().put("size", 12));

        String body = uploads.poll(10, TimeUnit.SECONDS);
        assertNotNull(body);
        JSONArray events = new JSONArray(body);
        JSONObject sent = null;
        // The upload may hold other events too, so the one named scan_done is searched for.
        for (int i = 0; i < events.length(); i++)
        {
            if ("scan_done".equals(events.getJSONObject(i).getString("event")))
            {
                sent = events.getJSONObject(i);
            }
        }
        assertNotNull(sent);
        assertEquals(12, sent.getJSONObject("data").getInt("size"));
        // The store may be cleared after the body has already reached the server, so this polls
        // for up to about 2 s (100 × 20 ms) before the check below.
        for (int i = 0; i < 100 && String.join("", StatsStore.stored(app)).contains("scan_done"); i++)
        {
            Thread.sleep(20);
        }
        assertFalse(String.join("", StatsStore.stored(app)).contains("scan_done")); // sent events leave the store

        // Within two hours of that upload the next event is only stored.
        StatsManager.getInstance(app).saveValue("boost", "1");
        // Half a second with no upload stands for none being sent.
        assertNull(uploads.poll(500, TimeUnit.MILLISECONDS));
        String stored = String.join("\n", StatsStore.stored(app));
        assertTrue(stored.contains("\"boost\""));
    }

    @Test
    public void usageTimeCountsTimerTicksButNotALongGapOnTheSameDay()
    {
        long now = System.currentTimeMillis();
        PreferenceStore.setLastReportTime(now); // reported just now: same day, no report due
        PreferenceStore.setUsageMinutes(0L);
        // The last tick was 180 minutes ago, a gap the test expects to add nothing to the usage
        // minutes.
        PreferenceStore.setLastTickTime(now - 3 * 60 * StatsManager.ONE_MINUTE_MS); // asleep for three hours
        StatsManager.getInstance(app).onTimerTick();
        assertEquals(0L, PreferenceStore.getUsageMinutes());

        // 4 minutes and 1 s since the last tick: the test expects 4 minutes added, with the extra
        // second not making a fifth.
        PreferenceStore.setLastTickTime(System.currentTimeMillis() - 4 * StatsManager.ONE_MINUTE_MS - 1000L);
        StatsManager.getInstance(app).onTimerTick();
        assertEquals(4L, PreferenceStore.getUsageMinutes());
    }
}
