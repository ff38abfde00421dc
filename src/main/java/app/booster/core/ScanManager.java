package app.booster.core;

import com.app.booster.app.BoostApplication;

/** Starts junk scans of every category for the screens that show their size. */
public class ScanManager
{
    private static final JunkType[] TYPES = {JunkType.APP_CACHE, JunkType.APP_MEM, JunkType.UNINSTALLED_APP,
            JunkType.APP_TRASH_FILE, JunkType.APK_FILE, JunkType.AD_FILE, JunkType.LARGE_FILE};
    private static final ScanManager INSTANCE = new ScanManager();

    public static ScanManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Starts a new scan that reports to {@code listener}. {@code useAlternateScanner} picks the fast
     * leftovers scanner; a scan always starts afresh, so {@code forceRefresh} changes nothing.
     */
    public BaseScanner startScan(JunkScanListener listener, boolean useAlternateScanner, boolean forceRefresh)
    {
        JunkScanner scanner = new JunkScanner(BoostApplication.getInstance(), TYPES, useAlternateScanner);
        scanner.addListener(listener);
        return scanner;
    }
}
