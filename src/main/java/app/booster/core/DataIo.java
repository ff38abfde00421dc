package app.booster.core;

import java.io.EOFException;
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
        out.write(s.getBytes(StandardCharsets.US_ASCII));
    }

    public static void writeInt(OutputStream out, int v) throws IOException
    {
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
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
        return readFully(in, readInt(in));
    }

    public static boolean readBoolean(InputStream in) throws IOException
    {
        return readFully(in, 1)[0] != 0;
    }

    public static int readInt(InputStream in) throws IOException
    {
        byte[] b = readFully(in, 4);
        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException
    {
        if (length < 0)
        {
            throw new IOException("bad length: " + length);
        }
        byte[] bytes = new byte[length];
        for (int done = 0; done < length; )
        {
            int n = in.read(bytes, done, length - done);
            if (n < 0)
            {
                throw new EOFException();
            }
            done += n;
        }
        return bytes;
    }
}
