package com.app.booster.receiver;

import android.content.Context;

import app.booster.core.TaskScheduler;

public class DelayedTrashNotifier implements Runnable {
    public final Context context;
    public final NotificationReceiver receiver;

    public DelayedTrashNotifier(NotificationReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        TaskScheduler.postDelayed(new TrashNotificationBuilder(this), 1000);
    }
}
