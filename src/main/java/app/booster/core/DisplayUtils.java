/*
 * Reads the status bar height, converts dp to pixels and gives the ad width as the screen width.
 */
package app.booster.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** Screen measures. */
public final class DisplayUtils
{
    private DisplayUtils()
    {
    }

    public static int getStatusBarHeight(Context context)
    {
        Resources res = context.getResources();
        // Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0
        // when that resource does not exist, and the height is then reported as 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp)
    {
        // The cast truncates: 1.5 dp at a density of 3.0 gives 4.5, which is returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Width of a full-width ad, in pixels: the screen width. */
    public static int getAdWidth()
    {
        return ScreenUtils.getScreenWidth();
    }
}
