/*
 * A single shared clock that returns SystemClock.elapsedRealtime. That value counts time since
 * boot, including deep sleep, and is not changed when the wall clock is set.
 */
package app.booster.core;

import android.os.SystemClock;

/** The elapsed-realtime clock (time since boot). */
public class ElapsedTimeClock
{
    private static final ElapsedTimeClock INSTANCE = new ElapsedTimeClock();

    public static ElapsedTimeClock getInstance()
    {
        return INSTANCE;
    }

    public long getElapsedMillis()
    {
        return SystemClock.elapsedRealtime();
    }
}
