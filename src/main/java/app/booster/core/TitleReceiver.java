/*
 * Stores a title handed over through setTitle and reports it to a TaskStateListener. A non-empty
 * title triggers onStateChanged(true, this), and notifyClosed sends onStateChanged(false, this).
 * getLabel returns whatever title was stored last. The TaskHelper built in the constructor has
 * this object registered with it on each setCallback call, and reset releases it.
 */
package app.booster.core;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Keeps the last received value and reports it to the state listener.
 */
public final class TitleReceiver implements TaskCallback, TitleBinder {
    /** Last received value */
    private String title = "";

    private String subtitle = "";

    private String extra = "";

    /** Listener told when a value arrives or when closed */
    private TaskStateListener listener;

    /**
     * Created in the constructor and not reassigned in the shown code. setCallback registers this
     * object with it and reset releases it.
     */
    private TaskHelper loader;

    private boolean loaded = false;

    public TitleReceiver(Context context, TaskStateListener stateListener) {
        listener = stateListener;
        loader = new TaskHelper(context);
    }

    @Override
    public final void setTitle(String titleText) {
        // An empty or null title is still stored, so getLabel returns it. Only a non-empty one
        // notifies the listener.
        title = titleText;
        if (!TextUtils.isEmpty(title)) {
            listener.onStateChanged(true, this);
        }
    }

    @Override
    public final String getLabel() {
        return title;
    }

    @Override
    public final void reset() {
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    public final boolean isRunning() {
        // Fixed answer: this receiver never reports itself as running.
        return false;
    }

    @Override
    public final boolean isDone() {
        // Likewise fixed: it never reports itself as done.
        return false;
    }

    @Override
    public final void setCallback(TaskStateListener callback) {
        listener = callback;
        // Registers again on every call, so calling setCallback twice registers this object twice
        // with the loader.
        loader.register(this);
    }

    @Override
    public final IBinder asBinder() {
        // No binder object is returned for this IInterface.
        return null;
    }

    @Override
    public final void notifyClosed() {
        // The listener is copied to a local first, so the null check and the call use the same
        // reference even if setCallback runs in between.
        TaskStateListener stateListener = listener;
        if (stateListener != null) {
            stateListener.onStateChanged(false, this);
        }
    }
}
