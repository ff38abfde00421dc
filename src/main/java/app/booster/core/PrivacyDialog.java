/*
 * Builds the consent dialog in a fluent chain: create() wraps the activity, setOnAgreeListener()
 * stores the agree action, and show() builds and displays the dialog. The agree button reads the
 * stored action only when it is pressed, so a listener set after show() still takes effect.
 */
package app.booster.core;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/** The first-run privacy consent: "agree" runs the agree action; "disagree" closes the page. */
public final class PrivacyDialog
{
    private final Activity activity;
    private Runnable onAgree;

    private PrivacyDialog(Activity activity)
    {
        this.activity = activity;
    }

    public static PrivacyDialog create(Activity activity)
    {
        return new PrivacyDialog(activity);
    }

    public PrivacyDialog setOnAgreeListener(Runnable onAgree)
    {
        this.onAgree = onAgree;
        return this;
    }

    public void show()
    {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) ->
                {
                    // With no listener set, agreeing just closes the dialog.
                    if (onAgree != null)
                    {
                        onAgree.run();
                    }
                })
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> activity.finish())
                .show();
    }
}
