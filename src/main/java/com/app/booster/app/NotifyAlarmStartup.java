/*
 * Runs on the main thread at startup to record the first-seen time and reschedule two notification
 * alarms, request codes 1024 and 1025. Each code is cancelled first and then given a new trigger
 * time from window times parsed by DateUtils. The first alarm fires at a random point up to four
 * hours after window A starts, or five seconds from now when now is inside A. The second alarm
 * uses windows B and C with a random offset of up to an hour. Targets that have already passed
 * move one day later.
 */
package com.app.booster.app;

import android.content.Context;

import app.booster.core.AlarmScheduler;
import app.booster.core.BaseStartup;
import app.booster.core.DateUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.booster.core.PreferenceStore;
import app.booster.core.StringDecoder;

//通知栏消息 定时开启
public class NotifyAlarmStartup extends BaseStartup {
    private final String TAG = StringDecoder.decode("");

    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return true;
    }

    @Nullable
    @Override
    public Object create(@NonNull Context context) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        preferenceStore.recordFirstSeenIfAbsent();
        AlarmScheduler.init(context);
        // Cancelling both codes first means each run starts with no pending alarm for them before
        // scheduling.
        AlarmScheduler.cancel(context, StringDecoder.decode(""),
                1024);

        AlarmScheduler.cancel(context, StringDecoder.decode(""),
                1025);

        long now = System.currentTimeMillis();

        long randomARangeStart = DateUtils.parseTime(StringDecoder.decode(""));
        long randomARangeEnd = DateUtils.parseTime(StringDecoder.decode(""));
        // nextStartTime is overwritten in every branch below before each schedule call.
        long nextStartTime = 0, interval;
        //第一个随机 4小时内随机
        if (now < randomARangeStart) {
            // Before window A, the time is start plus up to 4 h (14400000 ms); for example, random
            // 0.25 gives start + 3600000, one hour after A opens.
            interval = (long) (Math.random() * (4) * 60 * 60 * 1000);
            nextStartTime = randomARangeStart + interval;
        } else if (now < randomARangeEnd) {
            // Inside window A, the alarm fires almost at once, five seconds from now.
            interval = 5 * 1000;
            nextStartTime = now + interval;
        } else {
            // After window A, it uses the same random 0 to 4 h offset plus 86400000 ms, so it
            // lands in the next day's range.
            nextStartTime = randomARangeStart + (long) (Math.random() * (4)
                    * 60 * 60 * 1000) + 24 * 60 * 60 * 1000;
        }
        AlarmScheduler.schedule(context, StringDecoder.decode(""),
                nextStartTime, 1024);

        //第2个随机
        long randomBRangeStart = DateUtils.parseTime(StringDecoder.decode(""));
        long randomBRangeEnd = DateUtils.parseTime(StringDecoder.decode(""));

        long randomCRangeStart = DateUtils.parseTime(StringDecoder.decode(""));
        long randomCRangeEnd = DateUtils.parseTime(StringDecoder.decode(""));

        // B is checked first, then C. Inside B or inside C the alarm fires in five seconds;
        // between B's end and C's start it targets C; after C's end it targets the next day's B.
        if (now < randomBRangeStart) {
            //第一个区间 随机一小时
            interval = (long) (1.0 * 60 * 60 * 1000);
            // The offset is Math.random() times 3600000, so up to one hour after B opens.
            nextStartTime = randomBRangeStart + (long) (Math.random() * interval);
        } else if (now >= randomBRangeEnd) {
            if (now < randomCRangeStart) {
                interval = (long) (1.0 * 60 * 60 * 1000);
                nextStartTime = randomCRangeStart + (long) (Math.random() * interval);
            } else if (now >= randomCRangeEnd) {
                interval = (long) (1.0 * 60 * 60 * 1000);
                nextStartTime = randomBRangeStart + (long) (Math.random() * interval) + 24 * 60 * 60 * 1000;
            } else {
                nextStartTime = now + 5 * 1000;
            }
        } else {
            nextStartTime = now + 5 * 1000;
        }
        AlarmScheduler.schedule(context, StringDecoder.decode(""),
                nextStartTime, 1025);

        return null;
    }
}
