/*
 * Collects TitleBinder receivers in registration order. release calls notifyClosed on each one and
 * then empties the list.
 */
package app.booster.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the receivers registered for a task's value until released. */
public class TaskHelper
{
    private final List<TitleBinder> receivers = new ArrayList<>();

    public TaskHelper(Context context)
    {
    }

    public void register(TitleBinder receiver)
    {
        receivers.add(receiver);
    }

    public void release()
    {
        // Loops over a copy, so a receiver that registers during notifyClosed does not break the
        // loop.
        for (TitleBinder receiver : new ArrayList<>(receivers))
        {
            receiver.notifyClosed();
        }
        receivers.clear();
    }
}
