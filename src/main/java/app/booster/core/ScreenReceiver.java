package app.booster.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands screen on, unlock and charging broadcasts to the scene engine. */
public class ScreenReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        SceneSdk.getInstance(context).onSystemEvent(intent.getAction());
    }
}
