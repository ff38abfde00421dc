package app.booster.core;

import android.app.Activity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Tells an activity whether the navigation bar covers the bottom of its window, and how high it is. */
public final class LayoutWatcher
{
    public interface Listener
    {
        void onChanged(boolean visible, int height);
    }

    private LayoutWatcher()
    {
    }

    public static void observe(Activity activity, Listener listener)
    {
        ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), (view, insets) ->
        {
            int bottom = insets.getSystemWindowInsetBottom();
            listener.onChanged(bottom > 0, bottom);
            return ViewCompat.onApplyWindowInsets(view, insets);
        });
    }
}
