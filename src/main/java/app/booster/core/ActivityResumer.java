/*
 * Brings an activity that is already running back to the front instead of stacking a new copy,
 * through one shared instance.
 */
package app.booster.core;

import android.app.Activity;
import android.content.Intent;

/** Brings a running activity back to the front. */
public final class ActivityResumer
{
    private static final ActivityResumer INSTANCE = new ActivityResumer();

    private ActivityResumer()
    {
    }

    public static ActivityResumer getInstance()
    {
        return INSTANCE;
    }

    public void resume(Activity activity)
    {
        // REORDER_TO_FRONT moves an existing instance of this class in the task to the top; a new
        // one is created only if none is there.
        activity.startActivity(new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
