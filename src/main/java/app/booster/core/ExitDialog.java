/*
 * An AlertDialog with a question and two buttons. Taps go to a Listener given later through
 * setListener: the positive button calls close and the negative button calls onAction.
 */
package app.booster.core;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/** Asks whether to leave a scene page: leave closes it (Listener.close), stay calls Listener.onAction. */
public class ExitDialog extends AlertDialog
{
    public interface Listener
    {
        void onAction();

        void close();
    }

    private Listener listener;

    public ExitDialog(Activity activity)
    {
        super(activity);
        setMessage(activity.getString(R.string.ads_exit_question));
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ads_exit_leave), (d, w) ->
        {
            // Before setListener is called, or after it is set to null, a tap only dismisses the
            // dialog.
            if (listener != null)
            {
                listener.close();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.ads_exit_stay), (d, w) ->
        {
            if (listener != null)
            {
                listener.onAction();
            }
        });
    }

    public void setListener(Listener listener)
    {
        // Replaces any earlier listener. Each tap reads the current one, so this can be set after
        // the dialog is shown.
        this.listener = listener;
    }
}
