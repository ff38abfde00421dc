/*
 * Gathers device details from Android's Build fields, TelephonyManager, ActivityManager and a
 * memory file, and keeps each result in a static field so that later calls skip the system query.
 * Each getter checks its own sentinel before computing: null, -1, 0, or an ID shorter than 4
 * characters. The boolean checks compare Build.FINGERPRINT or Build.MODEL against strings returned
 * by StringLookup. The memory predicates build on getMemoryClass and getTotalMemoryKb. The caches
 * are plain static fields with no locking, so two first calls made at the same time can each
 * compute the value and write it.
 */
package app.booster.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DeviceInfo {
    /**
     * Stays null until getBuildInfo runs; after that the report is never rebuilt for the life of
     * the process.
     */
    public static String cachedBuildInfo = null;
    public static Boolean cachedEmulatorStrict = null;
    public static Boolean cachedFingerprintEquals = null;
    private static Boolean cachedFingerprintFlagA = null;
    private static Boolean cachedFingerprintFlagB = null;
    public static Boolean cachedGenericBuild = null;
    /**
     * -1 means the value has not been read yet; getMemoryClass queries again whenever this holds 0
     * or less.
     */
    public static int cachedMemoryClass = -1;
    public static String cachedModel = null;
    public static String cachedDeviceId = null;
    public static String cachedSubscriberId = null;
    public static Boolean cachedVirtualDevice = null;
    /**
     * 0 means the value has not been read; a failed read or parse also leaves it at 0, so the next
     * call reads the file again.
     */
    public static long cachedTotalMemoryKb = 0;
    /**
     * -1 until isLowTotalMemory fills it; unlike the KB cache, a result of 0 is kept and never
     * recomputed.
     */
    public static int cachedTotalMemoryMb = -1;
    private static final String logTag = StringLookup.get("");

    /**
     * Swallows any Throwable, errors included, so a failing close inside a finally block cannot
     * replace the exception already thrown; a null argument is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Builds a multi-line report with one tab-indented line per Build field, each line starting
     * with a label from StringLookup, and caches it on the first call.
     */
    public static String getBuildInfo() {
        if (cachedBuildInfo == null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.MANUFACTURER);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.MODEL);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.PRODUCT);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.DEVICE);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.BOARD);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.BRAND);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.CPU_ABI);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.DISPLAY);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.FINGERPRINT);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.HARDWARE);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.RADIO);
            stringBuffer.append('\n');
            // The SDK level is read once and used twice: to gate Build.SERIAL, which exists from
            // API 9, and as the value on the last line.
            int i = Build.VERSION.SDK_INT;
            if (i >= 9) {
                stringBuffer.append('\t');
                stringBuffer.append(StringLookup.get(""));
                stringBuffer.append(Build.SERIAL);
                stringBuffer.append('\n');
            }
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.TAGS);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            stringBuffer.append(Build.TYPE);
            stringBuffer.append('\n');
            stringBuffer.append('\t');
            stringBuffer.append(StringLookup.get(""));
            // The last line holds the numeric level; on API 19 it is a tab, the looked-up label,
            // 19 and a newline.
            stringBuffer.append(i);
            stringBuffer.append('\n');
            cachedBuildInfo = stringBuffer.toString();
        }
        return cachedBuildInfo;
    }

    /**
     * Queries TelephonyManager again whenever the cached value is null or shorter than 4
     * characters, so a missing or short ID is retried on every call. If the call throws, for
     * example a SecurityException when the permission is missing, the value becomes a looked-up
     * prefix joined with Build.FINGERPRINT. Because that fallback is longer than 3 characters, it
     * stays cached.
     */
    public static String getDeviceId(Context context) {
        String deviceId = cachedDeviceId;
        if (deviceId == null || deviceId.length() < 4) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(StringLookup.get(""));
            try {
                cachedDeviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                cachedDeviceId = StringLookup.get("") + Build.FINGERPRINT;
            }
        }
        return cachedDeviceId;
    }

    /**
     * ActivityManager.getMemoryClass returns the per-app heap limit in megabytes. The value is
     * logged only when it is fetched, which happens once unless the result is 0 or less.
     */
    public static int getMemoryClass(Context context) {
        if (cachedMemoryClass <= 0) {
            cachedMemoryClass = ((ActivityManager) context.getApplicationContext().getSystemService(StringLookup.get(""))).getMemoryClass();
            Log.i(logTag, StringLookup.get("") + cachedMemoryClass);
        }
        return cachedMemoryClass;
    }

    public static String getModel() {
        if (cachedModel == null) {
            cachedModel = Build.MODEL;
        }
        return cachedModel;
    }

    /**
     * Uses the same retry rule and fallback as getDeviceId, applied to the subscriber ID.
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = cachedSubscriberId;
        if (subscriberId == null || subscriberId.length() < 4) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(StringLookup.get(""));
            try {
                cachedSubscriberId = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                cachedSubscriberId = StringLookup.get("") + Build.FINGERPRINT;
            }
        }
        return cachedSubscriberId;
    }

    /**
     * Reads a file whose path comes from StringLookup, line by line, until it finds a line
     * starting with a looked-up prefix. It strips the prefix, trims the rest and parses the text
     * before the first space as a long. For example, the prefix followed by "   2048000 kB" trims
     * to "2048000 kB"; indexOf(32) is 7, so the result is 2048000.
     */
    public static Long getTotalMemoryKb(Context context) {
        if (cachedTotalMemoryKb == 0) {
            StringLookup.get("");
            FileInputStream fileInputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileInputStream = new FileInputStream(StringLookup.get(""));
                inputStreamReader = new InputStreamReader(fileInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                // Reading stops at the end of the file or at the first empty line
                while (true) {
                    String readLine = bufferedReader.readLine();
                    // An empty line ends the scan just like the end of the file, so any matching
                    // line after a blank line is never reached.
                    if (readLine == null || readLine.length() <= 0) {
                        break;
                    }
                    if (readLine.startsWith(StringLookup.get(""))) {
                        String trim = readLine.substring(StringLookup.get("").length()).trim();
                        // 32 is the space character; when there is no space, indexOf returns -1
                        // and substring throws, and the catch below leaves the cache at 0.
                        cachedTotalMemoryKb = Long.parseLong(trim.substring(0, trim.indexOf(32)));
                        break;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // Each stream is closed on its own, so a failure while closing one does not skip
                // the others.
                closeQuietly(fileInputStream);
                closeQuietly(inputStreamReader);
                closeQuietly(bufferedReader);
            }
        }
        return Long.valueOf(cachedTotalMemoryKb);
    }

    /**
     * Caches whether the fingerprint contains a looked-up substring; a null fingerprint is cached
     * as false.
     */
    public static boolean hasFingerprintFlagA() {
        if (cachedFingerprintFlagA == null) {
            String fingerprint = Build.FINGERPRINT;
            if (fingerprint != null) {
                cachedFingerprintFlagA = fingerprint.contains(StringLookup.get(""));
            } else {
                cachedFingerprintFlagA = false;
            }
        }
        return cachedFingerprintFlagA.booleanValue();
    }

    public static boolean hasFingerprintFlagB() {
        if (cachedFingerprintFlagB == null) {
            String fingerprint = Build.FINGERPRINT;
            if (fingerprint != null) {
                cachedFingerprintFlagB = fingerprint.contains(StringLookup.get(""));
            } else {
                cachedFingerprintFlagB = false;
            }
        }
        return cachedFingerprintFlagB.booleanValue();
    }

    /**
     * Not cached, so each call searches the fingerprint again; indexOf != -1 has the same meaning
     * as contains.
     */
    public static boolean hasFingerprintFlagC() {
        String fingerprint = Build.FINGERPRINT;
        return fingerprint != null && fingerprint.indexOf(StringLookup.get("")) != -1;
    }

    public static boolean hasFingerprintFlagD() {
        String fingerprint = Build.FINGERPRINT;
        return fingerprint != null && fingerprint.indexOf(StringLookup.get("")) != -1;
    }

    /**
     * Strictly under 30 MB: a memory class of 24 gives true, 32 gives false.
     */
    public static boolean hasSmallMemoryClass(Context context) {
        return getMemoryClass(context) < 30;
    }

    /**
     * True when the fingerprint equals one looked-up string or contains another; the answer is
     * computed once and then cached.
     */
    public static boolean isEmulatorStrict() {
        if (cachedEmulatorStrict == null) {
            StringLookup.get("");
            StringLookup.get("");
            String fingerprint = Build.FINGERPRINT;
            cachedEmulatorStrict = (fingerprint.equals(StringLookup.get("")) || fingerprint.contains(StringLookup.get(""))) ? Boolean.TRUE : Boolean.FALSE;
        }
        return cachedEmulatorStrict.booleanValue();
    }

    public static boolean isGenericBuild() {
        if (cachedGenericBuild == null) {
            StringLookup.get("");
            StringLookup.get("");
            String fingerprint = Build.FINGERPRINT;
            cachedGenericBuild = (fingerprint.equals(StringLookup.get("")) || fingerprint.contains(StringLookup.get(""))) ? Boolean.TRUE : Boolean.FALSE;
        }
        return cachedGenericBuild.booleanValue();
    }

    /**
     * Tests exact equality only, so a fingerprint that merely contains the looked-up string gives
     * false.
     */
    public static boolean isGenericFingerprint() {
        if (cachedFingerprintEquals == null) {
            StringLookup.get("");
            String fingerprint = Build.FINGERPRINT;
            cachedFingerprintEquals = fingerprint.equals(StringLookup.get("")) ? Boolean.TRUE : Boolean.FALSE;
        }
        return cachedFingerprintEquals.booleanValue();
    }

    /**
     * 20 or less: 20 gives true, 24 gives false; any device true here is also true for
     * hasSmallMemoryClass.
     */
    public static boolean isLowMemoryClass(Context context) {
        return getMemoryClass(context) <= 20;
    }

    /**
     * Converts KB to MB by integer division by 1024: 2048000 KB gives 2000 MB, which is not low. A
     * failed read gives 0 MB, which is cached and reported as low from then on.
     */
    public static boolean isLowTotalMemory(Context context) {
        if (cachedTotalMemoryMb == -1) {
            cachedTotalMemoryMb = (int) (getTotalMemoryKb(context).longValue() / 1024);
        }
        return cachedTotalMemoryMb < 300;
    }

    /**
     * Each SDK helper reads SDK_INT on every call; isSdkAbove10 and isSdkAtLeast11 return the same
     * answer at every level.
     */
    public static boolean isSdkAbove10() {
        return Build.VERSION.SDK_INT > 10;
    }

    public static boolean isSdkAtLeast11() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isSdkAtLeast12() {
        return Build.VERSION.SDK_INT >= 12;
    }

    public static boolean isSdkAtLeast16() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isSdkAtLeast19() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isSdkAtLeast8() {
        return Build.VERSION.SDK_INT >= 8;
    }

    public static boolean isSdkAtLeast9() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static boolean isSdkAtMost10() {
        return Build.VERSION.SDK_INT <= 10;
    }

    /**
     * && binds tighter than ||, so the fingerprint test applies only above SDK 10, while the model
     * test applies at every level.
     */
    public static boolean isVirtualDevice() {
        if (cachedVirtualDevice == null) {
            StringLookup.get("");
            cachedVirtualDevice = (isSdkAbove10() && Build.FINGERPRINT.contains(StringLookup.get(""))) || Build.MODEL.contains(StringLookup.get("")) ? Boolean.TRUE : Boolean.FALSE;
        }
        return cachedVirtualDevice.booleanValue();
    }
}
