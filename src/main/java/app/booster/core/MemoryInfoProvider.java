/*
 * Takes one reading of the system memory figures from ActivityManager when get() runs; the getters
 * keep returning that reading, so a fresh value needs a new get().
 */
package app.booster.core;

import android.app.ActivityManager;
import android.content.Context;

/** Total and available memory of the device. */
public class MemoryInfoProvider
{
    private final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

    private MemoryInfoProvider(Context context)
    {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
    }

    /** Reads the memory now. */
    public static MemoryInfoProvider get(Context context)
    {
        return new MemoryInfoProvider(context);
    }

    /**
     * In bytes, as MemoryInfo.totalMem reports it.
     */
    public long getTotalMemory()
    {
        return info.totalMem;
    }

    public long getAvailableMemory()
    {
        return info.availMem;
    }
}
