/*
 * Gives the display width in pixels and converts dp to pixels by handing the work to DisplayUtils.
 */
package app.booster.core;

import android.content.Context;
import android.content.res.Resources;

/** Screen measures. */
public final class ScreenUtils
{
    private ScreenUtils()
    {
    }

    public static int getScreenWidth()
    {
        // Reads the system Resources, so it needs no Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp)
    {
        return DisplayUtils.dpToPx(context, dp);
    }
}
