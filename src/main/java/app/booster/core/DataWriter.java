/*
 * Forwards writes to the wrapped stream and counts the bytes written.
 * FilterOutputStream.write(byte[]) calls the three-argument override, so whole arrays are counted
 * too.
 */
package app.booster.core;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** An output stream that counts the bytes written through it. */
public class DataWriter extends FilterOutputStream
{
    private long bytesWritten;

    public DataWriter(OutputStream out)
    {
        super(out);
    }

    @Override
    public void write(int b) throws IOException
    {
        out.write(b);
        // The count rises only after the underlying write returns, so a write that throws is not
        // counted.
        bytesWritten++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        // Overriding this writes the block in one call instead of FilterOutputStream's
        // byte-at-a-time default.
        out.write(b, off, len);
        bytesWritten += len;
    }

    public long getBytesWritten()
    {
        return bytesWritten;
    }
}
