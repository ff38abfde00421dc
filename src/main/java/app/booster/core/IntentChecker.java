package app.booster.core;

import android.content.Intent;

/** Whether a received broadcast carries an action at all. */
public final class IntentChecker
{
    private IntentChecker()
    {
    }

    public static boolean isMatched(Intent intent)
    {
        return intent != null && intent.getAction() != null;
    }
}
