/*
 * Shows a network test result: it reads the test values from intent extras, shows the download and
 * upload figures with a headline score, and locks a detail page behind an unlock button. The
 * unlock is free in restricted mode or when the WIFI_RESULT_LEVEL scene rule has checkBattery off.
 * Otherwise a tap shows a loading notice and asks for a reward ad, and closing that ad opens the
 * detail page. A native ad loads before the first draw only outside restricted mode and when
 * checkNetwork is set, and skipSplash asks for one more ad. While a reward ad is loading, back
 * presses do nothing.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.NetworkDetectResultView;
import com.fl.ad.FLAdLoader;
import app.booster.core.AdConfigRegistry;
import app.booster.core.AdInfo;
import app.booster.core.AdListener;
import app.booster.core.AdLoadListener3;
import app.booster.core.AdLoader;
import app.booster.core.BaseLoadingActivity;
import app.booster.core.SpeedFormats;
import app.booster.core.ScreenUtils;
import app.booster.core.ExpressAdBinding;
import app.booster.core.ResultLevel;
import app.booster.core.SceneConfig;
import app.booster.core.StatsManager;
import app.booster.core.StringLookup;
import app.booster.core.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the unlock button itself through onClick.
 */
public class JPSecurityResultActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Extra keys shared with the detail page; startDetailActivity writes the same keys it reads
     * here.
     */
    public static final String EXTRA_NETWORK_INFO = StringLookup.get("");
    public static final String EXTRA_DOWNLOAD_VALUE = StringLookup.get("");
    public static final String EXTRA_UPLOAD_VALUE = StringLookup.get("");
    public static final String EXTRA_DETECT_INFO = StringLookup.get("");
    public static final String EXTRA_DOWNLOAD_UNIT_VALUE = StringLookup.get("");
    public static final String EXTRA_UPLOAD_UNIT_VALUE = StringLookup.get("");
    public static final String EXTRA_START_TIME = StringLookup.get("");
    public static final String EXTRA_END_TIME = StringLookup.get("");
    public static final String EXTRA_RESULT_TYPE = StringLookup.get("");
    public static final String EXTRA_DETAIL_NOTE = StringLookup.get("");
    public static final String EXTRA_DETAIL_INFO = StringLookup.get("");
    /**
     * Value saved through StatsManager in onCreate.
     */
    public static final String REPORT_VALUE = StringLookup.get("");

    private static final int REQUEST_CODE = 151;

    /**
     * Page source taken from an intent extra in onCreate and reported in onStart.
     */
    private String pageSource;
    private TextView unlockButton;
    private TextView toastView;

    private String downloadValue, uploadValue, downloadUnitValue, uploadUnitValue;
    private int resultType;
    private long startTime, endTime;
    private String detailNote, detailInfo;
    /**
     * Starts as OUTER_FUNC; onCreate replaces it with the constant named by an extra, and
     * Enum.valueOf throws for a name that does not match.
     */
    private ResultLevel level = ResultLevel.OUTER_FUNC;

    /**
     * True from the reward request until the ad closes or fails; while it is true, back presses
     * are ignored.
     */
    private boolean adLoading = false;
    /**
     * Once true, a tap on unlock opens the detail page straight away, with no ad.
     */
    private boolean rewardUnlocked = false;

    private void initViews() {
        unlockButton = findViewById(R.id.tv_unlock);
        unlockButton.setOnClickListener(this);

        Intent intent = getIntent();
        downloadUnitValue = intent.getStringExtra(EXTRA_DOWNLOAD_UNIT_VALUE);
        startTime = intent.getLongExtra(EXTRA_START_TIME, 0L);
        endTime = intent.getLongExtra(EXTRA_END_TIME, 0L);
        downloadValue = intent.getStringExtra(EXTRA_DOWNLOAD_VALUE);
        uploadUnitValue = intent.getStringExtra(EXTRA_UPLOAD_UNIT_VALUE);
        uploadValue = intent.getStringExtra(EXTRA_UPLOAD_VALUE);
        resultType = intent.getIntExtra(EXTRA_RESULT_TYPE, 0);
        detailInfo = intent.getStringExtra(EXTRA_DETAIL_INFO);
        detailNote = intent.getStringExtra(EXTRA_DETAIL_NOTE);

        toastView = findViewById(R.id.tv_toast);
        // Format entry 3 of SpeedFormats is applied to startTime; the last character of the result
        // is dropped and the rest must then parse as a number.
        String downloadSpeedValue = SpeedFormats.getInstance().get(3)
                .format(startTime);
        if (!TextUtils.isEmpty(downloadSpeedValue)) {
            int length = downloadSpeedValue.length();
            String speedValue = downloadSpeedValue.substring(0, length - 1);
            final float score = Float.parseFloat(speedValue);
            int numValue = (int) score;
            // Scales the score by band: below 20 it doubles, below 40 it is multiplied by 1.5, and
            // otherwise by 1.3; e.g. 15 gives 30, 30 gives 45 and 80 gives 104.
            numValue = numValue < 20 ? numValue * 2 :
                    numValue < 40 ? (int) (numValue * 1.5f) : (int) (numValue * 1.3f);
            // Any scaled score of 100 or more shows as 98, so 104 becomes 98.
            numValue = numValue >= 100 ? 98 : numValue;
            TextView titleText = findViewById(R.id.tv_result_title);
            // Html.fromHtml renders the markup in the formatted title text.
            titleText.setText(Html.fromHtml(String.format(getResources().getString(R.string.wifi_detect_finished),
                    numValue + StringLookup.get(""))));
        }
        View resultView = findViewById(R.id.layout_result);
        // 下载
        TextView downloadUnitText = resultView.findViewById(R.id.tv_download_unit);
        downloadUnitText.setText(R.string.download);
        TextView downloadValueText = resultView.findViewById(R.id.tv_download_value);
        // An empty or missing value is replaced with a text from StringLookup.
        downloadValueText.setText(TextUtils.isEmpty(downloadValue) ? StringLookup.get("") : downloadValue);
        TextView downloadUnitValueText = resultView.findViewById(R.id.tv_download_unit_value);
        downloadUnitValueText.setText(TextUtils.isEmpty(downloadUnitValue) ? StringLookup.get("") : downloadUnitValue);

        // 上传
        TextView uploadUnitText = resultView.findViewById(R.id.tv_upload_unit);
        uploadUnitText.setText(R.string.upload);
        TextView uploadValueText = resultView.findViewById(R.id.tv_upload_value);
        uploadValueText.setText(TextUtils.isEmpty(uploadValue) ? StringLookup.get("") : uploadValue);
        TextView uploadUnitValueText = resultView.findViewById(R.id.tv_upload_unit_value);
        uploadUnitValueText.setText(TextUtils.isEmpty(uploadUnitValue) ? StringLookup.get("") : uploadUnitValue);
        View toolbarView = findViewById(R.id.expandable_action_bar);
        View backBtn = toolbarView.findViewById(R.id.back_btn);
        // The toolbar back button goes through the same loading check as the system back key.
        backBtn.setOnClickListener(JPSecurityResultActivity.this::onBackClick);
    }

    private void onBackClick(View view) {
        // check is reward video is loading
        if (adLoading) {
            return;
        }
        finish();
    }

    /**
     * 创建结果view
     */
    private ExpressAdBinding createResultView() {
        // loadNativeAd passes this method as the view factory for the native ad.
        return new ExpressAdBinding(
                new NetworkDetectResultView(this)
        );
    }

    private void showRewardAd() {
        // Set before the request, so back is blocked at once.
        adLoading = true;
        String unlockToken = StringLookup.get("");
        // No container is passed (null) for this ad.
        AdLoader.getInstance().loadAdView(JPSecurityResultActivity.this, unlockToken
                , null, false,
                StringLookup.get(""), new AdListener() {
                    @Override
                    public void onAdNotShown() {
                        // Only hides the loading notice.
                        toastView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClose() {
                        // Closing the ad clears the loading state, drops the button icon and opens
                        // the detail page; rewardUnlocked is set only when that page returns.
                        setAdLoading(false);
                        if (BoostApplication.isRestrictedMode()) {
                            unlockButton.setText(R.string.free_detail);
                        } else {
                            unlockButton.setText(R.string.security_result_lock_btn);
                        }
                        unlockButton.setCompoundDrawables(null, null, null, null);
                        startDetailActivity();
                    }

                    @Override
                    public void onAdError(String error) {
                        setAdLoading(false);
                        // A failed ad hides the notice and shows a toast, and the user can tap
                        // unlock again.
                        toastView.setVisibility(View.GONE);
                        Toaster.show(getString(R.string.reward_video_load_error_str));
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                        AdListener.super.onAdClick();
                    }
                });
    }

    private void startDetailActivity() {
        // Forwards every test value under the same extra keys.
        final Intent intent = new Intent(this, JPNetworkResultDetailInfoActivity.class);
        intent.putExtra(EXTRA_DOWNLOAD_VALUE, downloadValue);
        intent.putExtra(EXTRA_UPLOAD_VALUE, uploadValue);
        intent.putExtra(EXTRA_DOWNLOAD_UNIT_VALUE, downloadUnitValue);
        intent.putExtra(EXTRA_UPLOAD_UNIT_VALUE, uploadUnitValue);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putExtra(EXTRA_RESULT_TYPE, resultType);
        intent.putExtra(EXTRA_DETAIL_INFO, detailInfo);
        intent.putExtra(EXTRA_DETAIL_NOTE, detailNote);
        // The same request code is matched in onActivityResult.
        startActivityForResult(intent, 34952);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail page, whatever its resultCode, marks the detail as unlocked,
        // so later taps skip the ad.
        if (requestCode == 34952) {
            rewardUnlocked = true;
        }

    }

    private void setAdLoading(boolean loading) {
        adLoading = loading;
    }

    private void loadNativeAd() {
        ViewGroup container = findViewById(R.id.ad_layout);
        // The ad width is 85% of the screen width, e.g. 1080 px gives 918.
        FLAdLoader loader = new FLAdLoader.Builder(this)
                .setWidth((int) (ScreenUtils.getScreenWidth() * 0.85))
                .setPlacementId(StringLookup.get(""))
                .setScene(StringLookup.get(""))
                .build();
        // A failed or closed native ad hides its whole area.
        loader.setListener(new AdLoadListener3() {
            @Override
            public void onAdFailed(AdInfo adInfo) {
                super.onAdFailed(adInfo);
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                super.onAdClosed(adInfo);
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }
        });
        // Shows the ad in the container, with createResultView as the view factory and the NO_RISK
        // scene rule.
        loader.show(this, container,
                this::createResultView,
                SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.NO_RISK));
    }

    private void reportUnlockClick() {
        try {
            // Sends one key/value JSON object as a stats event; a JSONException drops the report
            // without notice.
            JSONObject extraObject = new JSONObject();
            String key = StringLookup.get("");
            String value = StringLookup.get("");
            extraObject.put(key, value);
            StatsManager.getInstance(this).sendJson(StringLookup.get(""), extraObject);
        } catch (JSONException e) {

        }
    }

    @Override
    public void onBackPressed() {
        // check is reward video is loading
        if (adLoading) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_unlock) {
            // Reported on every tap, before the unlock decision.
            reportUnlockClick();
            if (rewardUnlocked) {
                startDetailActivity();
            } else {
                toastView.setText(getString(R.string.network_Reward_video_load_str));
                toastView.setVisibility(View.VISIBLE);
                showRewardAd();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up its views.
        super.setContentView(R.layout.activity_security_result);
        getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        TextView titleText = findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.tab1_name));
        Intent intent = getIntent();
        if (intent != null) {
            String levelString = intent.getStringExtra(StringLookup.get(""));
            pageSource = intent.getStringExtra(StringLookup.get(""));

            if (!TextUtils.isEmpty(levelString)) {
                // An empty or missing level extra keeps the default.
                level = ResultLevel.valueOf(levelString);
            }
        }
        // Runs before the unlock logic below, because it assigns unlockButton.
        initViews();
        if (BoostApplication.isRestrictedMode()) {
            unlockButton.setText(R.string.free_detail);
        } else {
            unlockButton.setText(R.string.security_result_lock_btn);
        }
        // Restricted mode hides the ad area and makes the detail free.
        if (BoostApplication.isRestrictedMode()) {
            findViewById(R.id.ad_layout).setVisibility(View.GONE);
            if (BoostApplication.isRestrictedMode()) {
                unlockButton.setText(R.string.free_detail);
            } else {
                unlockButton.setText(R.string.security_result_lock_btn);
            }
            unlockButton.setCompoundDrawables(null, null, null, null);
            rewardUnlocked = true;
        } else {
            // With checkBattery off the detail is free; with it on the button keeps the lock text
            // and a tap asks for the reward ad.
            if (!SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.WIFI_RESULT_LEVEL).checkBattery) {
                if (BoostApplication.isRestrictedMode()) {
                    unlockButton.setText(R.string.free_detail);
                } else {
                    unlockButton.setText(R.string.security_result_lock_btn);
                }
                unlockButton.setCompoundDrawables(null, null, null, null);
                rewardUnlocked = true;
            } else {
                unlockButton.setText(R.string.security_result_lock_btn);
            }
            if (!SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.WIFI_RESULT_LEVEL).checkNetwork) {
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            } else {
                // Waits for the first pre-draw so the container is laid out; the listener removes
                // itself to run only once, and returning true lets that frame draw.
                getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                                loadNativeAd();
                                return true;
                            }
                        });
            }
            // skipSplash asks AdLoader for a further ad on this page.
            if (SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.WIFI_RESULT_LEVEL).skipSplash) {
                AdLoader.getInstance().showAdWithContext(JPSecurityResultActivity.this, null,
                        StringLookup.get(""), StringLookup.get(""));
            }

        }
        // Saved on every creation, in both modes.
        StatsManager.getInstance(getApplicationContext()).saveValue(StringLookup.get(""), REPORT_VALUE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported on every start, so coming back from the detail page reports the source again.
        StatsManager.reportKeyValue(StringLookup.get(""), pageSource);
    }
}
