/*
 * Turns a DialogOptions into an AppCompat AlertDialog with a title, a message and two buttons.
 * Each button first dismisses the dialog, then runs its Action if one is set.
 */
package app.booster.core;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Action;

/** Builds the dialogs that DialogOptions describes. */
public final class DialogHelper
{
    private DialogHelper()
    {
    }

    public static AlertDialog create(DialogOptions options)
    {
        // The dialog is returned unshown, so the caller still has to call show().
        return new AlertDialog.Builder(options.getActivity())
                .setTitle(options.getTitle())
                .setMessage(options.getMessage())
                .setPositiveButton(options.getPositiveText(), listener(options.getPositiveListener()))
                .setNegativeButton(options.getNegativeText(), listener(options.getNegativeListener()))
                .create();
    }

    private static DialogInterface.OnClickListener listener(final Action action)
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Dismissing before running the action closes the dialog even if the action
                // throws.
                dialog.dismiss();
                if (action != null)
                {
                    try
                    {
                        action.run();
                    }
                    catch (Exception e)
                    {
                        // Action.run may throw a checked Exception that onClick cannot declare. It
                        // is therefore wrapped in a RuntimeException, which propagates on the
                        // thread handling the click.
                        throw new RuntimeException(e);
                    }
                }
            }
        };
    }
}
