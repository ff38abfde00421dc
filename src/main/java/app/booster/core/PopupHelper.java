/*
 * Shows the builder's content in a PopupWindow below the anchor, fades it in, and reports showing
 * and closing to the builder's listener; notifyDismiss decides whether a closing is reported.
 */
package app.booster.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup under its anchor view. A touch outside closes it and tells the listener; dismiss() and
 * setAllowDismiss(false) close it quietly.
 */
public class PopupHelper
{
    private final PopupBuilder builder;
    private PopupWindow window;
    private boolean notifyDismiss = true;

    PopupHelper(PopupBuilder builder)
    {
        this.builder = builder;
    }

    public void show(Activity activity)
    {
        // Content and anchor come from the builder; until show() runs there is no window, so
        // isShowing() is false and dismiss() does nothing.
        View content = builder.content.createView(activity);
        // Focusable, so the popup takes touches and the back key; with outside touch on, a tap
        // outside closes it.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(() ->
        {
            // Read when the window closes, so clearing the flag just before dismissing keeps this
            // closing quiet.
            if (notifyDismiss && builder.listener != null)
            {
                builder.listener.onDismiss();
            }
        });
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(builder.duration).start();
        window.showAsDropDown(builder.anchor, 0, 0, builder.gravity);
        if (builder.listener != null)
        {
            // Called only after the window is up.
            builder.listener.onShow();
        }
    }

    public boolean isShowing()
    {
        return window != null && window.isShowing();
    }

    public void dismiss()
    {
        setAllowDismiss(false);
    }

    public void setAllowDismiss(boolean allow)
    {
        // Stays false after dismiss() until setAllowDismiss(true) is called, so a later outside
        // tap also goes unreported.
        notifyDismiss = allow;
        if (!allow && isShowing())
        {
            window.dismiss();
        }
    }
}
