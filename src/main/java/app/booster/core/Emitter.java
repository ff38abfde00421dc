/*
 * Contract for code that pushes values of type T into an RxJava ObservableEmitter and may throw.
 */
package app.booster.core;

import io.reactivex.ObservableEmitter;
import io.reactivex.annotations.Nullable;

public interface Emitter<T> {

    void subscribe(@Nullable ObservableEmitter<T> emitterSink) throws Exception;
}
