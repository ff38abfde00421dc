package app.booster.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The wallpaper guide: shows the guide picture over the page; "set" opens the wallpaper picker (for the caller's
 * request code), "cancel" closes it. Each callback learns which was chosen. Also answers the overlay permission.
 */
public final class OverlayHelper
{
    public interface BooleanCallback
    {
        void onResult(boolean confirmed);
    }

    private static final List<BooleanCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static Dialog dialog;

    private OverlayHelper()
    {
    }

    public static boolean isShowing()
    {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the guide; false when it cannot (the page is closing or a guide is already up). */
    public static boolean show(Activity activity, int requestCode, Bitmap picture)
    {
        if (activity.isFinishing() || isShowing())
        {
            return false;
        }
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(picture);
        dialog = new AlertDialog.Builder(activity)
                .setView(image)
                .setCancelable(false)
                .setPositiveButton(R.string.wallpaper_guide_set, (d, which) ->
                {
                    notifyCallbacks(true);
                    activity.startActivityForResult(new Intent(Intent.ACTION_SET_WALLPAPER), requestCode);
                })
                .setNegativeButton(R.string.wallpaper_guide_cancel, (d, which) -> notifyCallbacks(false))
                .show();
        return true;
    }

    private static void notifyCallbacks(boolean confirmed)
    {
        for (BooleanCallback callback : CALLBACKS)
        {
            callback.onResult(confirmed);
        }
    }

    public static void addCallback(BooleanCallback callback)
    {
        CALLBACKS.add(callback);
    }

    public static void removeCallback(BooleanCallback callback)
    {
        CALLBACKS.remove(callback);
    }

    public static boolean hasOverlayPermission()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(BoostApplication.getInstance());
    }
}
