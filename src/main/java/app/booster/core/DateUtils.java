package app.booster.core;

import java.util.Calendar;

/** Day and time tests on millisecond timestamps; 0 stands for "never". */
public final class DateUtils
{
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtils()
    {
    }

    public static boolean isSameDay(long a, long b)
    {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** true when time is not today (also for 0). */
    public static boolean isNotToday(long time)
    {
        return !isSameDay(time, System.currentTimeMillis());
    }

    /** true when time falls on an earlier day than today (also for 0). */
    public static boolean isNewDay(long time)
    {
        return isNotToday(time);
    }

    /** true when at least the given number of days has passed since time (also for 0). */
    public static boolean isDaysAgo(long time, int days)
    {
        return System.currentTimeMillis() - time >= days * DAY_MILLIS;
    }

    /** true when time is 0 or its one-day cool-down has passed: a dismissed badge or tip may show again. */
    public static boolean isRecent(long time)
    {
        return isDaysAgo(time, 1);
    }

    /** Today's time of an "HH:mm" text, in milliseconds; a text that is no such time counts as 00:00. */
    public static long parseTime(String hhmm)
    {
        int hour = 0;
        int minute = 0;
        try
        {
            String[] parts = hhmm.split(":");
            hour = Integer.parseInt(parts[0].trim());
            minute = Integer.parseInt(parts[1].trim());
        }
        catch (RuntimeException e)
        {
            hour = 0;
            minute = 0;
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** true when now lies between today's start and end times ("HH:mm"). */
    public static boolean isWithinPeriod(String start, String end)
    {
        long now = System.currentTimeMillis();
        return now >= parseTime(start) && now < parseTime(end);
    }
}
