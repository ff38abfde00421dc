package app.booster.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.lang.reflect.Field;

/** Platform fixes of the scene pages. */
public final class CompatUtils
{
    private CompatUtils()
    {
    }

    /** Android 8.0 refuses a fixed orientation to a translucent page: the page drops its orientation. */
    public static void applyOreoFix(Activity activity)
    {
        try
        {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        catch (ReflectiveOperationException | RuntimeException ignored)
        {
        }
    }
}
