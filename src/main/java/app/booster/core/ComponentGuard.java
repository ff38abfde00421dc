/*
 * Tracks the app's live activities through the lifecycle callbacks. Each activity is kept from
 * creation until it is destroyed, and the resumed one is remembered until it pauses. All shared
 * state is guarded by the class lock, which is the same lock the static synchronized methods use.
 */
package app.booster.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Knows the app's live activities (BoostApplication registers it): which one is on top, and closes them all. */
public final class ComponentGuard implements Application.ActivityLifecycleCallbacks
{
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Activity resumed;

    public static synchronized boolean isActivityOnTop(Class<?> cls)
    {
        // The check compares the exact class, so a subclass of cls on top does not match. It
        // returns false between a pause and the next resume.
        return resumed != null && resumed.getClass() == cls;
    }

    /** Finishes every open activity. */
    public static synchronized void shutdown()
    {
        // The loop runs over a copy so that the list of activities can change while they are being
        // finished.
        for (Activity activity : new ArrayList<>(ACTIVITIES))
        {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        synchronized (ComponentGuard.class)
        {
            ACTIVITIES.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        synchronized (ComponentGuard.class)
        {
            resumed = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        synchronized (ComponentGuard.class)
        {
            // The field is cleared only when the pausing activity is the remembered one. This way
            // a late pause of an older activity does not wipe out a newer resumed one.
            if (resumed == activity)
            {
                resumed = null;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        synchronized (ComponentGuard.class)
        {
            ACTIVITIES.remove(activity);
        }
    }
}
