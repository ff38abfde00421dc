/*
 * Downloads SpeedTestConfig.downloadUrl in 16 KB chunks and reports each chunk to
 * TransferTester.onChunk, which can stop the read early by returning false.
 */
package app.booster.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Measures download speed by reading SpeedTestConfig.downloadUrl. */
public class DownloadTester extends TransferTester
{
    public DownloadTester(SpeedTestConfig config)
    {
        super(config);
    }

    @Override
    protected void transfer() throws IOException
    {
        HttpURLConnection c = open((HttpURLConnection) new URL(config.downloadUrl).openConnection());
        // A non-2xx status ends the test with an IOException before any data is read.
        if (c.getResponseCode() / 100 != 2)
        {
            throw new IOException("HTTP " + c.getResponseCode());
        }
        long length = c.getContentLengthLong();
        long read = 0;
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = c.getInputStream())
        {
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                read += n;
                // Progress is bytes read over Content-Length, so 32768 of 131072 gives 0.25. When
                // the server sends no length (-1), progress stays 0.
                if (!onChunk(n, length > 0 ? read / (float) length : 0f))
                {
                    break;
                }
            }
        }
    }
}
