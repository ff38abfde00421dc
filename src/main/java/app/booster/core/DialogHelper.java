package app.booster.core;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Action;

/** Builds the dialogs that DialogBuilder2 describes. */
public final class DialogHelper
{
    private DialogHelper()
    {
    }

    public static AlertDialog create(DialogBuilder2 builder)
    {
        return new AlertDialog.Builder(builder.getActivity())
                .setTitle(builder.getTitle())
                .setMessage(builder.getMessage())
                .setPositiveButton(builder.getPositiveText(), listener(builder.getPositiveListener()))
                .setNegativeButton(builder.getNegativeText(), listener(builder.getNegativeListener()))
                .create();
    }

    private static DialogInterface.OnClickListener listener(final Action action)
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (action != null)
                {
                    try
                    {
                        action.run();
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
    }
}
