/*
 * Runs the JDK's built-in HttpServer on an ephemeral loopback port. GET /download answers with a
 * zero-filled body of fixed size, and HEAD with headers only. POST /upload reads and counts the
 * whole body before replying. config builds a SpeedTestConfig with this port's URLs; close stops
 * the server.
 */
package com.app.booster.ui.wifi.speedtest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicLong;

import app.booster.core.SpeedTestConfig;

/** A speed-test server on 127.0.0.1 for the tests: GET /download sends bytes, POST /upload counts them. */
public final class LoopbackSpeedServer implements AutoCloseable
{
    /**
     * Atomic because the handlers run on server threads while tests read it from another thread.
     */
    public final AtomicLong uploaded = new AtomicLong();
    private final HttpServer server;

    public LoopbackSpeedServer(final int downloadBytes) throws IOException
    {
        // Port 0 lets the system pick a free port, which port() reports; a backlog of 0 leaves the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/download", exchange ->
        {
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            // A length of -1 means no body at all, as a HEAD reply needs.
            exchange.sendResponseHeaders(200, head ? -1 : downloadBytes);
            if (!head)
            {
                try (OutputStream out = exchange.getResponseBody())
                {
                    // A fresh zero-filled array of exactly the announced length.
                    out.write(new byte[downloadBytes]);
                }
            }
            exchange.close();
        });
        server.createContext("/upload", exchange ->
        {
            byte[] buffer = new byte[8192];
            try (InputStream in = exchange.getRequestBody())
            {
                int n;
                while ((n = in.read(buffer)) != -1)
                {
                    uploaded.addAndGet(n);
                }
            }
            // The reply goes out only once the whole body has been read and counted.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** Points the app's speed-test settings at this server. */
    public SpeedTestConfig config(long uploadBytes)
    {
        String base = "http://127.0.0.1:" + port();
        return new SpeedTestConfig(base + "/download", base + "/upload", port(), uploadBytes, 5000, 2000);
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    @Override
    public void close()
    {
        // A delay of 0 stops at once, without waiting for exchanges still running.
        server.stop(0);
    }
}
