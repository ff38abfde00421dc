package app.booster.core;

import android.content.Context;

import com.app.booster.app.BoostApplication;

/** The application context for code that has none at hand. */
public class AppContextHolder
{
    public static Context getContext()
    {
        return BoostApplication.getAppContext();
    }
}
