/*
 * Encodes bytes as lower-case base-16 text, two characters per byte; null input gives null.
 */
package app.booster.core;

import com.google.common.io.BaseEncoding;

/** Bytes as lower-case hex text. */
public final class HexUtils
{
    private HexUtils()
    {
    }

    public static String bytesToHex(byte[] bytes)
    {
        return bytes == null ? null : BaseEncoding.base16().lowerCase().encode(bytes);
    }
}
