/*
 * start() runs measure() for each host on one new background thread and posts each result, then
 * onFinished, to the main looper. Because every post goes to the same handler, results arrive in
 * host order and onFinished comes after all of them.
 */
package app.booster.core;

import android.os.Handler;
import android.os.Looper;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Measures each host's latency as the time to open a TCP connection to it (port from SpeedTestConfig), off the main
 * thread; results and the end are handed back on the main thread.
 */
public class PingTester
{
    private final List<String> hosts;
    private final LatencyCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PingTester(List<String> hosts, LatencyCallback callback)
    {
        this.hosts = hosts;
        this.callback = callback;
    }

    public void start()
    {
        // The config is read once on the calling thread and shared by every host in the run.
        final SpeedTestConfig config = SpeedTestConfig.getDefault();
        new Thread(() ->
        {
            for (String host : hosts)
            {
                final LatencyResult result = measure(host, config);
                // A host that cannot be resolved or reached is skipped, with no callback for it.
                if (result != null)
                {
                    mainHandler.post(() -> callback.onResult(result));
                }
            }
            // Posted even when every host failed, so the caller always learns the run ended.
            mainHandler.post(callback::onFinished);
        }, "ping-tester").start();
    }

    static LatencyResult measure(String host, SpeedTestConfig config)
    {
        try
        {
            // The name lookup happens before timing starts, so only the TCP connect is timed, and
            // the timeout bounds the connect, not the lookup.
            InetAddress address = InetAddress.getByName(host);
            long begin = System.nanoTime();
            try (Socket socket = new Socket())
            {
                socket.connect(new InetSocketAddress(address, config.pingPort), config.timeoutMs);
            }
            LatencyResult result = new LatencyResult();
            // Nanoseconds to milliseconds, at least 1: a 0.4 ms connect truncates to 0 and is
            // raised to 1; 23.7 ms gives 23.
            result.setLatency((int) Math.max(1, (System.nanoTime() - begin) / 1000000L));
            result.setIp(address.getHostAddress());
            result.setHost(host);
            return result;
        }
        catch (IOException e)
        {
            // UnknownHostException and a connect timeout are both IOExceptions and end here.
            return null;
        }
    }
}
