/*
 * Shows the final screen of a cleaning flow: a title and a tip chosen by the flow entry, with a
 * randomly generated figure, plus a render ad and a preloaded interstitial. Leaving the screen, by
 * back press or by flow end, goes through one routine. That routine opens either a video ad screen
 * or, if the interstitial is ready, an interstitial screen, and then finishes. The
 * hasStartToInsert flag is shared with InsertAdListener, so an interstitial that loads after the
 * screen is gone is launched from the application context only if this screen did not already
 * launch one.
 */
package app.booster.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.xxxy.domestic.R;
import com.xxxy.domestic.activity.JPFlowInsertActivity;
import com.xxxy.domestic.activity.JPFlowVideoActivity;

import java.lang.ref.WeakReference;

public class FlowResultActivity extends BaseFlowActivity {

    private TextView tipText;
    private ImageView backButton;
    private FrameLayout adLayout;
    /**
     * Read from the launching intent's need_show_video extra; when true, the exit routine opens
     * the video screen and the interstitial listener never launches anything.
     */
    private boolean needShowVideoAd = false;

    /**
     * Set just before this activity launches the interstitial screen, and read by InsertAdListener
     * to avoid a second launch.
     */
    private boolean hasStartToInsert = false;

    public static boolean isStartedToInsert(FlowResultActivity activity) {
        return activity.hasStartToInsert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            CompatUtils.applyOreoFix(this);
        }
        setContentView(R.layout.activity_flow_result);
        getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.long_flow_clean_head_bg, null));
        initViews();
        StatsReporter.report(flowEntry, "ful_result", "show");
    }

    /**
     * Picks a random number between min and max and formats it; Math.random() lies in [0,1), so
     * the raw value lies in [min, max+1). With min 5, max 100 and a random 0.5, the value is 5 +
     * 0.5*96 = 53.0, giving "53" for %d (truncated) and "53.0" for %.1f; any other format gives
     * the truncated integer. Results for %.1f therefore range from min up to just under max+1.
     */
    private String formatRandom(int min, int max, String format) {
        double random = min + Math.random() * (max - min + 1);
        return "%d".equals(format) ? String.format(format, (int) random) : "%.1f".equals(format) ? String.format(format, random) : String.valueOf((int) random);
    }

    private void initViews() {
        tipText = findViewById(R.id.tip_text);
        adLayout = findViewById(R.id.ad_layout);
        backButton = findViewById(R.id.back_btn);
        TextView titleView = findViewById(R.id.title_text);
        backButton.setOnClickListener(this::onBackClicked);
        Intent intent = getIntent();
        needShowVideoAd = intent.getBooleanExtra("need_show_video", false);
        String tip = "";
        String title = "";
        String flowEntry = this.flowEntry;
        // Switching on a String throws NullPointerException if flowEntry is null. An entry not
        // listed here, or a recharge status other than charging or charge_done, leaves tip and
        // title empty.
        switch (flowEntry) {
            case "unLock_window":
                tip = getString(R.string.five_clean_lock_clean_finish, formatRandom(5, 100, "%.1f"));
                title = getString(R.string.five_trash_clean_title);
                break;
            case "recharge_protect":
                String status = intent.getStringExtra("args:recharge_status");
                if ("charging".equals(status)) {
                    tip = getString(R.string.five_clean_recharging_finish);
                    title = getString(R.string.five_trash_recharging_title);
                } else if ("charge_done".equals(status)) {
                    tip = getString(R.string.five_clean_recharge_done_finish);
                    title = getString(R.string.five_trash_recharge_down_title);
                }
                break;
            case "wifi_connection":
                tip = getString(R.string.five_clean_wifi_finish, formatRandom(5, 30, "%.1f"));
                title = getString(R.string.five_trash_net_title);
                break;
            case "package_addnew":
            case "package_addupdate":
                tip = getString(R.string.five_clean_install_finish, formatRandom(1, 20, "%.1f"));
                title = getString(R.string.five_trash_boost_title);
                break;
            case "package_del":
                tip = getString(R.string.five_clean_uninstall_finish, formatRandom(1, 20, "%.1f"));
                title = getString(R.string.five_trash_clean_title);
                break;
            case "low_battery":
            case "low_battery_fast":
                tip = getString(R.string.five_clean_battery_finish, formatRandom(5, 20, "%d"));
                title = getString(R.string.five_trash_battery_title);
                break;
            case "memory_too_much":
                tip = getString(R.string.five_clean_mem_clean_finish, formatRandom(5, 30, "%.1f"));
                title = getString(R.string.five_trash_boost_title);
                break;
            case "storage_growth_fast":
                tip = getString(R.string.five_clean_storage_clean_finish, formatRandom(1, 10, "%d"));
                title = getString(R.string.five_trash_clean_title);
                break;
            case "A1": case "A2": case "B1": case "B2":
                tip = getString(R.string.five_clean_auto_clean_finish, formatRandom(5, 100, "%.1f"));
                title = getString(R.string.five_trash_clean_title);
                break;
        }
        tipText.setText(tip);
        titleView.setText(title);
        // Request interstitial ad
        AdManager manager = AdManager.getInstance(this);
        AdManager.AdDisplay adDisplay = manager.getAdDisplay();
        AdConfig config = manager.getConfig();
        // The listener captures the video flag now, so later changes to needShowVideoAd do not
        // reach it; it holds only a weak reference to this activity.
        adDisplay.loadInterstitial(this, config.interstitialAdId, null, true,
                new InsertAdListener(this, this.flowEntry, needShowVideoAd), null, this.flowEntry + "_flow_result_interstitial");
        adLayout.setTag("long_flow");
        // The render ad callback only reports clicks against the flow entry; every other event is
        // ignored.
        loadRenderAd(config.renderAdId, adLayout, this.flowEntry + "_flow_result_render", new FlowResultAdCallback(this));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * In video mode the original extras are forwarded to the video screen with from_result set.
     * Otherwise the interstitial screen is opened only if its ad is ready; when it is not, nothing
     * is opened here, and InsertAdListener may open it once the ad loads. The activity finishes in
     * both cases.
     */
    private void showVideoOrInterstitialAd() {
        AppLogger.log(logTag, "showVideoOrInterstitialAd(),isNeedShowVideoAd=" + needShowVideoAd + ",hasStartToInsert=" + hasStartToInsert);
        Intent intent;
        if (needShowVideoAd) {
            intent = new Intent(this, JPFlowVideoActivity.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra("scene:params:from_result", true);
            AdManager adManager = AdManager.getInstance(this);
            adManager.getAdDisplay().startAdActivity(this, JPFlowVideoActivity.class, intent);
        } else {
            AdManager adManager = AdManager.getInstance(this);
            AdManager.AdDisplay adDisplay = adManager.getAdDisplay();
            AdConfig config = adManager.getConfig();
            if (adDisplay.isAdReady(config.interstitialAdId)) {
                AppLogger.log(logTag, "showVideoOrInterstitialAd(),tablePlaque ad is ready,start GCFlowInsertActivity,hasStartToInsert=" + hasStartToInsert);
                // Set before the launch so that a load callback arriving after finish sees the
                // flag and does not launch the interstitial again.
                hasStartToInsert = true;
                intent = new Intent(this, JPFlowInsertActivity.class);
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
                adManager.getAdDisplay().startAdActivity(this, JPFlowInsertActivity.class, intent);
            }
        }
        finish();
    }

    /**
     * Back does not call super; the exit routine's finish() closes the screen instead.
     */
    @Override public void onBackPressed() {
        showVideoOrInterstitialAd();
    }

    @Override public void onResume() {
        super.onResume();
        AppLogger.log(logTag, "onResume,close anim activity");
        Intent closeIntent = new Intent();
        // Broadcasts the flow-animation close action as soon as this screen resumes, so the
        // animation screen before it can close.
        closeIntent.setAction("com.jike.cleaner.KEY_FLOW_ANIM_CLOSE");
        sendBroadcast(closeIntent);
    }

    @Override public void onFlowEnd() {
        super.onFlowEnd();
        showVideoOrInterstitialAd();
    }

    /**
     * Holds the activity weakly so the ad component keeping this callback does not keep a finished
     * activity alive; a cleared reference silently skips the click report.
     */
    public static class FlowResultAdCallback implements AdManager.AdCallback {
        private WeakReference<FlowResultActivity> activityRef;

        public FlowResultAdCallback(FlowResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override public void onAdRequested() {}

        @Override public void onAdClicked() {
            FlowResultActivity activity = activityRef.get();
            if (activity != null) {
                StatsReporter.report(activity.flowEntry, "ful_result", "click");
            }
        }

        @Override public void onAdClose() {}

        @Override public void onAdError(int err, String msg) {}

        @Override public void onAdStatus(int status, String msg) {}

        @Override public void onAdShown() {}

        @Override public void onAdLoadResult(boolean loaded) {}
    }

    public static class InsertAdListener implements AdManager.AdListener {
        private WeakReference<FlowResultActivity> activityRef;
        private boolean needShowVideoAd;
        private String showOrderType;

        public InsertAdListener(FlowResultActivity activity, String entry, boolean needVideo) {
            this.activityRef = new WeakReference<>(activity);
            this.needShowVideoAd = needVideo;
            this.showOrderType = entry;
        }

        @Override public void onAdClicked() {
            AdCallbacks.onAdClicked(this);
        }

        @Override public void onAdClose() {}

        @Override public void onAdLoaded() {
            String adTag = AdConstants.LOG_PREFIX + "-FlowResultActivity";
            AppLogger.log(adTag, "MyAdListener onAdLoaded(),isNeedShowVideoAd=" + needShowVideoAd);
            if (!needShowVideoAd) {
                FlowResultActivity activity = activityRef.get();
                // Launches only when the activity is gone, or is finishing or destroyed without
                // having launched the interstitial itself; a live activity is left to launch it on
                // exit. For example, pressing back before the ad was ready finishes the screen
                // with the flag false, so the later load opens the interstitial here.
                if (activity == null || ((activity.isFinishing() || activity.isDestroyed()) && !FlowResultActivity.isStartedToInsert(activity))) {
                    AppLogger.log(adTag, "start GCFlowInsertActivity");
                    // The application context is used because the activity may already be
                    // collected or finishing. The intent carries only show_order_type, not the
                    // original extras.
                    Context context = AdManager.getAppContext();
                    Intent intent = new Intent(context, JPFlowInsertActivity.class);
                    intent.putExtra("show_order_type", showOrderType);
                    AdManager adManager = AdManager.getInstance(context);
                    adManager.getAdDisplay().startAdActivity(context, JPFlowInsertActivity.class, intent);
                }
            }
        }

        @Override public void onError(String error) {}

        @Override public void onShow() {}
    }

}
