package app.booster.core;

import android.os.IInterface;

import java.util.concurrent.CountDownLatch;

/** Holds a bound vendor service's interface and the latch a caller waits on until it is bound. */
public class ServiceHolder
{
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile IInterface service;

    public static void setService(ServiceHolder holder, IInterface service)
    {
        holder.service = service;
    }

    public static CountDownLatch getLatch(ServiceHolder holder)
    {
        return holder.latch;
    }
}
