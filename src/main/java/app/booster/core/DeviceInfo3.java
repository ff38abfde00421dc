package app.booster.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** Screen measures. */
public final class DeviceInfo3
{
    private DeviceInfo3()
    {
    }

    public static int getScreenWidth()
    {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp)
    {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
