package app.booster.core;

/** A condition read each time it is asked. */
public interface BooleanProvider<T>
{
    T call();
}
