/*
 * Gives dp-to-pixel conversion and screen size by delegating to DisplayUtils and ScreenUtils. The
 * height is the exception: it is read from the system display metrics, which are not tied to any
 * app Context.
 */
package app.booster.core;

import android.content.Context;
import android.content.res.Resources;

/** Screen measures (DisplayUtils and ScreenUtils do the work). */
public class DensityUtil
{
    public static int dpToPx(Context context, float dp)
    {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int screenWidth()
    {
        return ScreenUtils.getScreenWidth();
    }

    public static int screenHeight()
    {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
