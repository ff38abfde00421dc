package app.booster.core;

/** The scan categories BoostPrefs keeps daily counts for, each under its key. */
public enum ScanCategory
{
    ;

    public final String key;

    ScanCategory(String key)
    {
        this.key = key;
    }
}
