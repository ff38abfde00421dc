package app.booster.core;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

/** Each host's latency as it is measured, then the end of the round. */
public interface LatencyCallback
{
    void onFinished();

    void onResult(LatencyResult result);
}
