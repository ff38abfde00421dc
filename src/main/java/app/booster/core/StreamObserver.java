package app.booster.core;

public interface StreamObserver<T> {
  void onNext(@Nullable2 T value);
  void onError(@Nullable2 Throwable t);
  void onComplete();
}
