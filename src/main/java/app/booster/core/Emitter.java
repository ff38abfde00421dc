package app.booster.core;

public interface Emitter<T> {

    void subscribe(@Nullable2 EmitterSink<T> emitterSink) throws Exception;
}
