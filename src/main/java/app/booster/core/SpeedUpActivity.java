/*
 * Plays a speed-up animation: a Lottie animation drives a counter that climbs from 0 to a target
 * count read in onCreate. When the animation ends, the screen shows a done message and exits one
 * second later. The target must be read before the Lottie animation starts, because the start
 * listener reads it. Once the window is attached, a secondary or primary ad is shown depending on
 * the scene ad type.
 */
package app.booster.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.xxxy.domestic.R;

@Deprecated
public class SpeedUpActivity extends BaseSpeedUpActivity {

    /**
     * Read from ScoreUtils in initViewsAndCount; it is both the counter's end value and the
     * denominator of the displayed text.
     */
    private int targetCount;

    public static int getTargetCount(SpeedUpActivity activity) {
        return activity.targetCount;
    }

    public static void playCountAnimation(SpeedUpActivity activity, int percentage) {
        activity.startCountAnimation(percentage);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            CompatUtils.applyOreoFix(this);
        }
        initViewsAndCount();
        startLottieAnimation("lottie_speed_up.json", "imagesspeedup");
    }

    private void initViewsAndCount() {
        targetCount = ScoreUtils.getSpeedUpCount(this);
        firstHiddenView.setVisibility(View.GONE);
        secondHiddenView.setVisibility(View.GONE);
        boolean showSelf = getIntent().getBooleanExtra("show_order_self", false);
        // Unless the screen is opened with show_order_self, its show time and type are recorded in
        // the scene ad configuration.
        if (!showSelf) {
            SceneAdConfigManager.getInstanceStatic().recordAbLastShowTime();
            SceneAdConfigManager.getInstanceStatic().setLastShowType(showType);
        }
    }

    private void startCountAnimation(int total) {
        // Counts from 0 to total over 1050 ms; with a target of 12, the text passes through values
        // such as "6/12" and ends at "12/12".
        ValueAnimator countAnimator = ValueAnimator.ofInt(0, total);
        countAnimator.setDuration(1050L);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                String value = String.valueOf(animation.getAnimatedValue());
                descText.setText(getString(R.string.speed_up_desc, value + "/" + getTargetCount(SpeedUpActivity.this)));
            }
        });
        countAnimator.start();
    }

    public void startLottieAnimation(String animationFile, String imageFolder) {
        descText.setText(R.string.clean_desc_scanning);
        lottieView.setAnimation(animationFile);
        lottieView.setImageAssetsFolder(imageFolder);
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                playCountAnimation(SpeedUpActivity.this, getTargetCount(SpeedUpActivity.this));
            }
            @Override public void onAnimationEnd(Animator animation) {
                descText.setText(R.string.speed_up_done_desc);
                // Exits through onBackPressed one second after the done text is shown.
                contentView.postDelayed(new Runnable() {
                    @Override public void run() {
                        onBackPressed();
                    }
                }, 1000L);
            }
        });
        lottieView.playAnimation();
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int sceneType = SceneAdConfigManager.getInstanceStatic().getSceneAdType();
        // Scene type 1 selects the secondary ad id; any other value selects the primary one.
        if (sceneType == 1) {
            showSecondaryAd(AdManager.getInstance(this).getConfig().secondaryAdId);
        } else {
            showPrimaryAd(AdManager.getInstance(this).getConfig().primaryAdId);
        }
    }
}
