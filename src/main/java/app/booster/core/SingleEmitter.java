/*
 * Declares the calls a source uses to give a subscriber one value or error, check disposal, and
 * link a resource or cancel action to disposal.
 */
package app.booster.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface SingleEmitter<T> {
   boolean isDisposed();
   void onError(@io.reactivex.annotations.Nullable Throwable th);
   void onSuccess(@io.reactivex.annotations.Nullable T value);
   boolean tryOnError(@io.reactivex.annotations.Nullable Throwable t);
   void setCancellable(@io.reactivex.annotations.NonNull Cancellable c);
   void setDisposable(@io.reactivex.annotations.NonNull Disposable d);
}
