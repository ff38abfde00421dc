package com.app.booster.receiver;

import android.text.TextUtils;

import com.app.booster.R;

import java.text.DecimalFormat;
import java.util.Locale;

import app.booster.core.BoostNotifications;
import app.booster.core.PreferenceStore;
import app.booster.core.StringDecoder;

public class TrashNotificationBuilder implements Runnable {
    public final DelayedTrashNotifier notifier;

    public TrashNotificationBuilder(DelayedTrashNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        StringBuilder digits = new StringBuilder();
        NotificationReceiver receiver = notifier.receiver;
        String size = NotificationReceiver.stripUnitSuffixFor(receiver, NotificationReceiver.getScanResult(receiver));
        if (!TextUtils.isEmpty(size)) {
            int len = size.length();
            for (int j = 0; j < len; j++) {
                if ((size.charAt(j) >= '0' && size.charAt(j) <= ':') || size.charAt(j) == '.') {
                    digits.append(size.charAt(j));
                }
            }
            size = digits.toString();
            if (Float.parseFloat(size) >= 10.0f) {
                size = new DecimalFormat(StringDecoder.decode("")).format(Float.parseFloat(size));
            } else {
                size = String.format(Locale.ENGLISH, StringDecoder.decode(""), Float.valueOf(Float.parseFloat(size)));
                if (Float.parseFloat(size) < 1.0f) {
                    size = StringDecoder.decode("") + size;
                }
            }

            String content = String.format(NotificationReceiver.getAppContext(notifier.receiver).getString(R.string.notification_trash_scanned), size, NotificationReceiver.getUnitSuffix(notifier.receiver));
            BoostNotifications.showCleanNotification(notifier.context, NotificationReceiver.getAppContext(notifier.receiver).getString(R.string.mem_guard_notifi_title), content, size, NotificationReceiver.getUnitSuffix(notifier.receiver));
            PreferenceStore.getInstance().setLastTrashNotificationTime(System.currentTimeMillis());
        }
    }
}
