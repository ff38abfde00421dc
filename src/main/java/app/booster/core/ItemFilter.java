package app.booster.core;

/** Decides which rows a query keeps. */
public interface ItemFilter<T>
{
    boolean accept(T item);
}
