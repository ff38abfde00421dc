/*
 * Sets up the scene speed-up page by loading its layout and finding the content, hidden views,
 * text, animation and ad slot. It then hands off to the subclass's initViews. The two ad methods
 * make the same interstitial load and differ only in whether the page's ad slot is passed as the
 * container.
 */
package app.booster.core;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

/** Base of the scene speed-up page: its layout (animation, text, ad slot) and its two ways to show an ad. */
public abstract class BaseSpeedUpActivity extends SceneActivityBase
{
    protected View contentView;
    protected View firstHiddenView;
    protected View secondHiddenView;
    protected TextView descText;
    protected LottieAnimationView lottieView;
    protected FrameLayout adContainer;
    protected String showType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_up);
        contentView = findViewById(R.id.speed_up_content);
        firstHiddenView = findViewById(R.id.speed_up_first_hidden);
        secondHiddenView = findViewById(R.id.speed_up_second_hidden);
        descText = findViewById(R.id.speed_up_desc);
        lottieView = findViewById(R.id.speed_up_lottie);
        adContainer = findViewById(R.id.speed_up_ad);
        // showType keeps the orderType value it has at creation.
        showType = orderType;
        // initViews runs only after every view field has been looked up, so subclasses can use
        // those fields there. The base version does nothing.
        initViews();
    }

    @Override
    public boolean canShowAd()
    {
        return true;
    }

    @Override
    public void initViews()
    {
    }

    /** The full-screen ad of the page. */
    public void showPrimaryAd(String adId)
    {
        // The container is null, so the ad does not use the page's slot; showSecondaryAd passes
        // adContainer instead. Each load gets a new FullScreenAdListener tied to this page and
        // this ad id.
        AdManager.getInstance(this).getAdDisplay().loadInterstitial(this, adId, null, false,
                new FullScreenAdListener<>(this, adId), null, orderType);
    }

    /** The self-rendered ad, in the page's ad slot. */
    public void showSecondaryAd(String adId)
    {
        AdManager.getInstance(this).getAdDisplay().loadInterstitial(this, adId, adContainer, false,
                new FullScreenAdListener<>(this, adId), null, orderType);
    }
}
