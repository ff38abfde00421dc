/*
 * Passes reads through to the wrapped stream and keeps a running CRC32 and a count of every byte
 * actually returned; getCrc and getBytesRead report them at any point. Bytes dropped with skip()
 * are neither counted nor hashed, because FilterInputStream.skip goes straight to the wrapped
 * stream.
 */
package app.booster.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/** An input stream that counts the bytes read through it and keeps their CRC32. */
public class DataReader extends FilterInputStream
{
    private final CRC32 crc = new CRC32();
    private long bytesRead;

    public DataReader(InputStream in)
    {
        super(in);
    }

    @Override
    public int read() throws IOException
    {
        int b = in.read();
        // The -1 that marks end of stream is neither counted nor hashed.
        if (b >= 0)
        {
            crc.update(b);
            bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        int n = in.read(b, off, len);
        if (n > 0)
        {
            crc.update(b, off, n);
            bytesRead += n;
        }
        return n;
    }

    public long getBytesRead()
    {
        return bytesRead;
    }

    public long getCrc()
    {
        return crc.getValue();
    }
}
