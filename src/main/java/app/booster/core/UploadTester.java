/*
 * Measures upload speed by POSTing config.uploadBytes of zero bytes to config.uploadUrl in 16 KiB
 * pieces. It reports each piece through onChunk and stops early when onChunk returns false. A
 * response that is not 2xx is thrown as an IOException, which TransferTester.start passes to
 * onError.
 */
package app.booster.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Measures upload speed by posting SpeedTestConfig.uploadBytes to SpeedTestConfig.uploadUrl. */
public class UploadTester extends TransferTester
{
    public UploadTester(SpeedTestConfig config)
    {
        super(config);
    }

    @Override
    protected void transfer() throws IOException
    {
        // The connection goes through open, so it gets the timeouts and is registered for stop and
        // cleanup before any data is written.
        HttpURLConnection c = open((HttpURLConnection) new URL(config.uploadUrl).openConnection());
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // Chunked streaming sends the body as it is written instead of buffering it all to compute
        // a length.
        c.setChunkedStreamingMode(16 * 1024);
        byte[] buffer = new byte[16 * 1024];
        long sent = 0;
        try (OutputStream out = c.getOutputStream())
        {
            while (sent < config.uploadBytes)
            {
                // The last piece is cut to what remains. For example, 40,000 bytes are sent as
                // 16384, 16384 and 7232.
                int n = (int) Math.min(buffer.length, config.uploadBytes - sent);
                out.write(buffer, 0, n);
                sent += n;
                if (!onChunk(n, sent / (float) config.uploadBytes))
                {
                    break;
                }
            }
        }
        // The status is read after the output stream is closed, when the request body is complete.
        if (c.getResponseCode() / 100 != 2)
        {
            throw new IOException("HTTP " + c.getResponseCode());
        }
    }
}
