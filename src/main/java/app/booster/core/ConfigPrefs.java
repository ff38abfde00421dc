package app.booster.core;

import android.content.SharedPreferences;

/** The config's prefs file (opened by RemoteConfigLoader) and the check of its on/valid flags. */
public class ConfigPrefs
{
    public static SharedPreferences prefs;

    /** A flag of the answer is valid when it is 1. */
    public static boolean isValid(int flag)
    {
        return flag == 1;
    }
}
