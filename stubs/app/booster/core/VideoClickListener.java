/** Stand-in for the Fun ad SDK's click listener of a GDT video express view. No ad ever fills, so no video is clicked. */
package app.booster.core;

import android.view.View;

public class VideoClickListener implements View.OnClickListener
{
    private final GdtNativeChannel channel;

    public VideoClickListener(GdtNativeChannel channel)
    {
        this.channel = channel;
    }

    @Override
    public void onClick(View v)
    {
    }
}
