package app.booster.core;

/** The clean types BoostPrefs keeps counts for, each under its key. */
public enum CleanType
{
    ;

    public final String key;

    CleanType(String key)
    {
        this.key = key;
    }
}
