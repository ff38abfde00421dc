package app.booster.core;

import io.reactivex.annotations.Nullable;

public interface StreamObserver<T> {
  void onNext(@Nullable T value);
  void onError(@Nullable Throwable t);
  void onComplete();
}
