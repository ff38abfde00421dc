package app.booster.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A start-up task (the start-up library's interface): made once by the Application, on the thread its flags name. */
public interface Startup<T>
{
    @Nullable
    T create(@NonNull Context context);

    /** true: create() runs on the main thread; false: on a background thread. */
    boolean callCreateOnMainThread();

    /** true: the Application's onCreate waits until create() has run. */
    boolean waitOnMainThread();
}
