/*
 * Callback interface for a cleaning operation across a binder, reporting per-file progress and a
 * final outcome.
 */
package app.booster.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICleanCallback extends IInterface {

    abstract class Stub extends Binder implements ICleanCallback {
        @Override public IBinder asBinder() {
            throw new RuntimeException("asBinder() not implemented.");
        }
    }

    /**
     * Takes the file path and a cleaned count for progress updates.
     */
    void notifyProgress(String filePath, int cleanedCount) throws RemoteException;

    void notifyFinished(boolean success) throws RemoteException;
}
