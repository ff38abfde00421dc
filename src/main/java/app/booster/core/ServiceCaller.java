package app.booster.core;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

import com.app.booster.app.BoostApplication;

/** Raw binder transactions on a system service, the transaction code found by name on its Stub class. */
public class ServiceCaller
{
    /** The service's interface descriptor, null when it cannot be had. */
    public static String getDescriptor(ServiceCaller caller, String service)
    {
        IBinder binder = ServiceLookup.getBinder(service);
        try
        {
            return binder == null ? null : binder.getInterfaceDescriptor();
        }
        catch (android.os.RemoteException e)
        {
            return null;
        }
    }

    public static Context getContext()
    {
        return BoostApplication.getInstance();
    }

    /** Runs the transaction; non-null when it went through. */
    public static Object transact(ServiceCaller caller, String service, String methodName, Parcel data, Parcel reply)
    {
        String descriptor = getDescriptor(caller, service);
        IBinder binder = ServiceLookup.getBinder(service);
        if (descriptor == null || binder == null)
        {
            return null;
        }
        try
        {
            int code = Class.forName(descriptor + "$Stub").getDeclaredField(methodName).getInt(null);
            return binder.transact(code, data, reply, 0) ? Boolean.TRUE : null;
        }
        catch (ReflectiveOperationException | android.os.RemoteException | RuntimeException e)
        {
            return null;
        }
    }
}
