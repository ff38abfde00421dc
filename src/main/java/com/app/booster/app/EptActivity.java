/*
 * A short-lived activity that forwards the Intent carried in its extra into a new task, reports a
 * stats event, and finishes itself three seconds later. FinishHandler holds the activity only
 * weakly, so a pending finish message does not keep a destroyed activity in memory.
 */
package com.app.booster.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import app.booster.core.StatsReporter;
import app.booster.core.StringDecoder;

public class EptActivity extends AppCompatActivity {
    public static final String EXTRA_INTENT = StringDecoder.decode("");

    private final FinishHandler handler = new FinishHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // If the extra is missing, nothing is forwarded, but the delayed finish below is still
            // scheduled.
            Intent startTopIntent = getIntent().getParcelableExtra(EXTRA_INTENT);
            if (startTopIntent != null) {
                startTopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startTopIntent);

                StatsReporter.reportEvent(StringDecoder.decode(""),
                        StringDecoder.decode(""), "");

            }
        }
        // FinishHandler ignores the what value, so any message finishes the activity; here that
        // happens after 3000 ms.
        handler.sendEmptyMessageDelayed(0, 3000);
        // Passing 0 for both animations suppresses the transition into this activity.
        overridePendingTransition(0, 0);
    }

    public static class FinishHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public FinishHandler(Activity activity) {
            // Bound to the main looper, so finish() runs on the UI thread no matter which thread
            // builds the handler.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null means the activity has already been collected, so there is nothing to finish.
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
