/*
 * Passes a Single's success or error straight to a downstream observer, and stores each new
 * subscription in an atomic reference that the caller shares with it.
 */
package app.booster.core;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ReplacingObserver<T> implements SingleObserver<T> {
   public final AtomicReference<Disposable> upstream;
   public final SingleObserver<? super T> downstream;

   public ReplacingObserver(AtomicReference<Disposable> upstream, SingleObserver<? super T> downstream) {
      this.upstream = upstream;
      this.downstream = downstream;
   }

   @Override
   public void onSubscribe(Disposable disposable) {
      // Unlike set, replace does not dispose the previous disposable; if the reference already
      // holds the disposed marker, the incoming disposable is disposed instead.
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
