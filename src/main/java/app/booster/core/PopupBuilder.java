/*
 * Collects popup settings in package-private fields that PopupHelper reads; build() hands over the
 * builder itself, so the helper reads the values when it shows, not when it is built.
 */
package app.booster.core;

import android.view.View;

/** Builds a PopupHelper: content, the view it points at, animation time, gravity and a show/dismiss listener. */
public class PopupBuilder
{
    public interface Listener
    {
        void onShow();

        void onDismiss();
    }

    PopupContent content;
    View anchor;
    /**
     * Fade-in time in milliseconds given to the content's alpha animation; 0 when never set.
     */
    int duration;
    /**
     * Passed as the gravity of showAsDropDown; 0 when never set.
     */
    int gravity;
    Listener listener;

    public PopupBuilder setContent(PopupContent content)
    {
        this.content = content;
        return this;
    }

    public PopupBuilder setAnchor(View anchor)
    {
        this.anchor = anchor;
        return this;
    }

    public PopupBuilder setDuration(int duration)
    {
        this.duration = duration;
        return this;
    }

    public PopupBuilder setGravity(int gravity)
    {
        this.gravity = gravity;
        return this;
    }

    public PopupBuilder setListener(Listener listener)
    {
        this.listener = listener;
        return this;
    }

    public PopupHelper build()
    {
        return new PopupHelper(this);
    }
}
