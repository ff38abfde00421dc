/*
 * Reads the device ID and ICC serial number by sending raw binder transactions, through the given
 * ServiceCaller, to the "iphonesubinfo" service. Both public getters pass a transaction name to
 * callService, which builds the request parcel, transacts and reads back one string, returning an
 * empty string whenever it cannot.
 */
package app.booster.core;

import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * Reads phone identifiers through transactions on the iphonesubinfo service.
 */
public final class PhoneInfoReader {
    /** Performs the service lookups and transactions */
    private ServiceCaller phoneService;

    private final String serviceName;

    public PhoneInfoReader(ServiceCaller service) {
        phoneService = service;
        serviceName = "iphonesubinfo";
    }

    private String callService(String methodName, String service) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // From Q on, no transaction is attempted and the result is empty.
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            return "";
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String descriptor = ServiceCaller.getDescriptor(phoneService, service);
        if (TextUtils.isEmpty(descriptor)) {
            // Every early return recycles both obtained parcels first, as the normal path does at
            // the end.
            reply.recycle();
            data.recycle();
            return "";
        }
        data.writeInterfaceToken(descriptor);
        // Before M only the interface token is written; from M on the caller's package name
        // follows it.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            data.writeString(ServiceCaller.getContext().getPackageName());
        }
        String output = "";
        // A null transact result skips reading the reply, so output stays "".
        if (ServiceCaller.transact(phoneService, service, methodName, data, reply) != null) {
            try {
                // A SecurityException carried in the reply turns into an empty result; any other
                // exception readException throws reaches the caller.
                reply.readException();
            } catch (SecurityException ex) {
                reply.recycle();
                data.recycle();
                return "";
            }
            output = reply.readString();
        }
        reply.recycle();
        data.recycle();
        return output;
    }

    public final String getDeviceId() {
        return callService("TRANSACTION_getDeviceId", serviceName);
    }

    public final String getIccSerialNumber() {
        return callService("TRANSACTION_getIccSerialNumber", serviceName);
    }
}
