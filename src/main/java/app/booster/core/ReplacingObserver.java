package app.booster.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ReplacingObserver<T> implements Observer<T> {
   public final AtomicReference<Disposable> upstream;
   public final Observer<? super T> downstream;

   public ReplacingObserver(AtomicReference<Disposable> upstream, Observer<? super T> downstream) {
      this.upstream = upstream;
      this.downstream = downstream;
   }

   @Override
   public void onSubscribe(Disposable disposable) {
      DisposableHelper.replace(this.upstream, disposable);
   }

   @Override
   public void onSuccess(T d) {
      this.downstream.onSuccess(d);
   }

   @Override
   public void onError(Throwable error) {
      this.downstream.onError(error);
   }
}
