package app.booster.core;

import com.app.booster.app.BoostApplication;

/** Prepares the place of RecordDatabase's file before it is first opened. */
public final class Initializer
{
    private Initializer()
    {
    }

    public static void initialize()
    {
        BoostApplication.getInstance().getDatabasePath("x").getParentFile().mkdirs();
    }
}
