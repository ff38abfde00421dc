/*
 * Starts an activity from any context through one shared instance;
 * AdManager.AdDisplay.startAdActivity sends ad pages through it.
 */
package app.booster.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts a page; from a non-activity context in a new task. */
public class ActivityNavigator
{
    private static final ActivityNavigator INSTANCE = new ActivityNavigator();

    public static ActivityNavigator getInstance()
    {
        return INSTANCE;
    }

    public void startActivity(Context context, Class<?> cls, Intent intent)
    {
        intent.setClass(context, cls);
        // Android rejects an activity start from a context that is not an activity unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
