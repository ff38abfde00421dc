/*
 * Android Handler that holds its target weakly and forwards messages to onMessage only while that
 * target is still usable. handleMessage drops a message if the target was collected, if a Fragment
 * target has no activity or is detached or being removed, or if the relevant Activity is
 * finishing.
 */
package app.booster.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有目标的 Handler，避免 Android 内存泄露
 */
public abstract class WeakRefHandler<T> extends Handler {

    private final WeakReference<T> reference;

    public abstract void onMessage(@NonNull final T t, @NonNull final Message msg);

    public WeakRefHandler(@NonNull final T t) {
        reference = new WeakReference<>(t);
    }

    @Override
    public void handleMessage(@NonNull final Message msg) {
        final T t = reference.get();
        if (t == null) {
            return;
        }

        Activity activity = null;
        if (t instanceof Fragment) {
            Fragment fragment = (Fragment) t;
            activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            if (fragment.isDetached() || fragment.isRemoving()) {
                return;
            }
        }

        // An Activity target is checked for finishing below, while targets that are neither
        // Fragment nor Activity skip that check.
        if (t instanceof Activity) {
            activity = (Activity) t;
        }

        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
        }

        onMessage(t, msg);
    }
}
