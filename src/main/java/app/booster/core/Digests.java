/*
 * Computes hex digests of strings, files and installed APK files, and keeps string and file
 * results in two caches. String digests hash each character as two bytes through a per-thread SHA1
 * instance and are rendered by toHex with a leading 'a'. File digests stream the file through a
 * second per-thread instance and are rendered by HexUtils. Cache reads and writes lock on each
 * cache, but hashing runs outside those locks.
 */
package app.booster.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digests {
    private static final int ALGORITHM_VERSION = 1;

    private static final char HEX_PREFIX = 'a';

    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    private static final StringCache stringDigestCache = new StringCache(100);

    private static final StringCache fileDigestCache = new StringCache(100);

    /**
     * One MessageDigest per thread, created on first use and reset before reuse, because an
     * instance carries state between calls.
     */
    private static final ThreadLocal<MessageDigest> sha1Digest = new ThreadLocal<MessageDigest>();

    private static final ThreadLocal<MessageDigest> fileDigest = new ThreadLocal<MessageDigest>();

    public static String toHex(char prefix, byte[] bytes) {
        // The output length is 1 + 2n: the prefix, then two lowercase hex characters per byte.
        // Example: prefix 'a' and bytes {0x0F, 0xA0} give "a0fa0".
        char[] hexChars = new char[(1 + (bytes.length << 1))];
        hexChars[0] = prefix;
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns a signed byte into 0–255; (byte) 0xA0 is -96, which becomes 160,
            // giving 'a' and '0'.
            int b = bytes[i] & 0xff;
            int offset = 1 + (i << 1);
            hexChars[offset] = HEX_CHARS[b >>> 4];
            hexChars[offset + 1] = HEX_CHARS[b & 0xf];
        }
        return new String(hexChars);
    }

    public static String getApkDigest(Context ctx, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(packageName, 0);
            // Hashes the installed package file at sourceDir. An empty name or an unknown package
            // returns null.
            return fileDigest(info.applicationInfo.sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String stringDigest(String str) {
        if (str == null) {
            return null;
        }
        // The lock covers only the cache, so two threads asking for the same new string may both
        // hash it and store the same result.
        synchronized (stringDigestCache) {
            String cached = stringDigestCache.get(str);
            if (cached != null) {
                return cached;
            }
        }
        MessageDigest digest = sha1Digest.get();
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("SHA1");
            } catch (NoSuchAlgorithmException e) {
            }
            // If getInstance fails, null is stored, so the next call on this thread tries again.
            sha1Digest.set(digest);
        } else {
            digest.reset();
        }
        if (digest == null) {
            return null;
        }
        byte[] inputBytes = toUtf16Bytes(str);
        byte[] hashed = digest.digest(inputBytes);
        // SHA1 yields 20 bytes, so the result is 41 characters long.
        String result = toHex(HEX_PREFIX, hashed);
        if (result != null) {
            synchronized (stringDigestCache) {
                stringDigestCache.put(str, result);
            }
        }
        return result;
    }

    public static byte[] sha1(byte[] data) {
        try {
            // Creates a fresh instance on each call and returns raw bytes rather than hex, or null
            // if the algorithm is unavailable.
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String fileDigest(String filePath) {
        File file = new File(filePath);
        // Checked before the cache lookup, so a path that no longer names a readable regular file
        // returns null even if a digest for it is cached.
        if (!file.exists() || !file.canRead() || !file.isFile()) {
            return null;
        }
        synchronized (fileDigestCache) {
            String cached = fileDigestCache.get(filePath);
            if (cached != null) {
                return cached;
            }
        }
        MessageDigest digest = fileDigest.get();
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("");
            } catch (NoSuchAlgorithmException e) {
            }
            fileDigest.set(digest);
        } else {
            digest.reset();
        }
        if (digest == null) {
            return null;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 at end of stream, and the loop stops at the first count that is not
            // positive.
            do {
                len = stream.read(buf);
                if (len > 0) {
                    digest.update(buf, 0, len);
                }
            } while (len > 0);
            byte[] hashed = digest.digest();
            String hexResult = HexUtils.bytesToHex(hashed);
            if (hexResult != null) {
                synchronized (fileDigestCache) {
                    fileDigestCache.put(filePath, hexResult);
                }
            }
            return hexResult;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } finally {
            // stream is still null here if opening the file threw.
            IoUtils.closeQuietly(stream);
        }
    }

    private static byte[] toUtf16Bytes(String str) {
        char[] chars = str.toCharArray();
        int len = chars.length;
        byte[] out = new byte[(len << 1)];
        for (int i = 0; i < len; i++) {
            // Low byte first, then high byte. Example: 'A' (0x0041) becomes 0x41, 0x00, so the
            // hash covers two bytes per char.
            byte b = (byte) chars[i];
            out[i + i] = b;
            out[i + i + 1] = (byte) (chars[i] >> 8);
        }
        return out;
    }
}
