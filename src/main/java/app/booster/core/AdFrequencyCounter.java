package app.booster.core;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the guide pages shown that count against the ad frequency. */
public final class AdFrequencyCounter
{
    private static final AdFrequencyCounter INSTANCE = new AdFrequencyCounter();

    private final AtomicInteger count = new AtomicInteger();

    private AdFrequencyCounter()
    {
    }

    public static AdFrequencyCounter getInstance()
    {
        return INSTANCE;
    }

    public void increase()
    {
        count.incrementAndGet();
    }
}
