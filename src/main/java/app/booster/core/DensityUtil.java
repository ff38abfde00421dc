package app.booster.core;

import android.content.Context;
import android.content.res.Resources;

/** Converts dp to pixels. */
public class DensityUtil
{
    public static int dpToPx(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth()
    {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight()
    {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
