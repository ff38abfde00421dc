package app.booster.core;

public interface SingleEmitter<T> {
   boolean isDisposed();
   void onError(@app.booster.core.Nullable2 Throwable th);
   void onSuccess(@app.booster.core.Nullable2 T value);
   boolean tryOnError(@app.booster.core.Nullable2 Throwable t);
   void setCancellable(@app.booster.core.NonNull2 Cancellable c);
   void setDisposable(@app.booster.core.NonNull2 Disposable d);
}
