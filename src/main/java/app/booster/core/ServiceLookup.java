package app.booster.core;

import android.os.IBinder;

/** Looks up a system service's binder by name (ServiceManager, by reflection). */
public final class ServiceLookup
{
    private ServiceLookup()
    {
    }

    /** The binder, null when the service or the lookup is missing. */
    public static IBinder getBinder(String name)
    {
        try
        {
            return (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, name);
        }
        catch (ReflectiveOperationException | RuntimeException e)
        {
            return null;
        }
    }
}
