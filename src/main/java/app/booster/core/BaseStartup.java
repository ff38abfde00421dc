package app.booster.core;

/** The start-up library's base class: a Startup whose flags each task sets; BoostApplication runs the tasks. */
public abstract class BaseStartup<T> implements Startup<T>
{
}
