/*
 * Settings for one speed test, fixed once built, plus a default made lazily from the app's
 * resources and shared by the whole process. getDefault and setDefault both lock on the class, so
 * a default set before the first use replaces the resource values entirely.
 */
package app.booster.core;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

/**
 * Where and how long the speed test measures. The default comes from the app's settings (resources); a test may put
 * another default in place.
 */
public class SpeedTestConfig
{
    private static SpeedTestConfig defaultConfig;

    public final String downloadUrl;
    public final String uploadUrl;
    public final int pingPort;
    /**
     * The upload size in bytes; the resource holds it in kilobytes.
     */
    public final long uploadBytes;
    /**
     * The longest a test may run, in milliseconds; the resource holds it in seconds.
     */
    public final long maxDurationMs;
    public final int timeoutMs;

    public SpeedTestConfig(String downloadUrl, String uploadUrl, int pingPort, long uploadBytes, long maxDurationMs,
            int timeoutMs)
    {
        this.downloadUrl = downloadUrl;
        this.uploadUrl = uploadUrl;
        this.pingPort = pingPort;
        this.uploadBytes = uploadBytes;
        this.maxDurationMs = maxDurationMs;
        this.timeoutMs = timeoutMs;
    }

    public static synchronized SpeedTestConfig getDefault()
    {
        // Built on the first call; later calls return the same object until setDefault replaces
        // it. Setting null makes the next call build it again from resources.
        if (defaultConfig == null)
        {
            BoostApplication app = BoostApplication.getInstance();
            // Units are converted here: kilobytes × 1024L (512 becomes 524,288 bytes) and seconds
            // × 1000L (15 becomes 15,000 ms). The L suffix makes the multiplication happen in
            // long.
            defaultConfig = new SpeedTestConfig(app.getString(R.string.speed_test_download_url),
                    app.getString(R.string.speed_test_upload_url),
                    app.getResources().getInteger(R.integer.speed_test_ping_port),
                    app.getResources().getInteger(R.integer.speed_test_upload_kb) * 1024L,
                    app.getResources().getInteger(R.integer.speed_test_max_seconds) * 1000L,
                    app.getResources().getInteger(R.integer.speed_test_timeout_ms));
        }
        return defaultConfig;
    }

    public static synchronized void setDefault(SpeedTestConfig config)
    {
        defaultConfig = config;
    }
}
