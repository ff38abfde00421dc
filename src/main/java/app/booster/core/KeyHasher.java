/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the 16-byte digest as 32 lower-case hex
 * characters through HexUtils; null text gives null.
 */
package app.booster.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The key RecordDatabase files a name under: its MD5, in hex. */
public final class KeyHasher
{
    private KeyHasher()
    {
    }

    public static String hash(String text)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            return HexUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        }
        catch (NoSuchAlgorithmException e)
        {
            // Java platforms must provide MD5, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
