package app.booster.core;

import java.util.Arrays;

/** FileCipher's AES/CFB initialisation vector, taken from the key: its first 16 bytes. */
public final class IvUtil
{
    private IvUtil()
    {
    }

    public static byte[] createIv(byte[] key)
    {
        return Arrays.copyOf(key, 16);
    }
}
