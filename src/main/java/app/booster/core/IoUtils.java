/*
 * Closes a Closeable by passing it to DeviceInfo.closeQuietly.
 */
package app.booster.core;

import java.io.Closeable;

/** Stream helpers. */
public final class IoUtils
{
    private IoUtils()
    {
    }

    public static void closeQuietly(Closeable closeable)
    {
        DeviceInfo.closeQuietly(closeable);
    }
}
