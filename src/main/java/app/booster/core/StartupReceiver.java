package app.booster.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Takes the start-up notice the network check sends while NoticePrefs says one is owed. The notice's action and
 * extra are hidden strings, and no file tells what it starts, so the receiver only logs what came.
 */
public class StartupReceiver extends BroadcastReceiver
{
    private static final String TAG = "StartupReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(TAG, "notice " + intent.getAction() + " " + intent.getExtras());
    }
}
