package core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/** A view a native ad is rendered into: it hands its child views to the ad binder. */
public interface AdRenderView
{
    ViewFlipper getImageFlipper();

    TextView getDescView();

    ViewGroup getAdContainer();

    List<View> getClickViews();

    TextView getTitleView();

    ImageView getIconView();

    int getLayoutId();

    TextView getActionView();

    ViewGroup getVideoContainer();

    ImageView getAdLogoView();
}
