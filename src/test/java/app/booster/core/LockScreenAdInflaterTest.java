/*
 * Binds two ads in turn through one LockScreenAdInflater over a single container, then checks the
 * view returned by the second binding. The ad helper builds a minimal FunNativeAd whose only
 * varying data is its image URL list. The image flipper's child count therefore tells the bindings
 * apart: two images first, then one.
 */
package app.booster.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.booster.module.screen.LockScreenAdView;
import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The lock screen's ad view, bound to one ad after another. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenAdInflaterTest
{
    /** A second ad goes into the same view and shows its own images only. */
    @Test
    public void secondAdReplacesTheFirstInTheSameView()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        LockScreenAdInflater inflater = new LockScreenAdInflater(activity, container);

        // The first ad, with two images, fills the view. Its result is dropped because only the
        // state it leaves behind matters.
        inflater.getGdtAdContainer(ad(Arrays.asList("file:///a.png", "file:///b.png")));
        LockScreenAdView adView = (LockScreenAdView) inflater.getGdtAdContainer(
                ad(Collections.singletonList("file:///c.png"))).getChildAt(0);

        // One child means the first binding's two images were removed, not added to. A count of
        // three would show leftovers.
        assertEquals(1, adView.getImageFlipper().getChildCount());
    }

    /**
     * Returns an ad with fixed text, no icon or video and a browse interaction. Its show does
     * nothing, so no real ad network is involved.
     */
    private static FunNativeAd ad(List<String> imageUrls)
    {
        ChannelNativeAds channels = new ChannelNativeAds();
        return new FunNativeAd()
        {
            public String getTitle() { return "title"; }
            public String getDescription() { return "description"; }
            public String getIconUrl() { return null; }
            public InteractionType getInteractionType() { return InteractionType.TYPE_BROWSE; }
            public View getVideoView() { return null; }
            public List<String> getImageUrls() { return imageUrls; }
            public ChannelNativeAds getChannelNativeAds() { return channels; }
            public void show(Activity activity, ViewGroup container, List<View> creativeViews,
                             List<View> clickViews, FunAdInteractionListener listener) { }
        };
    }
}
