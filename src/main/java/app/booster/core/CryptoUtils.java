package app.booster.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (key: MD5 of the given key) over text, as Base64; how RecordDatabase stores its paths. */
public final class CryptoUtils
{
    private CryptoUtils()
    {
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException
    {
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }

    /** The encrypted text, null when it cannot be encrypted. */
    public static String encrypt(String text, String key)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        }
        catch (GeneralSecurityException e)
        {
            return null;
        }
    }

    /** The plain text, null when the input is not one of ours. */
    public static String decrypt(String text, String key)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            return null;
        }
    }
}
