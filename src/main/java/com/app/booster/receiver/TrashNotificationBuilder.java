package com.app.booster.receiver;

import android.text.TextUtils;

import com.app.booster.R;

import java.text.DecimalFormat;
import java.util.Locale;

import app.booster.core.BoostNotifications;
import app.booster.core.PreferenceStore;
import app.booster.core.StringDecoder;

public class TrashNotificationBuilder implements Runnable {
    public final DelayedTrashNotifier notifier;;

    public TrashNotificationBuilder(DelayedTrashNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        StringBuilder builder = new StringBuilder();
        NotificationReceiver receiver = notifier.receiver;
        String stripUnitSuffix = NotificationReceiver.stripUnitSuffixFor(receiver, NotificationReceiver.getScanResult(receiver));
        if (!TextUtils.isEmpty(stripUnitSuffix)) {
            int len = stripUnitSuffix.length();
            for (int j = 0; j < len; j++) {
                if ((stripUnitSuffix.charAt(j) >= '0' && stripUnitSuffix.charAt(j) <= ':') || stripUnitSuffix.charAt(j) == '.') {
                    builder.append(stripUnitSuffix.charAt(j));
                }
            }
            stripUnitSuffix = builder.toString();
            if (Float.parseFloat(stripUnitSuffix) >= 10.0f) {
                stripUnitSuffix = new DecimalFormat(StringDecoder.decode("")).format(Float.parseFloat(stripUnitSuffix));
            } else {
                stripUnitSuffix = String.format(Locale.ENGLISH, StringDecoder.decode(""), Float.valueOf(Float.parseFloat(stripUnitSuffix)));
                if (Float.parseFloat(stripUnitSuffix) < 1.0f) {
                    stripUnitSuffix = StringDecoder.decode("") + stripUnitSuffix;
                }
            }

            String content = String.format(NotificationReceiver.getAppContext(notifier.receiver).getString(R.string.notification_trash_scanned), String.valueOf(stripUnitSuffix), NotificationReceiver.getUnitSuffix(notifier.receiver));
            BoostNotifications.showCleanNotification(notifier.context, NotificationReceiver.getAppContext(notifier.receiver).getString(R.string.mem_guard_notifi_title), content, stripUnitSuffix, NotificationReceiver.getUnitSuffix(notifier.receiver));
            PreferenceStore.getInstance().setLastTrashNotificationTime(System.currentTimeMillis());
        }
    }
}
