/*
 * Listens for broadcasts and, only when the intent's action equals the decoded shortcut-creation
 * action, sends one statistics report; any other action is ignored.
 */
package com.app.booster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.booster.core.StatsReporter;

import static app.booster.core.StringDecoder.decode;

public class CreateShortcutReceiver extends BroadcastReceiver {

    public static final String ACTION_CREATE_SHORTCUT = decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {
            StatsReporter.report(decode(""));
        }
    }
}
