/*
 * Keeps the app-lock screen state (HIDDEN, SHOWING, SHOWN) and opens the locker activity for a
 * package. Other code drives it through start intents whose actions onStartCommand compares, or by
 * calling show, hide and markShown on the instance from fromBinder or getInstance. show moves to
 * SHOWING and launches the activity, markShown moves to SHOWN, and hide returns to HIDDEN. Static
 * fields such as running and activeCount are shared process-wide through static accessors.
 */
package com.app.booster.module.locker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.booster.R;
import com.app.booster.activity.JPLockerAssistActivity;

import app.booster.core.ActivityNavigator;
import app.booster.core.LockerState;
import app.booster.core.ScreenReceiver;
import app.booster.core.StringDecoder;

public class LockerService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service
     * exists.
     */
    private static LockerService instance;
    /**
     * The last package given to show, which onConfigurationChanged reuses to reopen the lock
     * screen.
     */
    private String lockedPackage = "";
    private LockerState state = LockerState.HIDDEN;
    private static final String TAG = LockerService.class.getSimpleName();
    /**
     * Each action is the class's simple name plus a decoded suffix, and onStartCommand matches
     * them with equals.
     */
    public static final String ACTION_SHOW = TAG + StringDecoder.decode("");
    public static final String ACTION_HIDE_IF_SHOWN = TAG + StringDecoder.decode("");
    public static final String ACTION_HIDE = TAG + StringDecoder.decode("");
    public static final String ACTION_RESTART = TAG + StringDecoder.decode("");
    public static final String EXTRA_PACKAGE = TAG + StringDecoder.decode("");
    public static final String ACTION_STATE_CHANGED = TAG + StringDecoder.decode("");
    public static boolean keepAlive = false;
    public static boolean debugMode = false;
    /**
     * Changed by incrementActiveCount and setActiveCount and read by getActiveCount. Because it is
     * public, other code can also write it directly.
     */
    public static int activeCount = 0;
    private static ScreenReceiver receiver = null;

    private static final int REQUEST_CODE_SHOW = 11;
    private static final int REQUEST_CODE_HIDE = 13;
    private static final int REQUEST_CODE_TOGGLE = 14;
    private static final int REQUEST_CODE_UNLOCK = 15;

    private static boolean running = false;

    public static void incrementActiveCount() {
        activeCount++;
    }

    public static class LockerBinder extends Binder {
        private final LockerService service;

        public LockerBinder(LockerService service) {
            this.service = service;
        }

        public LockerService getService() {
            return service;
        }
    }

    private final IBinder binder = new LockerBinder(this);
    private final AppLockWatcher watcher = new AppLockWatcher(this);

    public static LockerService fromBinder(IBinder binder) {
        // A null binder also fails instanceof, so it throws too, with the binder text in the
        // message.
        if (!(binder instanceof LockerBinder)) {
            throw new IllegalArgumentException(StringDecoder.decode("") + binder);
        }
        return ((LockerBinder) binder).getService();
    }

    public static LockerService getInstance() {
        return instance;
    }

    public static int getActiveCount() {
        return activeCount;
    }

    private void showForegroundNotification() {
        // Below Android O no channel or foreground notification is created. From O on, the
        // notification always uses the fixed id 123.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat nm = NotificationManagerCompat.from(this);
            nm.createNotificationChannel(new NotificationChannel(StringDecoder.decode(""),
                    getString(R.string.applock), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new NotificationCompat.Builder(LockerService.this)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getString(R.string.applock))
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setChannelId(StringDecoder.decode(""))
                    .setContentText(
                            getString(R.string.is_running, getString(R.string.applock)))
                    .build();
            startForeground(123, notification);
        }
    }

    public static boolean getRunning() {
        return running;
    }

    public static void registerScreenReceiver(Context context) {
        // At most one receiver is registered while the static field stays non-null, whichever
        // context is passed.
        if (receiver == null) {
            receiver = new ScreenReceiver();
            context.registerReceiver(receiver, new IntentFilter(StringDecoder.decode("")));
        }
    }

    public static void setRunning(boolean running) {
        LockerService.running = running;
    }


    public static void setActiveCount(int activeCount) {
        LockerService.activeCount = activeCount;
    }

    public LockerState getState() {
        return state;
    }

    public void hideIfShown() {
        // Leaves the state untouched when it is already HIDDEN.
        if (!state.equals(LockerState.HIDDEN)) {
            hide();
        }
    }

    public void hide() {
        // Only resets the state and starts or stops nothing else.
        state = LockerState.HIDDEN;
    }

    public void show(String packageName) {
        // State and package are stored before the activity starts, so a configuration change
        // during launch reopens the same package.
        state = LockerState.SHOWING;
        lockedPackage = packageName;
        registerScreenReceiver(getApplicationContext());

        Intent intent = new Intent(this, JPLockerAssistActivity.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context. The launch
        // goes through ActivityNavigator with the target class and this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityNavigator.getInstance().startActivity(this, JPLockerAssistActivity.class, intent);
    }

    public void markShown() {
        state = LockerState.SHOWN;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        // Show the lock screen again if it was up when the configuration changed
        boolean wasShowing = state == LockerState.SHOWING || state == LockerState.SHOWN;
        // show sets the state back to SHOWING, even from SHOWN, until markShown is called again.
        if (wasShowing) {
            show(lockedPackage);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        showForegroundNotification();
        watcher.run();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        watcher.stop();
        instance = null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The intent is null when the system restarts the service after killing it, and then
        // nothing is done. Unknown actions are ignored as well.
        if (intent != null) {
            String action = intent.getAction();
            // A missing extra gives null, which show stores as lockedPackage and puts into the
            // intent.
            String packageName = intent.getStringExtra(EXTRA_PACKAGE);
            if (ACTION_HIDE_IF_SHOWN.equals(action)) {
                hideIfShown();
            } else if (ACTION_SHOW.equals(action)) {
                show(packageName);
            } else if (ACTION_HIDE.equals(action)) {
                hide();
            }
        }
        // The default Service return is START_STICKY, which is why a null intent can reach this
        // method.
        return super.onStartCommand(intent, flags, startId);
    }
}
