package core;

/** Hidden strings: the lookups of app.booster.core.StringLookup under this package's name; decodes nothing. */
public final class StringLookup extends app.booster.core.StringLookup
{
    private StringLookup()
    {
    }
}
