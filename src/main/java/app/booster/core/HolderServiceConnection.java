/*
 * Bridges a bound service connection to a ServiceHolder, storing the converted service interface
 * on connect and clearing it on disconnect.
 */
package app.booster.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class HolderServiceConnection implements ServiceConnection {
    private ServiceHolder holder;

    public HolderServiceConnection(ServiceHolder holder) {
        this.holder = holder;
    }

    @Override public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // A failed conversion is reported and leaves the stored service unchanged; the latch
            // is still released below.
            ServiceHolder.setService(holder, ServiceInterfaceFactory.asInterface(binder));
        } catch (Throwable t) {
            ExceptionReporter.report(t);
        } finally {
            // Release any thread waiting for the connection, whether or not it succeeded
            if (ServiceHolder.getLatch(holder) != null) {
                ServiceHolder.getLatch(holder).countDown();
            }
        }
    }

    @Override public final void onServiceDisconnected(ComponentName name) {
        // Clearing the service lets callers see that the connection is lost.
        ServiceHolder.setService(holder, null);
    }
}
