package app.booster.core;

import android.content.Context;

/** A start-up task (the start-up library's interface): made once by the Application, on the thread its flags name. */
public interface Startup<T>
{
    @NullableValue
    T create(@NonNullValue Context context);

    /** true: create() runs on the main thread; false: on a background thread. */
    boolean callCreateOnMainThread();

    /** true: the Application's onCreate waits until create() has run. */
    boolean waitOnMainThread();
}
