package app.booster.core;

import io.reactivex.functions.Consumer;

/** The error consumer that background loads pass to subscribe(): the error is logged, the screen goes on. */
public final class ErrorHandlers
{
    private static final Consumer<Throwable> DEFAULT = Throwable::printStackTrace;

    private ErrorHandlers()
    {
    }

    public static Consumer<Throwable> defaultErrorConsumer()
    {
        return DEFAULT;
    }
}
