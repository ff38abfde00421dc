package app.booster.core;

import java.util.List;

/** Progress and end of a download or upload measure; speeds in bytes per second. */
public interface SpeedTestListener
{
    void onProgress(float progress, long speed);

    void onComplete(long speed, List<Long> bytes);

    void onError(Exception exception);
}
