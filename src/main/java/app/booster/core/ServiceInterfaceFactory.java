/*
 * Turns a binder into an IInterface. A null binder gives null. Otherwise the result is the
 * binder's local implementation if it has one, or a lambda whose asBinder returns the binder
 * itself.
 */
package app.booster.core;

import android.os.IBinder;
import android.os.IInterface;

/** The interface a bound service's binder offers in this process, if any. */
public final class ServiceInterfaceFactory
{
    private ServiceInterfaceFactory()
    {
    }

    public static IInterface asInterface(IBinder binder)
    {
        if (binder == null)
        {
            return null;
        }
        try
        {
            IInterface local = binder.queryLocalInterface(binder.getInterfaceDescriptor());
            // queryLocalInterface finds an object only when the binder is implemented in this
            // process; a proxy to another process gets the wrapper instead.
            return local != null ? local : () -> binder;
        }
        catch (android.os.RemoteException e)
        {
            return () -> binder;
        }
    }
}
