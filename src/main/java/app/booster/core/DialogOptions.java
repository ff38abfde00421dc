/*
 * A mutable holder for a two-button dialog's activity, texts and button Actions. It is filled
 * through setters and read by DialogHelper.create. Every field starts null. A null Action gives a
 * button that only dismisses the dialog, because DialogHelper skips running it.
 */
package app.booster.core;

import android.app.Activity;

import io.reactivex.functions.Action;

/** What a two-button "go on / stop" dialog shows; DialogHelper.create builds it. */
public class DialogOptions
{
    /**
     * Becomes the context of the AlertDialog.Builder in DialogHelper.create, so it has to be set
     * before create is called.
     */
    private Activity activity;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Either listener may stay null, leaving its button as dismiss-only.
     */
    private Action positiveListener;
    private Action negativeListener;

    public Activity getActivity()
    {
        return activity;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getPositiveText()
    {
        return positiveText;
    }

    public void setPositiveText(String positiveText)
    {
        this.positiveText = positiveText;
    }

    public String getNegativeText()
    {
        return negativeText;
    }

    public void setNegativeText(String negativeText)
    {
        this.negativeText = negativeText;
    }

    public Action getPositiveListener()
    {
        return positiveListener;
    }

    public void setPositiveListener(Action positiveListener)
    {
        this.positiveListener = positiveListener;
    }

    public Action getNegativeListener()
    {
        return negativeListener;
    }

    public void setNegativeListener(Action negativeListener)
    {
        this.negativeListener = negativeListener;
    }
}
