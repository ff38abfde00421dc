/*
 * Runs the memory boost screen. When at least five minutes have passed since the stored scan time,
 * it loads the app list on an IO thread and marks every app outside the whitelist for cleaning. It
 * then plays the boost and result animations, stores the freed amount and counters in
 * PreferenceStore, cleans the marked apps, and ends with a finish animation and the result
 * fragment. Otherwise the result fragment is shown at once. Before the result appears, back opens
 * an exit dialog. finish and onDestroy dispose the load and stop the animations.
 */
package com.app.booster.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.booster.core.AdLoader;
import app.booster.core.AppInfo;
import app.booster.core.AppManager;
import app.booster.core.BaseLoadingActivity;
import app.booster.core.BoostNotifications;
import app.booster.core.DialogOptions;
import app.booster.core.DialogHelper;
import app.booster.core.ErrorHandlers;
import app.booster.core.HotFragment;
import app.booster.core.MemoryBoostBinding;
import app.booster.core.PageStatsReporter;
import app.booster.core.PreferenceStore;
import app.booster.core.SizeFormatter;
import app.booster.core.StatsManager;
import app.booster.core.StringDecoder;
import app.booster.core.SystemUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import tyrantgit.explosionfield.ExplosionField;

public class JPMemBoostActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Intent extra key for a boolean that marks a launch from a notification; when it is true,
     * full-screen ads are skipped and finish sets RESULT_OK.
     */
    public static final String EXTRA_FROM_NOTIFICATION = StringDecoder.decode("");
    private static final String EXTRA_SOURCE = StringDecoder.decode("");
    private static final String EXTRA_ACTION = StringDecoder.decode("");
    /**
     * Used twice: as the system-service name in cancelNotification, and as the action value that
     * init compares with the EXTRA_ACTION extra.
     */
    private static final String NOTIFICATION_SERVICE_NAME = StringDecoder.decode("");


    private static final String TAG = JPMemBoostActivity.class.getSimpleName();
    /**
     * Set when showResultFragment adds the fragment; onBackPressed asks its isFinished to decide
     * whether back is swallowed.
     */
    private HotFragment resultFragment;


    private MemoryBoostBinding binding;
    private AlertDialog exitDialog;

    /**
     * collectApps replaces this list on the IO thread; onAppsLoaded and the cleanup loop read it
     * later on the main thread.
     */
    private List<AppInfo> appInfos = new ArrayList<>();
    /**
     * Filled by SystemUtils.readMemoryRange; index 1 minus index 0 is the freed amount, e.g. {300,
     * 1000} gives 700, and it stays {0, 0} when no scan runs.
     */
    private int[] memoryRange = new int[]{0, 0};
    private Disposable loadDisposable;
    private ValueAnimator countAnimator;
    private String source;
    private Set<String> whitelist;


    private boolean needsScan;
    private boolean fromNotification;


    /**
     * 3 takes the same branch as 0 in setStatusBarTheme, the blue status bar.
     */
    private final static int DEFAULT_STATUS_STATE = 3;

    private ValueAnimator pulseAnimator;
    private ValueAnimator fadeAnimator;


    /**
     * Maps package name to app for each loaded app outside the whitelist; the cleanup step passes
     * only packages found here to cleanApps.
     */
    private final HashMap<String, AppInfo> selectedApps = new HashMap<>();
    /**
     * Set on the first showResultFragment call; it blocks a second fragment add and switches
     * onBackPressed from the exit dialog to a normal back.
     */
    private boolean resultShown = false;
    /**
     * Set by onBackPressed just before leaving, so an animateFinish that arrives later does
     * nothing.
     */
    private boolean exiting = false;

    /**
     * Called from init only when the launch action matches; removes the notification with
     * ALERT_NOTIFICATION_ID.
     */
    private void cancelNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE_NAME);

        nm.cancel(BoostNotifications.ALERT_NOTIFICATION_ID);
    }

    /**
     * States 0 and 3 give the blue status bar. State 2 gives both the status bar and the top bar
     * the title-bar colour. Any other value changes nothing, and 0 or 3 do not reset the top bar
     * colour.
     */
    private void setStatusBarTheme(int state) {
        switch (state) {
            case 0:
            case 3:
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF30A2FE));
                break;
            case 2:
                getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
                binding.topBar.getRoot().setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
                break;
        }
    }

    /**
     * Disposes a running load first, so only one collectApps runs at a time. The work runs on an
     * IO thread, onAppsLoaded runs on the main thread, and errors go to the default error
     * consumer.
     */
    private void loadApps() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        loadDisposable = Observable.create(
                        this::collectApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAppsLoaded,
                        ErrorHandlers.defaultErrorConsumer());
    }

    /**
     * Without a scan, shows the result fragment at once with a banner ad. With a scan, hides the
     * result container and plays the boost animation, whose end starts the result animation, whose
     * end does the cleanup.
     */
    private void setupViews() {
        binding.topBar.backButton.setOnClickListener(this);
        binding.topBar.titleView.setText(getResources().getString(R.string.phone_boost));
        AdLoader.getInstance().showAdWithContext(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        if (!needsScan) {
            showResultFragment();
            AdLoader.getInstance().loadAdView(this, StringDecoder.decode(""), null, false, StringDecoder.decode(""), null);
        } else {
            binding.resultContainer.setVisibility(View.GONE);
            binding.boostAnim.playAnimation();
            binding.boostAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    PreferenceStore.getInstance().setLastTime(System.currentTimeMillis());
                    PageStatsReporter.getInstance().reportValue(StringDecoder.decode(""));

                    // Stores memoryRange[1] - memoryRange[0] under both keys, e.g. {300, 1000}
                    // stores 700.
                    PreferenceStore.getInstance().setLastFreedKb(memoryRange[1] - memoryRange[0]);
                    PreferenceStore.getInstance().setLastFreedMemory(memoryRange[1] - memoryRange[0]);
                    binding.boostAnim.setVisibility(View.GONE);
                    binding.resultAnim.setVisibility(View.VISIBLE);
                    // One repeat, so the result animation plays twice before its end listener
                    // runs.
                    binding.resultAnim.setRepeatCount(1);
                    binding.resultAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Adds the last freed amount times 1024 to the running total, e.g. 700
                            // adds 716800; the 1024L makes the product long.
                            long totalFreed = PreferenceStore.getInstance().getTotalFreed() + PreferenceStore.getInstance().getLastFreedKb() * 1024L;
                            PreferenceStore.getInstance().setTotalFreed(totalFreed);
                            int boostCount = PreferenceStore.getInstance().getBoostCount();
                            boostCount++;
                            PreferenceStore.getInstance().setBoostCount(boostCount);
                            PreferenceStore.getInstance().setLastBoostTime(System.currentTimeMillis());
                            // Only loaded apps that are also in selectedApps are cleaned, so
                            // whitelisted packages are kept.
                            List<String> clearedApps = new ArrayList<>();
                            for (AppInfo appInfo : appInfos) {
                                if (selectedApps.containsKey(appInfo.packageName)) {
                                    clearedApps.add(appInfo.packageName);
                                }
                            }

                            // The full-screen ad is skipped for notification launches and when ads
                            // are disabled; cleaning and the finish animation run in every case.
                            if (!fromNotification && !BoostApplication.isAdsDisabled()) {
                                AdLoader.getInstance().showFullScreenAd(JPMemBoostActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
                            }
                            SystemUtils.cleanApps(JPMemBoostActivity.this, clearedApps);
                            animateFinish();
                        }
                    });
                    binding.resultAnim.playAnimation();
                }
            });
        }
    }

    /**
     * Runs on the IO thread. It reads the whitelist and memory range, loads the list from
     * AppManager, marks or unmarks each app against the whitelist, and emits the list once. It
     * never calls onComplete, so only dispose ends the subscription.
     */
    private void collectApps(ObservableEmitter<List<AppInfo>> emitter) throws Exception {
        whitelist = PreferenceStore.getInstance().getWhitelist();
        memoryRange = SystemUtils.readMemoryRange();
        appInfos.clear();
        appInfos = AppManager.getInstance(this).getInstalledAppsExcludingSystem(getApplicationContext(), false);

        for (AppInfo app : appInfos) {
            // Whitelisted packages are removed instead of skipped, so a package that an earlier
            // load marked is unmarked now.
            if (whitelist.contains(app.packageName)) {
                selectedApps.remove(app.packageName);
            } else {
                selectedApps.put(app.packageName, app);
            }
        }
        emitter.onNext(appInfos);
    }

    /**
     * Ignores its argument and checks the field that collectApps set: a null or empty list goes
     * straight to the result fragment, otherwise the loading view is shown.
     */
    private void onAppsLoaded(List list) throws Exception {
        if (appInfos == null || appInfos.size() == 0) {
            showResultFragment();
        } else {
            showLoading(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Negative button of the exit dialog. It records a stats value; unless this is a notification
     * launch or ads are off, it also shows a full-screen ad and marks the boost done. It then
     * finishes.
     */
    private void exitAfterAd() throws Exception {
        StatsManager.getInstance(this).saveValue(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!fromNotification && !BoostApplication.isAdsDisabled()) {
            AdLoader.getInstance().showFullScreenAd(this, null, StringDecoder.decode(""), StringDecoder.decode(""));

            PreferenceStore.getInstance().setBoostDone(true);
        }
        finish();
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void animateFinish() {
        setStatusBarTheme(DEFAULT_STATUS_STATE);
        if (exiting) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        binding.resultAnim.setVisibility(View.GONE);
        binding.finishAnim.setVisibility(View.VISIBLE);
        binding.finishAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showResultFragment();
            }
        });
        binding.finishAnim.playAnimation();
    }

    /**
     * Guarded by resultShown, so it runs once. It hides loading, reports the source, dismisses an
     * open exit dialog, colours the bars and adds a HotFragment. commitAllowingStateLoss lets the
     * add proceed even after the activity state was saved.
     */
    private void showResultFragment() {
        if (resultShown) {
            return;
        }
        resultShown = true;
        hideLoading();
        StatsManager.reportKeyValue(StringDecoder.decode(""), source);
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        setStatusBarTheme(2);
        binding.resultContainer.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Reads the freed amount from PreferenceStore, not memoryRange, so without a scan the
        // title shows the last stored boost; e.g. 700 formats 716800 bytes.
        long bytes = PreferenceStore.getInstance().getLastFreedKb() * 1024L;
        String size = SizeFormatter.formatSize(bytes);
        // With a scan the title carries the freed size; without one it shows the plain sped-up
        // text.
        String title = needsScan ? getString(R.string.freed_member_str, size) : getString(R.string.speeded_str);
        String subtitle = needsScan ? getResources().getString(R.string.phone_speed_up_tip) : getResources().getString(R.string.try_other_special_function);
        transaction.add(R.id.memResultContainer, resultFragment = HotFragment.newInstance(false, false, true, needsScan, title, size, subtitle, StringDecoder.decode(""), R.drawable.ic_boost_result));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Target percent is freed over total times 100: plus 2 with a scan, or minus 2 with the
     * reserve subtracted first without a scan. E.g. {300, 1000} with a scan gives 70 + 2 = 72.
     */
    private void updatePercentText(TextView textView) {
        int memTotal = memoryRange[1];
        int freed = memoryRange[1] - memoryRange[0];
        int maxPercent = (int) (freed / (float) memTotal * 100) + 2;
        if (!needsScan) {
            freed = memoryRange[1] - memoryRange[0] - PreferenceStore.getInstance().getReserve();
            maxPercent = (int) (freed / (float) memTotal * 100) - 2;
        }
        // Caps the target at 99, so 100% is never shown.
        maxPercent = maxPercent >= 100 ? 99 : maxPercent;

        startPercentAnimation(maxPercent, textView);
    }

    /**
     * Counts from 0 to maxPercent over 1.5 s into the text view. At the end, unless the activity
     * is finishing, it stops the boost animation, hides loading, starts animateFinish and stores
     * the freed amount.
     */
    private void startPercentAnimation(final int maxPercent, final TextView textView) {
        countAnimator = ValueAnimator.ofInt(0, maxPercent);
        countAnimator.setDuration(1500);
        countAnimator.addUpdateListener(animation -> {

            int percentageValue = (Integer) animation.getAnimatedValue();
            // A negative step, possible when the target is below zero, is shown as 0.
            percentageValue = percentageValue >= 0 ? percentageValue : 0;
            if (textView != null) {
                textView.setText(percentageValue + "");
            }
        });
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) {
                    return;
                }
                binding.boostAnim.pauseAnimation();
                binding.loadingView.setVisibility(View.GONE);
                PreferenceStore.getInstance().setLastTime(System.currentTimeMillis());
                PageStatsReporter.getInstance().reportValue(StringDecoder.decode(""));
                animateFinish();
                PreferenceStore.getInstance().setLastFreedKb(memoryRange[1] - memoryRange[0]);
                PreferenceStore.getInstance().setLastFreedMemory(memoryRange[1] - memoryRange[0]);
            }
        });
        countAnimator.start();
    }

    /**
     * Decides the path from the stored scan time and starts the load before setupViews, so loading
     * runs alongside the boost animation.
     */
    private void init() {
        Intent intent = getIntent();
        fromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false);
        long lastTime = PreferenceStore.getInstance().getLastScanTime();
        // True when at least 300000 ms have passed since the stored scan time; e.g. a scan 2
        // minutes ago means no load, and the result is shown at once.
        needsScan = System.currentTimeMillis() - lastTime >= 5 * 60 * 1000L;

        // Start scan if needed.
        if (needsScan) {
            loadApps();
        }

        setupViews();

        String action = intent.getStringExtra(EXTRA_ACTION);
        // A missing action extra is null and skipped; only a matching action cancels the alert
        // notification.
        if (action != null && action.equals(NOTIFICATION_SERVICE_NAME)) {
            cancelNotification();
        }
    }


    /**
     * The continue button has no listener, so it only closes the dialog; stop runs exitAfterAd.
     * The dialog is kept so showResultFragment can dismiss it.
     */
    public void showExitDialog() {
        DialogOptions options = new DialogOptions();
        options.setActivity(this);
        options.setTitle(getResources().getString(R.string.mem_exit_hint_title));
        options.setMessage(getResources().getString(R.string.mem_exit_hint_desc));
        options.setPositiveText(getResources().getString(R.string.mem_exit_hint_goon));
        options.setNegativeText(getResources().getString(R.string.mem_exit_hint_stop));
        options.setPositiveListener(null);
        options.setNegativeListener(() -> exitAfterAd());
        exitDialog = DialogHelper.create(options);
        exitDialog.show();
    }

    /**
     * Sets RESULT_OK for notification launches. After super.finish, it disposes the load and
     * cancels a running counter so their callbacks stop, then applies the back-slide transition.
     */
    @Override
    public void finish() {
        if (fromNotification) {
            setResult(RESULT_OK);
        }
        super.finish();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (countAnimator != null && countAnimator.isRunning()) {
            countAnimator.cancel();
        }
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * Before the result is shown, back opens the exit dialog instead of leaving. After that, back
     * is swallowed while the fragment reports isFinished. Otherwise it marks exiting, runs the
     * default back, reports an event and sends a broadcast whose action starts with the package
     * name.
     */
    @Override
    public void onBackPressed() {
        if (!resultShown) {
            showExitDialog();
            return;
        }

        if (resultFragment != null) {
            if (resultFragment.isFinished()) {
                return;
            }
        }

        exiting = true;
        super.onBackPressed();

        if (resultShown) {
            PageStatsReporter.getInstance().reportEventWithSource(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), TAG);
        }
        Intent intent = new Intent();
        intent.setAction(getPackageName() + StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    /**
     * Only the back button is handled, and it goes through onBackPressed so the exit-dialog rule
     * applies.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    /**
     * The binding must be set before setStatusBarTheme and init, which use it. source comes from
     * an extra and is reported later by showResultFragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyTaskDescription(this);
        binding = MemoryBoostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarTheme(0);
        Intent intent = getIntent();
        source = intent.getStringExtra(StringDecoder.decode(""));
        fromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false);
        ExplosionField.attach2Window(this);

        init();
    }

    /**
     * Disposes the load again, since onDestroy can run without finish. It also cancels all three
     * animations and any pulse or fade animator.
     */
    @Override
    public void onDestroy() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        binding.boostAnim.cancelAnimation();
        binding.resultAnim.cancelAnimation();
        binding.finishAnim.cancelAnimation();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Every activity started from here gets the forward-slide transition, the mirror of the one in
     * finish.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
