package app.booster.core;

/** The kinds of junk a scan looks for; each one is scanned by one JunkCategory. */
public enum JunkType
{
    APP_CACHE,
    APP_MEM,
    UNINSTALLED_APP,
    APP_TRASH_FILE,
    APK_FILE,
    AD_FILE,
    LARGE_FILE,
    LOG_FILE,
    TEMP_FILE
}
