/*
 * Implementers write four callbacks. The default methods pass the started, progress and error
 * events on to them and ignore finish, so a listener that handles only the four still receives the
 * others.
 */
package app.booster.core;

/** Listener of the row-by-row network check (ScanController) and of scan workers (BaseWorker). */
public interface ScanCallback
{
    void onStart(int itemID);

    void onProgress(int itemID);

    void onIdle(int itemID, ScanResult scanResult);

    void onResult(int itemID, ScanResult scanResult);

    default void onStarted(int itemID)
    {
        onStart(itemID);
    }

    default void onProgress(int itemID, ScanResult scanResult)
    {
        onProgress(itemID);
    }

    default void onFinished(int itemID)
    {
    }

    default void onError(int itemID, ScanResult scanResult)
    {
        onResult(itemID, scanResult);
    }
}
