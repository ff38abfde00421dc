/*
 * Compresses a short text, encrypts only the first half of the compressed bytes with the cipher
 * from createAesCipher, then expects inflateBlock to throw DataFormatException on that cut stream.
 */
package app.booster.core;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

/** FileCipher reading a file whose compressed chunk was cut short. (Nothing in the app reads such files yet.) */
public class FileCipherTest
{
    /**
     * The timeout fails the test if inflating the cut stream never returns.
     */
    @Test(timeout = 10000, expected = DataFormatException.class)
    public void truncatedCompressedChunkIsAnError() throws Exception
    {
        byte[] text = "cache folders and leftovers of removed apps".getBytes(StandardCharsets.UTF_8);
        // nowrap set to true gives raw deflate, with no zlib header or checksum.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(text);
        deflater.finish();
        byte[] deflated = new byte[256];
        int length = deflater.deflate(deflated);
        deflater.end();
        FileCipher cipher = new FileCipher();
        byte[] key = new byte[16];
        byte[] chunk = cipher.createAesCipher(Cipher.ENCRYPT_MODE, key).doFinal(deflated, 0, length / 2);
        cipher.inflateBlock(cipher.createAesCipher(Cipher.DECRYPT_MODE, key), chunk, true);
    }
}
