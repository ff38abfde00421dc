/*
 * Writes and reads record fields on raw streams. Ints are four big-endian bytes via Guava Ints,
 * booleans are one byte, byte arrays are an int length followed by the bytes, and tags are plain
 * ASCII with no length. Reads must follow the exact order of the writes, and a tag can be read
 * back only when its length is known in advance.
 */
package app.booster.core;

import com.google.common.io.ByteStreams;
import com.google.common.primitives.Ints;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** FileCipher's field encoding: big-endian ints, one-byte booleans, length-prefixed byte arrays, ASCII tags. */
public final class DataIo
{
    private DataIo()
    {
    }

    public static void writeString(OutputStream out, String s) throws IOException
    {
        // Characters outside ASCII are encoded as '?', so such a tag does not read back as
        // written.
        out.write(s.getBytes(StandardCharsets.US_ASCII));
    }

    public static void writeInt(OutputStream out, int v) throws IOException
    {
        out.write(Ints.toByteArray(v));
    }

    public static void writeBytes(OutputStream out, byte[] bytes) throws IOException
    {
        writeInt(out, bytes.length);
        out.write(bytes);
    }

    public static void writeBoolean(OutputStream out, boolean v) throws IOException
    {
        out.write(v ? 1 : 0);
    }

    public static String readString(InputStream in, int length) throws IOException
    {
        return new String(readFully(in, length), StandardCharsets.US_ASCII);
    }

    public static byte[] readBytes(InputStream in) throws IOException
    {
        // The bytes 00 00 00 03 followed by three more give a 3-byte array. A negative length is
        // rejected in readFully.
        return readFully(in, readInt(in));
    }

    public static boolean readBoolean(InputStream in) throws IOException
    {
        // Any nonzero byte reads as true, not only 1.
        return readFully(in, 1)[0] != 0;
    }

    public static int readInt(InputStream in) throws IOException
    {
        return Ints.fromByteArray(readFully(in, 4));
    }

    private static byte[] readFully(InputStream in, int length) throws IOException
    {
        if (length < 0)
        {
            // Checking here stops a corrupt negative length from reaching the array allocation,
            // where it would throw NegativeArraySizeException.
            throw new IOException("bad length: " + length);
        }
        byte[] bytes = new byte[length];
        // Throws EOFException when the stream ends before length bytes arrive, so a truncated
        // record fails instead of returning short data.
        ByteStreams.readFully(in, bytes);
        return bytes;
    }
}
