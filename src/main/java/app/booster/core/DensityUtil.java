package app.booster.core;

import android.content.Context;
import android.content.res.Resources;

/** Screen measures (DisplayUtils and DeviceInfo3 do the work). */
public class DensityUtil
{
    public static int dpToPx(Context context, float dp)
    {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int screenWidth()
    {
        return DeviceInfo3.getScreenWidth();
    }

    public static int screenHeight()
    {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
