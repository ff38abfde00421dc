/*
 * Two constant conditions: call always returns true for TRUE_FLAG and false for DEFAULT_FLAG.
 */
package app.booster.core;

/** Fixed conditions for the scene rules. */
public enum Flags implements BooleanProvider<Boolean>
{
    TRUE_FLAG(true),
    DEFAULT_FLAG(false);

    private final boolean value;

    Flags(boolean value)
    {
        this.value = value;
    }

    @Override
    public Boolean call()
    {
        return value;
    }
}
