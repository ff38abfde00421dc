/*
 * Runs a ping, a download and an upload measurement and reports each stage to the rest of the app
 * only through broadcasts. Clients bind through LocalBinder and call the start and cancel methods
 * directly. startPingTest resets the shared flags and feeds PingTester results into
 * LatencyListener. startDownloadTest is called on its own, and when DownloadListener completes it
 * schedules the upload 900 ms later on a Handler. The downloadDone and uploadDone flags are shared
 * by both listeners and cancelTests, so once a stage is marked done its later progress and
 * completion callbacks send nothing.
 */
package com.app.booster.ui.wifi.speedtest;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.booster.core.SpeedFormats;
import app.booster.core.DownloadTester;
import app.booster.core.LatencyCallback;
import app.booster.core.PingTester;
import app.booster.core.SpeedTestConfig;
import app.booster.core.SpeedTestListener;
import app.booster.core.StringDecoder;
import app.booster.core.UploadTester;

public class SpeedTestService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The same binder instance is returned for every bind, so all bound clients reach this one
        // service object.
        return binder;
    }

    /**
     * The action and extra keys are public so receivers can build matching IntentFilters and read
     * the extras; their values come from StringDecoder.
     */
    public static final String LATENCY_RESULT_ACTION = StringDecoder.decode("");
    public static final String EXTRA_DOWNLOAD_PROGRESS = StringDecoder.decode("");
    public static final String EXTRA_DOWNLOAD_DONE = StringDecoder.decode("");
    public static final String START_DOWNLOAD_ACTION = StringDecoder.decode("");
    public static final String START_UPLOAD_ACTION = StringDecoder.decode("");
    public static final String EXTRA_UPLOAD_PROGRESS = StringDecoder.decode("");
    public static final String EXTRA_UPLOAD_DONE = StringDecoder.decode("");
    public static final String EXTRA_SPEED = StringDecoder.decode("");
    public static final String EXTRA_PROGRESS = StringDecoder.decode("");
    public static final String EXTRA_ELAPSED = StringDecoder.decode("");
    /**
     * A new tester is created on each startDownloadTest or startUploadTest call. These fields hold
     * the latest one so cancelTests can stop whichever testers exist.
     */
    public DownloadTester downloadTester;
    public UploadTester uploadTester;

    public class LocalBinder extends Binder {
        public SpeedTestService getSpeedTestService() {
            return SpeedTestService.this;
        }
    }
    public LocalBinder binder = new LocalBinder();

    private LatencyCallback latencyListener = new LatencyListener();

    private SpeedTestListener downloadListener = new DownloadListener();
    private SpeedTestListener uploadListener = new UploadListener();

    /**
     * busy is set by the first latency result and cleared by onFinished. broadcastPending records
     * that a result went out, so the done broadcast is sent only after at least one result
     * broadcast.
     */
    private boolean busy = false;
    private boolean broadcastPending = false;

    /**
     * Only the first onResult after a reset is broadcast, because later results arrive while busy
     * is true and are dropped. Example: results of 40, 25 and 60 ms broadcast only the 40 ms one,
     * then onFinished sends the done broadcast once.
     */
    public class LatencyListener implements LatencyCallback {
        @Override
        public void onFinished() {
            if (busy) {
                busy = false;
                if (broadcastPending) {
                    broadcastPending = false;
                    sendLatencyDone();
                }
            }
        }

        @Override
        public void onResult(LatencyResult result) {
            if (!busy) {
                busy = true;
                broadcastPending = true;
                sendLatencyResult(result);
            }
        }
    }

    public class DownloadListener implements SpeedTestListener {
        @Override
        public void onProgress(float progress, long speed) {
            // Progress that arrives after completion, an error or cancelTests is ignored, because
            // downloadDone is already true by then.
            if (!downloadDone) {
                // The formatter splits the speed into a number string and a unit string, which are
                // read back from the map by two keys.
                Map<String, String> parts = SpeedFormats.getInstance().getSpeedFormatter().format(speed);
                String number = parts.get(StringDecoder.decode(""));
                String unit = parts.get(StringDecoder.decode(""));
                Intent progressIntent = new Intent();
                progressIntent.putExtra(StringDecoder.decode(""), number);
                progressIntent.putExtra(StringDecoder.decode(""), unit);
                // Progress is a fraction, scaled to a whole percent and truncated; for example
                // 0.456 becomes 45.
                progressIntent.putExtra(StringDecoder.decode(""), (int)(progress * 100));
                progressIntent.setAction(StringDecoder.decode(""));
                sendBroadcast(progressIntent);
            }

        }
        @Override
        public void onComplete(long finalSpeed, List<Long> bytes) {
            // The flag makes completion broadcast only once, even if the tester reports it twice,
            // and it also blocks any later progress broadcasts.
            if (!downloadDone) {
                downloadDone = true;
                Map<String, String> parts = SpeedFormats.getInstance().getSpeedFormatter().format(finalSpeed);
                String number = parts.get(StringDecoder.decode(""));
                String unit = parts.get(StringDecoder.decode(""));
                Intent doneIntent = new Intent(StringDecoder.decode(""));
                doneIntent.putExtra(StringDecoder.decode(""), number);
                doneIntent.putExtra(StringDecoder.decode(""), unit);
                // The raw speed is sent alongside the formatted text so receivers also get the
                // exact value.
                doneIntent.putExtra(StringDecoder.decode(""), finalSpeed);
                sendBroadcast(doneIntent);
                // Start the second test shortly after the first one finished
                Handler uiHandler = new Handler();
                // new Handler() binds to the calling thread's Looper, so the upload starts on that
                // thread 900 ms later. uploadDone is checked when the runnable runs, so a
                // cancelTests call during the delay keeps the upload from starting.
                uiHandler.postDelayed(() -> {
                    if (!uploadDone) {
                        resumeUploadTest(SpeedTestService.this);
                    }
                }, 900);
            }
        }
        @Override
        public void onError(Exception exception) {
            // An error ends the download stage and schedules no upload. The stop broadcast is sent
            // whether or not the stage was already done.
            if (!downloadDone) {
                downloadDone = true;
            }
            Intent stoppedIntent = new Intent(StringDecoder.decode(""));
            sendBroadcast(stoppedIntent);
        }
    }

    /**
     * Mirrors DownloadListener for the upload stage, with uploadDone as its guard, but its
     * completion starts nothing further.
     */
    public class UploadListener implements SpeedTestListener {
        @Override
        public void onProgress(float progress, long speed) {
            if (!uploadDone) {
                Map<String, String> parts = SpeedFormats.getInstance().getSpeedFormatter().format(speed);
                String number = parts.get(StringDecoder.decode(""));
                String unit = parts.get(StringDecoder.decode(""));
                Intent progressIntent = new Intent();
                progressIntent.putExtra(StringDecoder.decode(""), number);
                progressIntent.putExtra(StringDecoder.decode(""), unit);
                progressIntent.putExtra(StringDecoder.decode(""), (int)(progress * 100));
                progressIntent.setAction(StringDecoder.decode(""));
                sendBroadcast(progressIntent);
            }
        }
        @Override
        public void onComplete(long finalSpeed, List<Long> bytes) {
            if (!uploadDone) {
                uploadDone = true;
                Map<String, String> parts = SpeedFormats.getInstance().getSpeedFormatter().format(finalSpeed);
                String number = parts.get(StringDecoder.decode(""));
                String unit = parts.get(StringDecoder.decode(""));
                Intent doneIntent = new Intent(StringDecoder.decode(""));
                doneIntent.putExtra(StringDecoder.decode(""), number);
                doneIntent.putExtra(StringDecoder.decode(""), unit);
                doneIntent.putExtra(StringDecoder.decode(""), finalSpeed);
                sendBroadcast(doneIntent);
            }
        }
        @Override
        public void onError(Exception exception) {
            if (!uploadDone) {
                uploadDone = true;
            }
            Intent stoppedIntent = new Intent(StringDecoder.decode(""));
            sendBroadcast(stoppedIntent);
        }
    }

    /**
     * Static entry point used by the delayed runnable; it delegates to the private
     * startUploadTest.
     */
    public static void resumeUploadTest(SpeedTestService service) {
        service.startUploadTest();
    }

    /**
     * A fresh tester with the default config is built on each call, so uploadTester always refers
     * to the latest run.
     */
    private void startUploadTest() {
        uploadTester = new UploadTester(SpeedTestConfig.getDefault());
        uploadTester.setListener(uploadListener);
        sendBroadcast(new Intent(START_UPLOAD_ACTION));
        uploadTester.start();
    }

    /**
     * Within this class, only LatencyListener.onFinished calls this, and only after at least one
     * result has been broadcast.
     */
    public void sendLatencyDone() {
        Intent latencyDone = new Intent();
        latencyDone.setAction(StringDecoder.decode(""));
        sendBroadcast(latencyDone);
    }

    /**
     * Copies latency, ip and host from the result into extras and sends them under
     * LATENCY_RESULT_ACTION.
     */
    public void sendLatencyResult(LatencyResult result) {
        Intent latencyIntent = new Intent();
        latencyIntent.putExtra(StringDecoder.decode(""), result.getLatency());
        latencyIntent.putExtra(StringDecoder.decode(""), result.getIp());
        latencyIntent.putExtra(StringDecoder.decode(""), result.getHost());
        latencyIntent.setAction(LATENCY_RESULT_ACTION);
        sendBroadcast(latencyIntent);
    }

    /**
     * This method does not reset downloadDone. startPingTest must run first after a cancel or a
     * finished run; otherwise the download's progress and completion callbacks are ignored.
     */
    public void startDownloadTest() {
        downloadTester = new DownloadTester(SpeedTestConfig.getDefault());
        downloadTester.setListener(downloadListener);
        sendBroadcast(new Intent(START_DOWNLOAD_ACTION));
        downloadTester.start();
    }

    /**
     * Clears both done flags and busy to begin a new round. It then hands the hosts from the
     * ping_cn_array resource to PingTester together with latencyListener.
     */
    public void startPingTest() {
        downloadDone = false;
        uploadDone = false;
        busy = false;
        sendBroadcast(new Intent(StringDecoder.decode("")));
        String[] hostArray = getResources().getStringArray(R.array.ping_cn_array);
        List<String> hosts = Arrays.asList(hostArray);
        new PingTester(hosts, latencyListener).start();
    }

    /**
     * Set by completion, by an error or by cancelTests. The listeners read these flags to drop
     * late callbacks.
     */
    public boolean downloadDone = false;
    public boolean uploadDone = false;

    /**
     * Both flags are set before stopping, so any callback the testers deliver while stopping
     * produces no progress or completion broadcast. The null checks cover testers that were never
     * started.
     */
    public void cancelTests() {
        downloadDone = true;
        uploadDone = true;
        if (downloadTester != null) {
            downloadTester.stop();
        }
        if (uploadTester != null) {
            uploadTester.stop();
        }
    }
}
