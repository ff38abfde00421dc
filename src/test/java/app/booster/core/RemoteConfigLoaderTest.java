package app.booster.core;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A config refresh reaches the config server; a failed fetch is tried again. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigLoaderTest
{
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange ->
        {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(500, -1); // the server fails
            exchange.close();
        });
        server.start();
        UrlBuilder.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config/";
        ConfigPrefs.prefs = null;
    }

    @After
    public void tearDown()
    {
        server.stop(0);
        UrlBuilder.baseUrl = null;
    }

    @Test
    public void refreshReachesTheServerAndIsRetriedAfterFailure() throws Exception
    {
        RemoteConfig.refreshConfig();
        String first = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(first);
        assertTrue(first, first.startsWith("/config/"));

        // The failure comes back on the main thread, which fetches again. (The retry counter is read and written
        // under two hidden prefs keys, so it always reads 0: the retry is at once, not after the 15 s step.)
        String retry = null;
        for (int i = 0; i < 250 && retry == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            retry = requests.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(retry);
        assertTrue(retry, retry.startsWith("/config/"));
    }
}
