/*
 * Sends the user to a system settings screen to grant a permission, then reports through the
 * activity result whether it was granted. A caller starts RelayActivity for a result, and onCreate
 * opens the settings screen for the requested type. onPause starts a PermissionPollThread that
 * checks the grant every 300 ms; on a grant, the thread relaunches RelayActivity with a relaunched
 * flag. onResume then stops polling and finishes with RESULT_OK if the current intent carries that
 * flag, or RESULT_CANCELED if the user came back without granting.
 */
package com.app.booster.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

import app.booster.core.AccessibilityTracker;
import app.booster.core.AppManager;
import app.booster.core.StringDecoder;
import app.booster.core.UsageTimes;

public class SettingsPermissionHelper {
    /**
     * These are the values passed as the permission type extra. Any other value opens no settings
     * screen, and a poll started for it throws from checkPermission.
     */
    public static final int TYPE_ACCESSIBILITY = 100;
    public static final int TYPE_USAGE_STATS = 101;
    public static final int TYPE_RUNTIME_PERMISSION = 102;
    /**
     * A source-only marker annotation that sets no value constraints and is discarded at compile
     * time.
     */
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionTypeDef {
    }
    private static final String EXTRA_PERMISSION_TYPE = StringDecoder.decode("");
    private static final String EXTRA_REQUEST_CODE = StringDecoder.decode("");
    private static final String EXTRA_RESULT_ACTION = StringDecoder.decode("");
    private static final String EXTRA_SETTINGS_ACTION = StringDecoder.decode("");
    private static final String EXTRA_RELAUNCHED = StringDecoder.decode("");
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestCodeDef {
    }
    /**
     * The request code is stored in the intent and also used for startActivityForResult, so the
     * result returns to the caller under the same code.
     */
    public static void requestPermission(Activity activity, @PermissionTypeDef int requestType, @RequestCodeDef int requestCode) {
        Intent intent = new Intent(activity, RelayActivity.class);
        intent.putExtra(EXTRA_PERMISSION_TYPE, requestType);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * The action matters only for TYPE_RUNTIME_PERMISSION, where RelayActivity turns it into the
     * settings intent.
     */
    public static void requestPermissionWithAction(Activity activity, @PermissionTypeDef int requestType, @RequestCodeDef int requestCode, @NonNull String action) {
        Intent intent = new Intent(activity, RelayActivity.class);
        intent.putExtra(EXTRA_PERMISSION_TYPE, requestType);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_SETTINGS_ACTION, action);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Returns silently when the fragment has no context. Starting through the fragment delivers
     * the result to the fragment's onActivityResult.
     */
    public static void requestPermissionFromFragment(Fragment fragment, @PermissionTypeDef int requestType, @RequestCodeDef int requestCode, @NonNull String action) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(fragment.requireContext(), RelayActivity.class);
        intent.putExtra(EXTRA_PERMISSION_TYPE, requestType);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_SETTINGS_ACTION, action);
        fragment.startActivityForResult(intent, requestCode);
    }
    public static class RelayActivity extends Activity {
        /**
         * Any broadcast with the registered action closes the relay as cancelled, which ends the
         * flow from outside.
         */
        private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RelayActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        };
        private @PermissionTypeDef
        int permissionType;
        /**
         * Non-null only between onPause and the next onResume; this is how onResume tells a return
         * from settings apart from the first resume.
         */
        private PermissionPollThread pollThread;
        // Brings this activity back to the front, marked as relaunched
        public void relaunchSelf() {
            // With CLEAR_TOP and SINGLE_TOP, the existing instance receives the intent in
            // onNewIntent instead of a new activity being created.
            Intent intent = new Intent(this, RelayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_RELAUNCHED, true);
            startActivity(intent);
        }
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle extras = getIntent().getExtras();
            // A relaunch or missing extras skips opening settings and leaves permissionType at 0,
            // so onPause never polls for that instance.
            if (extras != null && !extras.containsKey(EXTRA_RELAUNCHED)) {
                if (!extras.containsKey(EXTRA_PERMISSION_TYPE)) {
                    // A first launch without a type fails immediately.
                    throw new IllegalArgumentException(StringDecoder.decode(""));
                }
                permissionType = extras.getInt(EXTRA_PERMISSION_TYPE, -1);
                if (permissionType == TYPE_ACCESSIBILITY) {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    startActivity(intent);
                } else if (permissionType == TYPE_USAGE_STATS) {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    startActivity(intent);
                } else if (permissionType == TYPE_RUNTIME_PERMISSION) {
                    String action = extras.getString(EXTRA_SETTINGS_ACTION);
                    // With no action there is nothing to open, so the relay finishes at once with
                    // the default RESULT_CANCELED.
                    if (TextUtils.isEmpty(action)) {
                        finish();
                    } else {
                        Intent startSettingsIntent = UsageTimes.createSettingsIntent(action);
                        startActivity(startSettingsIntent);
                    }
                }
            }
            // The finish receiver is registered on every create, including relaunches, and
            // unregistered in onDestroy.
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            registerReceiver(finishReceiver, filter);
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(finishReceiver);
        }
        @Override
        public void onPause() {
            super.onPause();
            // Polling begins when settings covers this activity. isFinishing skips it when the
            // relay is already closing, for example right after the empty-action finish.
            if (!isFinishing() && permissionType != 0) {
                pollThread = new PermissionPollThread(this, permissionType);
                pollThread.start();
            }
        }
        @Override
        public void onResume() {
            super.onResume();
            if (pollThread != null) {
                pollThread.cancel();
                pollThread = null;
                // getIntent returns the relaunch intent here because onNewIntent stored it with
                // setIntent.
                Intent intent = getIntent();
                boolean isRelaunch = intent.getBooleanExtra(EXTRA_RELAUNCHED, false);
                if (isRelaunch) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        }
        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // Without setIntent, getIntent would keep returning the first launch intent, and
            // onResume would never see the relaunched flag.
            setIntent(intent);
        }
        public static class PermissionPollThread extends Thread {
            /**
             * A weak reference lets the activity be collected while the thread runs; the loop ends
             * once the activity is gone.
             */
            private final WeakReference<RelayActivity> activityRef;
            private final @PermissionTypeDef
            int permissionType;
            /**
             * Starts as true, so run does nothing unless start was called; start clears the flag
             * before the thread begins.
             */
            public boolean cancelled = true;
            public PermissionPollThread(RelayActivity activity, int permissionType) {
                this.activityRef = new WeakReference<>(activity);
                this.permissionType = permissionType;
            }
            /**
             * Maps each type to its grant check. For TYPE_RUNTIME_PERMISSION it checks one fixed
             * permission, regardless of which settings action opened the screen.
             */
            private boolean checkPermission(Context context) {
                if (permissionType == TYPE_ACCESSIBILITY) {
                    return AppManager.isComponentEnabled(context);
                } else if (permissionType == TYPE_USAGE_STATS) {
                    return AppManager.canQueryStorageStats(context);
                } else if (permissionType == TYPE_RUNTIME_PERMISSION) {
                    return ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
                }
                throw new IllegalStateException(StringDecoder.decode("") + permissionType);
            }
            public void cancel() {
                cancelled = true;
            }
            // Polls until the permission is granted, then returns to the relay activity
            @Override
            public void run() {
                super.run();
                // Each pass checks once and sleeps 300 ms on failure, so a grant is noticed at
                // most about 300 ms late. A cancel takes effect at the next loop check, not during
                // the sleep.
                while (!cancelled) {
                    RelayActivity activity = activityRef.get();
                    if (activity == null) {
                        break;
                    }
                    boolean granted = checkPermission(activity.getApplicationContext());
                    if (granted) {
                        // An accessibility grant is also reported to AccessibilityTracker before
                        // the relay is brought back.
                        if (permissionType == TYPE_ACCESSIBILITY) {
                            AccessibilityTracker.onGranted();
                        }
                        activity.relaunchSelf();
                        break;
                    } else {
                        SystemClock.sleep(300);
                    }
                }
                // Reset after every exit from the loop, so the thread reads as no longer running.
                cancelled = true;
            }
            @Override
            public synchronized void start() {
                cancelled = false;
                super.start();
            }
        }
    }
    private static final String TAG = SettingsPermissionHelper.class.getSimpleName();
}
