/** Stand-in for the Fun ad SDK's click listener of a GDT video express view. No ad ever fills, so no video is clicked. */
package app.booster.core;

import android.view.View;

public class VideoClickListener implements View.OnClickListener
{
    public VideoClickListener(GdtNativeChannel channel)
    {
    }

    @Override
    public void onClick(View v)
    {
    }
}
