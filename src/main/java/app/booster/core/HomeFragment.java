/*
 * Drives the home screen of the booster app. It inflates the view binding, wires every tile to one
 * click handler that launches a feature screen, and paints status badges for notifications,
 * viruses, battery, heat and junk size. The junk total arrives either from a JunkSizeEvent on the
 * event bus or from a JunkScanner started in updateTrashView. The scanner's callbacks and the
 * broadcast receiver post messages to MainHandler, so their view updates run on the main looper.
 * Most methods read binding without a null check, so they must run between onCreateView and
 * onDestroyView. onDestroyView cancels the scan, pending messages, animators and popup.
 */
package app.booster.core;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.activity.JPAntivirusResultActivity;
import com.app.booster.activity.JPAppManagerActivity;
import com.app.booster.activity.JPBatterySaverActivity;
import com.app.booster.activity.JPCleanActivity;
import com.app.booster.activity.JPCpuCoolActivity;
import com.app.booster.activity.JPLockAppListActivity;
import com.app.booster.activity.JPLockSplashActivity;
import com.app.booster.activity.JPLockVerifyActivity;
import com.app.booster.activity.JPMainActivity;
import com.app.booster.activity.JPMemBoostActivity;
import com.app.booster.activity.JPNotificationManagerActivity;
import com.app.booster.activity.JPPermissionActivity;
import com.app.booster.activity.JPPictureBackupActivity;
import com.app.booster.activity.JPScanAntivirusActivity;
import com.app.booster.activity.JPScanAntivirusRiskActivity;
import com.app.booster.activity.JPSecurityScanActivity;
import com.app.booster.activity.JPSimilarImageFilterActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.utils.SettingsPermissionHelper;
import com.shoveller.wxclean.activity.JPShortVideoActivity;
import com.shoveller.wxclean.activity.JPWXCleanActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so every tile shares onClick, and JunkScanListener so a scan
 * started here reports back through onScanStarted and onScanFinished.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, JunkScanListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    //广播消息
    private MessageReceiver scanReceiver;
    public static final String PREFS_KEY = StringDecoder.decode("");
    /**
     * Assigned in onCreateView and never cleared by the code here, so methods that may run after
     * teardown check getView() instead of this field.
     */
    private HomeBinding binding;
    private final PreferenceStore settings = PreferenceStore.getInstance();

    /**
     * Records a scrollToTrash request that came before the binding existed; refreshHome replays it
     * and then resets the flag.
     */
    private boolean pendingScroll;

    /**
     * onRequestPermissionsResult handles 20001, 20002, 20004, 20005 and 20006, while
     * onActivityResult handles 20003 and 20007. Every value is distinct, so each permission flow
     * can be told apart.
     */
    private static final int REQUEST_STORAGE_TRASH = 20001;
    private static final int REQUEST_STORAGE_CLEAN = 20002;
    private static final int REQUEST_STORAGE_SIMILAR = 20004;
    private static final int REQUEST_SIMILAR_IMAGE_PERMISSION = 20003;
    private static final int REQUEST_IMAGE_RECOVERY_PERMISSION = 20005;
    private static final int REQUEST_IMAGE_RECOVERY_STORAGE = 20006;
    private static final int REQUEST_IMAGE_RECOVERY_SETTINGS = 20007;

    /**
     * Static, so every instance shares it. It starts true, and openLockScreen reads it to choose
     * between the verify screen and the app list once a lock flag is stored.
     */
    public static AtomicBoolean needsLockVerify = new AtomicBoolean(true);

    private PopupHelper popup;
    /**
     * Kept so cancelShake can end a running shake before a new one starts or when the view is torn
     * down.
     */
    private ObjectAnimator shakeAnimator;
    /**
     * Runs alongside textAnimator from startAnimations with the same duration; cancelAnimators
     * stops both.
     */
    private ValueAnimator colorAnimator;
    private ValueAnimator textAnimator;
    /**
     * Replaced on each startLoader call and cancelled through cancelLoadTask, including on view
     * teardown.
     */
    private LoadTask loadTask;

    /**
     * The last known junk total. onScanFinished or a positive JunkSizeEvent sets it, and
     * refreshTrashState renders it; zero selects the no-trash display.
     */
    private long trashSize = 0;
    /**
     * Message codes understood by MainHandler, one per UI refresh. MSG_UPDATE_NOTIFICATION carries
     * the notification count in arg1.
     */
    private static final int MSG_UPDATE_NOTIFICATION = 10001;
    private static final int MSG_REFRESH_TRASH = 10002;
    private static final int MSG_SHOW_SCANNING = 10003;
    private static final int MSG_HIDE_PERMISSION_TIP = 10004;
    /**
     * Bound to the main looper, so messages sent from scanner callbacks or the broadcast receiver
     * run their view work on the main thread. It holds this fragment only weakly.
     */
    private MainHandler handler = new MainHandler(Looper.getMainLooper(), this);



    /**
     * Static, so it outlives one fragment instance. updateTrashView assigns it when it starts a
     * scan, onScanFinished reads its result, and onDestroyView detaches this listener and cancels
     * it.
     */
    public static JunkScanner scanTask;

    private long lastTime = 0L;
    /**
     * Holds the subscription from the latest loadAppLockCount call; onDestroyView disposes it if
     * it is still active.
     */
    private Disposable disposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root. The bus
        // registration below pairs with unregister in onDestroyView, so onCleanEvent and
        // onVirusEvent are delivered only while the view exists.
        binding = HomeBinding.inflate(inflater, container, false);
        // Sizes a spacer view to the status bar height so the header content starts below the bar.
        binding.statusBarView.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getActivity());

        //注册
        EventBus.getInstance().register(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁广播接收器
        if (scanReceiver != null) {
            requireActivity().unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消注册
        EventBus.getInstance().unregister(this);
        if (scanTask != null) {
            // The listener is detached before the scan is cancelled, so onScanFinished cannot post
            // work for a view that is going away.
            scanTask.removeListener(this);

            scanTask.cancelScan(true);
        }

        if (handler != null) {
            // A null token removes every pending callback and message, including the delayed
            // MSG_HIDE_PERMISSION_TIP posted by updateTrashView.
            handler.removeCallbacksAndMessages(null);
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        cancelShake();
        cancelLoadTask();
        cancelAnimators();
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Returns the inverse of PreferenceStore.isLockSet(): it is true only when no lock is set.
     */
    public boolean hasFirstRunDone() {
        return !PreferenceStore.getInstance().isLockSet();
    }

    /**
     * Runs from MSG_SHOW_SCANNING. The getView check skips the update when the view was destroyed
     * between the send and the handling.
     */
    public void showScanningState() {
        if (getView() == null) {
            return;
        }
        binding.tvTrashSize.setText(R.string.scanning);
        binding.tvTrashSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.sp_34));
        binding.tvTrashUnit.setVisibility(View.GONE);
    }

    /**
     * Can be called before onCreateView. In that case the request is kept in pendingScroll and
     * refreshHome shows the popup later, anchored on the virus-kill tile.
     */
    public void scrollToTrash() {
        if (binding == null || binding.llVirusKill == null) {
            pendingScroll = true;
            return;
        }
        showPopupDelayed(binding.llVirusKill);
    }

    /**
     * Any running shake is ended first, so two animators never drive the same view. The 15
     * keyframes are spread over 14 equal steps and reach rest at the tenth, so each 3000 ms cycle
     * moves for about 1929 ms and then holds still for about 1071 ms. A repeat count of 3 gives
     * four cycles, 12 s in all.
     */
    private void shakeView(ImageView view) {
        cancelShake();
        shakeAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), 0, -30, 30, -20, 20, -10, 10, -5, 5, 0, 0, 0, 0, 0, 0);
        shakeAnimator.setDuration(3000);
        shakeAnimator.setRepeatCount(3);
        shakeAnimator.start();
    }

    /**
     * end() jumps the animator to its final keyframe value of 0, so the view is left at rest
     * rather than frozen mid-swing.
     */
    public void cancelShake() {
        if (shakeAnimator != null) {
            shakeAnimator.end();
            shakeAnimator = null;
        }
    }

    /**
     * Both animators get 1000 ms per color, so the count-up finishes as the last color arrives;
     * four colors give 4000 ms. A null or empty color list starts nothing and leaves the current
     * text in place.
     */
    private void startAnimations(Pair<String, String> trashInfo, @ColorInt int... colors) {
        if (colors != null && colors.length > 0) {
            startTextAnimation(trashInfo, 1000 * colors.length);
            startColorAnimation(colors);
        }
    }

    private void startTextAnimation(Pair<String, String> trashInfo, long duration) {
        // Counts from 0 up to the numeric part of the formatted size. Float.parseFloat throws
        // NumberFormatException if that part is not a number.
        textAnimator = ValueAnimator.ofFloat(0, Float.parseFloat(trashInfo.first));
        textAnimator.addUpdateListener(animation -> onTextAnimate(trashInfo, animation));
        textAnimator.setDuration(duration);
        textAnimator.start();
    }

    private void onTextAnimate(Pair<String, String> trashInfo, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale. Unit,
        // visibility and text size are re-applied on every frame, so a state set elsewhere cannot
        // persist while the count runs.
        String text = String.format(Locale.ENGLISH, StringDecoder.decode(""), value);
        binding.tvTrashSize.setText(text);
        binding.tvTrashUnit.setVisibility(View.VISIBLE);
        binding.tvTrashUnit.setText(trashInfo.second);
        binding.tvTrashSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.sp_60));
    }

    @ColorInt
    private int getColor(@ColorRes int id) {
        // Resolves the color through the application instance rather than the fragment's context,
        // so it does not need the fragment to be attached.
        return ContextCompat.getColor(BoostApplication.getInstance(), id);
    }

    private void startColorAnimation(@ColorInt int... colors) {
        // ofArgb blends through the colors in order, and LinearInterpolator gives each segment
        // equal time. Three colors make two segments over 3000 ms, which is 1500 ms per segment.
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(this::onColorAnimate);
        colorAnimator.setDuration(1000 * colors.length);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    private void cancelAnimators() {
        // cancel() leaves each view at its current frame. Nulling the fields lets a later start
        // create fresh animators.
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        if (textAnimator != null) {
            textAnimator.cancel();
            textAnimator = null;
        }
    }

    private void showPopup(View anchor) {
        // The page is scrolled before the popup is built. The shown flag is stored only after show
        // returns, so an exception from show leaves the flag unset.
        scrollPageToTop();
        popup = buildPopup(anchor);
        popup.show(requireActivity());
        PreferenceStore.getInstance().setPopupShown(true);
    }

    private void showPopupDelayed(View anchor) {
        // The post defers the popup to the view's message queue, after the current layout pass, so
        // the anchor has a position by then.
        anchor.post(() -> showPopup(anchor));
    }

    private void scrollPageToTop() {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false only when popupAreaView has no visible part, so the
        // page scrolls only in that case. The target is the rect's top minus the scroll view's
        // height.
        if (!binding.popupAreaView.getGlobalVisibleRect(rect)) {
            int offset = rect.top - binding.scrollView.getHeight();
            binding.scrollView.scrollTo(0, offset);
        }
    }

    /**
     * The clean button and the popup's dismissal both lead to openVirusScan, the second through
     * startVirusFlow. The popup anchors horizontally centered on the given view, with a 150 ms
     * animation.
     */
    private PopupHelper buildPopup(View anchor) {
        PopupContent content = new PopupContent();
        content.setOnCleanClick(this::onPopupClean);
        return new PopupBuilder()
                .setContent(content)
                .setAnchor(anchor)
                .setDuration(150)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .setListener(new PopupBuilder.Listener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        startVirusFlow(HomeFragment.this);
                    }
                })
                .build();
    }

    private void openVirusScan() {
        // A stats value is recorded before any navigation. The screen then depends on the date of
        // the last scan and the stored virus count.
        StatsManager.getInstance(BoostApplication.getInstance()).saveValue(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        // Defaults to 0 when no scan time is stored.
        long lastScanTime = AntivirusPrefs.getInstance().getLong(StringDecoder.decode(""), 0L);
        boolean isToday = DateUtils.isSameDay(lastScanTime, System.currentTimeMillis());
        Intent intent;
        // Not scanned today opens a fresh scan. Scanned today with risks opens the risk list, and
        // with none opens the result screen with a false flag. For example, a scan today that
        // stored 2 viruses goes to openAntivirusRisks.
        if (!isToday) {
            intent = new Intent(getContext(), JPScanAntivirusActivity.class);
            intent.putExtra(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else {
            int virusCount = AntivirusPrefs.getInstance().getInt(StringDecoder.decode(""), 0);
            if (virusCount > 0) {
                openAntivirusRisks();
                return;
            } else {
                intent = new Intent(getContext(), JPAntivirusResultActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), false);
            }
        }
        startActivity(intent);
    }

    /**
     * Reads a stored JSON object holding two strings, each a JSON array of package names, one for
     * black-listed apps and one for warning apps. Every name becomes an AntivirusItem that starts
     * selected and checked. If the stored text is not a JSON object or a key is missing, the outer
     * catch swallows the JSONException and no screen opens.
     */
    private void openAntivirusRisks() {
        ArrayList<AntivirusItem> blackApps = new ArrayList<>();
        ArrayList<AntivirusItem> warningApps = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(AntivirusPrefs.getInstance().getString(StringDecoder.decode(""), ""));

            String blackJson = jsonObject.getString(StringDecoder.decode(""));
            String warningJson = jsonObject.getString(StringDecoder.decode(""));
            // When both strings are empty, no screen opens. openVirusScan has already returned by
            // then, so that tap shows nothing.
            if (!TextUtils.isEmpty(blackJson) || !TextUtils.isEmpty(warningJson)) {
                // An empty side is replaced with an empty array, so one missing list does not stop
                // the other from being parsed.
                JSONArray blackArray = new JSONArray(TextUtils.isEmpty(blackJson) ? "[]" : blackJson);
                JSONArray warningArray = new JSONArray(TextUtils.isEmpty(warningJson) ? "[]" : warningJson);
                if (blackArray.length() > 0) {
                    for (int i = 0; i < blackArray.length(); i++) {
                        // The per-entry try skips an entry that cannot be read as a string and
                        // keeps the rest of the list.
                        try {
                            String packageName = blackArray.getString(i);
                            AntivirusItem item = new AntivirusItem(packageName);
                            item.selected = true;
                            item.checked = true;
                            blackApps.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (warningArray.length() > 0) {
                    for (int i = 0; i < warningArray.length(); i++) {
                        try {
                            String packageName = warningArray.getString(i);
                            AntivirusItem item = new AntivirusItem(packageName);
                            item.selected = true;
                            item.checked = true;
                            warningApps.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent intent = new Intent(getContext(), JPScanAntivirusRiskActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                // The ArrayList is passed through the putExtra overload that takes a Serializable,
                // so AntivirusItem must be serializable for the extra to travel.
                intent.putExtra(StringDecoder.decode(""), blackApps);
                intent.putExtra(StringDecoder.decode(""), warningApps);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onPopupClean(View view) {
        openVirusScan();
        hidePopup();
    }

    /**
     * Does not dismiss the popup. While it is showing, it only calls setAllowDismiss(false), and
     * it does nothing when there is no popup.
     */
    public void hidePopup() {
        if (isPopupShowing()) {
            popup.setAllowDismiss(false);
        }
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * A static entry point that the anonymous popup listener in buildPopup calls to reach
     * openVirusScan.
     */
    public static void startVirusFlow(HomeFragment fragment) {
        fragment.openVirusScan();
    }

    private void markFirstRun() {
        Context context = getContext();
        // One-time logic: the stats value is saved only while the first-run mark is unset, and
        // then the mark is set, so later calls do nothing.
        if (!settings.isFirstRunMarked()) {
            StatsManager.getInstance(context).saveValue(StringDecoder.decode(""), StringDecoder.decode(""));
            settings.markFirstRunDone();
        }
    }

    private boolean isBatteryLow() {
        BatteryManager batteryManager = (BatteryManager) BoostApplication.getInstance().getSystemService(StringDecoder.decode(""));
        if (batteryManager == null) { // no battery manager: the level is unknown
            return false;
        }
        int currentBatteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // BATTERY_PROPERTY_CAPACITY is a percentage. A level of 24 counts as low, while 25 does
        // not.
        return currentBatteryLevel < 25;
    }

    private boolean isPhoneHot() {
        String cpuHotFile = ThermalManager.getInstance().getThermalPath();
        String temperature = TemperatureUtils.readTemperature(getContext(), cpuHotFile);
        // Hot means strictly above 40, so a reading of 40 is not hot and 40.5 is. A reading that
        // is not numeric makes parseDouble throw, and the exception reaches updatePhoneCoolState
        // and onShowUi.
        return Double.parseDouble(temperature) > 40;
    }

    private boolean shouldShowTinyVideo() {
        List<String> sceneList = SceneConfig.getSceneGroup().getItems();
        // All four conditions must hold: restricted mode is off, the scene group is enabled, and
        // its list is non-empty and contains the one entry checked here.
        return !BoostApplication.isRestrictedMode() && SceneConfig.getSceneGroup().isEnabled()
                && !sceneList.isEmpty()
                && sceneList.contains(StringDecoder.decode(""));
    }

    /**
     * Called from onShowUi before the click listeners are attached. It recomputes the permission
     * banner, then the lock guide, any pending popup and the virus and day counters.
     */
    private void refreshHome() {
        updatePermissionState();
        startLoader();
        binding.clAppsManager.setVisibility(View.GONE);
        binding.newInstallTip.setVisibility(View.GONE);
        long value = PreferenceStore.getInstance().getLockTime();
        // A lock time of -1 is the only value that shows the app-lock guide. Tapping the app-lock
        // tile also hides it directly.
        if (value == -1) {
            binding.appLockGuide.setVisibility(View.VISIBLE);
        } else {
            binding.appLockGuide.setVisibility(View.GONE);
        }
        // The binding exists by now, so a scrollToTrash request saved earlier can be shown and
        // cleared.
        if (pendingScroll) {
            showPopupDelayed(binding.llVirusKill);
            pendingScroll = false;
        }
        updateVirusState();
        updateGuideDays();
    }

    private void updatePermissionState() {
        // Restricted mode counts as fully granted. Otherwise overlay permission, the enabled
        // component, the feature flag and five runtime permissions are all required, and
        // evaluation stops at the first one that fails.
        boolean result = BoostApplication.isRestrictedMode() || (OverlayHelper.hasOverlayPermission()
                && AppManager.isComponentEnabled(BoostApplication.getInstance())
                && PreferenceStore.isFeatureEnabled()
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
        );
        if (result) {
            settings.setPermissionPending(false);
            binding.permissionTips.setVisibility(View.GONE);
        } else {
            binding.permissionTips.setVisibility(View.VISIBLE);
            settings.setPermissionPending(true);
            shakeView(binding.permissionTips);
        }
    }

    private void loadAppLockCount(TextView textView) {
        // Runs on the io scheduler and delivers the text on the main thread. Any error goes to the
        // default error consumer instead of updating the label.
        disposable = Observable.fromCallable(() -> {
            List<AppInfo> apps = AppManager.getInstance(BoostApplication.getInstance()).getFilteredApps(BoostApplication.getInstance(), true);
            Set<String> whitelist = PreferenceStore.getInstance().getWhitelist();

            ArrayList<AppItem> list = new ArrayList<>();
            for (AppInfo app : apps) {
                AppItem item = new AppItem();
                item.setLabel(app.label);
                item.setPackageName(app.packageName);
                item.setSize(app.storageSize);
                // Only whitelisted packages enter the list. Their size and label are copied, but
                // only the package name is used below.
                if (whitelist.contains(app.packageName)) {
                    item.setSelected(true);
                    item.setChecked(true);
                    list.add(item);
                }
            }

            Set<String> keys = AppPreferences.getAllKeys(BoostApplication.getInstance());

            // Whitelisted apps whose package already appears as a key in AppPreferences are
            // subtracted. With 5 whitelisted apps and 2 of them present as keys, the label shows
            // 3.
            int totalNum = list.size();
            for (AppItem item : list) {
                if (keys.contains(item.getPackageName())) {
                    totalNum--;
                }
            }
            return String.valueOf(totalNum);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(number -> {
            setAppLockCountText(textView, number);
        }, ErrorHandlers.defaultErrorConsumer());
    }

    /**
     * Declared to throw Exception, which the RxJava Consumer in loadAppLockCount allows. The span
     * covers only the digits, so "3" colors characters 0 to 1. With INCLUSIVE_EXCLUSIVE, text
     * inserted at the start joins the span but text appended after the digits does not.
     */
    private void setAppLockCountText(TextView textView, String number) throws Exception {
        SpannableString countText = new SpannableString(number + StringDecoder.decode(""));

        // For span
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getColor(R.color.color_FF30A2FE));
        countText.setSpan(blueSpan, 0, number.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // set text view
        textView.setText(countText);
    }

    private void updateTrashView(boolean shouldNotAnimate) {
        // Each call queues another hide after 5000 ms. Repeated queueing is harmless because
        // hidePermissionTip acts only while a tip is visible.
        handler.sendEmptyMessageDelayed(MSG_HIDE_PERMISSION_TIP, 5000);
        long cacheCleanedSize = settings.getCachedTrashSize();
        // Without the required storage permissions, the header switches to a red prompt with a
        // clean label, whatever the cached size or scan state.
        if (!PermissionUtils.hasPermissions(getContext(), PermissionUtils.REQUIRED_PERMISSIONS)) {
            binding.tvTrashSize.setText(R.string.exist_mass_trash);
            binding.tvTrashSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.sp_28));
            binding.tvTrashUnit.setVisibility(View.GONE);
            binding.headerBackground.setBackgroundColor(getColor(R.color.color_FFFF3641));
            binding.scrollView.setBackgroundColor(getColor(R.color.color_FFFF3641));
            binding.tvClean.setText(R.string.clean);
            binding.tvClean.setTextColor(getColor(R.color.color_FFFF3641));

            binding.ivCleanIndicator.setVisibility(View.VISIBLE);
            binding.ivCleanIndicator.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.color_FFFF3641)));
        } else {
            // A completed scan shows the cleaned state in blue. The button label is set to the
            // boost text or the tiny-video text, and onClick later routes by that label.
            if (settings.isScanComplete()) {
                binding.tvClean.setText(shouldShowTinyVideo() ? R.string.home_big_circle_see_tiny_video : R.string.try_to_fluency);
                binding.tvTrashSize.setText(R.string.cleaned);
                binding.tvTrashUnit.setVisibility(View.GONE);
                binding.tvTrashSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.sp_34));

                binding.headerBackground.setBackgroundColor(getColor(R.color.color_FF30A2FE));
                binding.scrollView.setBackgroundColor(getColor(R.color.color_FF30A2FE));
                binding.tvClean.setTextColor(getColor(R.color.color_FF30A2FE));

                binding.ivCleanIndicator.setVisibility(View.GONE);
            } else {
                Pair<String, String> trashInfo = SizeFormatter.format(cacheCleanedSize);
                // When the parameter is true, a nonzero cached size animates count and colors.
                // When it is false, the size is set as static text. A cached size that formats to
                // 0 is handled in the branch below.
                if (0 != Float.parseFloat(trashInfo.first)) {
                    if (shouldNotAnimate) {
                        updateTrashColors(trashInfo);
                    } else {
                        binding.tvTrashSize.setText(trashInfo.first);
                        binding.tvTrashUnit.setText(trashInfo.second);
                        binding.tvTrashSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.sp_34));
                        binding.tvTrashUnit.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A zero cached size starts a new scan only when the flag is true, showing the
                    // scanning text in blue first. When the flag is false, the views are left
                    // unchanged.
                    if (shouldNotAnimate) {
                        binding.tvTrashSize.setText(R.string.scanning);
                        binding.tvTrashSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.sp_34));

                        binding.headerBackground.setBackgroundColor(getColor(R.color.color_FF30A2FE));
                        binding.scrollView.setBackgroundColor(getColor(R.color.color_FF30A2FE));
                        binding.tvClean.setTextColor(getColor(R.color.color_FF30A2FE));

                        binding.ivCleanIndicator.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.color_FF30A2FE)));
                        binding.tvTrashUnit.setVisibility(View.GONE);
                        // This fragment is passed as the listener, so the scan's start and finish
                        // come back through onScanStarted and onScanFinished.
                        scanTask = (JunkScanner) ScanManager.getInstance().startScan(this, false, false);
                    }
                }
            }
        }
    }

    /**
     * 更新限位动画色彩
     *
     * @param trashInfo
     * [0] - 值
     * [1] - 单位
     */
    private void updateTrashColors(Pair<String, String> trashInfo) {
        // A null pair leaves the current colors as they are.
        if (trashInfo == null) {
            return;
        }
        // The first unit compared always uses the full four-color run, blue to red, lasting 4000
        // ms. The second unit scales with the value, and any other unit uses two colors.
        if (StringDecoder.decode("").equals(trashInfo.second)) {
            startAnimations(trashInfo,
                    getColor(R.color.color_FF30A2FE),
                    getColor(R.color.color_FF9E30),
                    getColor(R.color.color_FC7734),
                    getColor(R.color.color_FFFF3641)
            );
        } else if (StringDecoder.decode("").equals(trashInfo.second)) {
            // Under the second unit, 0.5 gives two colors over 2000 ms, 42 gives three over 3000
            // ms, and 250 gives four over 4000 ms.
            float second = Float.parseFloat(trashInfo.first);
            if (second < 1) {
                startAnimations(trashInfo,
                        getColor(R.color.color_FF30A2FE),
                        getColor(R.color.color_FF9E30));
            } else if (second < 100) {
                startAnimations(trashInfo,
                        getColor(R.color.color_FF30A2FE),
                        getColor(R.color.color_FF9E30),
                        getColor(R.color.color_FC7734));
            } else {
                startAnimations(trashInfo,
                        getColor(R.color.color_FF30A2FE),
                        getColor(R.color.color_FF9E30),
                        getColor(R.color.color_FC7734),
                        getColor(R.color.color_FFFF3641)
                );
            }
        } else {
            startAnimations(trashInfo,
                    getColor(R.color.color_FF30A2FE),
                    getColor(R.color.color_FF9E30)
            );
        }
    }


    /**
     * cancelLoadTask nulls the field, so each call builds a fresh LoadTask.
     */
    private void startLoader() {
        cancelLoadTask();
        if (loadTask == null) {
            loadTask = new LoadTask();
        }
    }

    /**
     * Every tile shares this fragment as its listener, and onClick tells them apart by view id.
     * onShowUi calls this on each show, which just sets the same listener again.
     */
    private void setClickListeners() {
        binding.drawerMenu.setOnClickListener(this);
        binding.permissionTips.setOnClickListener(this);
        binding.btnClean.setOnClickListener(this);
        binding.clWechatClean.setOnClickListener(this);
        binding.clShortVideoClean.setOnClickListener(this);
        binding.clAppsManager.setOnClickListener(this);
        binding.llPhoneBoost.setOnClickListener(this);
        binding.llPhoneCool.setOnClickListener(this);
        binding.llBatterySaver.setOnClickListener(this);
        binding.llNotificationClean.setOnClickListener(this);
        binding.llNetworkDetect.setOnClickListener(this);
        binding.llVirusKill.setOnClickListener(this);
        binding.clAppLock.setOnClickListener(this);
        binding.llImageSimilar.setOnClickListener(this);
        binding.llImageRecovery.setOnClickListener(this);
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    private void updateNotificationState() {
        // A disabled component shows the red warning icon and hides the count badge, whatever the
        // notification setting says.
        if (!AppManager.isComponentEnabled(BoostApplication.getInstance())) {
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_notification_clean);
            binding.tvNotificationClean.setTextColor(getColor(R.color.color_FFFF3641));
            binding.ivNotificationWarning.setVisibility(View.VISIBLE);
            binding.notificationBadge.setVisibility(View.GONE);
        } else {
            if (settings.isNotificationEnabled()) {
                binding.ivNotificationWarning.setVisibility(View.GONE);
                binding.notificationBadge.setVisibility(View.VISIBLE);
                // With the feature on, the badge count comes from the number of StatusStore
                // records, and updateNotificationCount then picks the icon and color.
                updateNotificationCount(StatusStore.getInstance(getContext()).getRecords().size());
            } else {
                binding.ivNotificationWarning.setVisibility(View.GONE);
                binding.notificationBadge.setVisibility(View.GONE);
                binding.ivNotificationClean.setImageResource(R.drawable.ic_home_marker_notification_clean);
                binding.tvNotificationClean.setTextColor(getColor(R.color.color_333333));
            }
        }
    }

    /**
     * Positive-button handler for the image-recovery dialog. It opens the settings path under
     * REQUEST_IMAGE_RECOVERY_SETTINGS, and onActivityResult picks up the outcome.
     */
    private void onRequestSettings(DialogInterface dialog, int which) {
        SettingsPermissionHelper.requestPermissionFromFragment(
                this,
                SettingsPermissionHelper.TYPE_RUNTIME_PERMISSION,
                REQUEST_IMAGE_RECOVERY_SETTINGS,
                StringDecoder.decode("")
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_TRASH) {
            // For the trash request, the stored permission state is checked again instead of
            // grantResults, and the trash view refreshes only when every required permission is
            // granted.
            if (PermissionUtils.hasPermissions(getContext(), PermissionUtils.REQUIRED_PERMISSIONS)) {
                updateTrashView(true);
            }
            return;
        }

        if (requestCode == REQUEST_STORAGE_CLEAN || requestCode == REQUEST_STORAGE_SIMILAR) {
            // Only the first grant result is checked, and both storage codes open the
            // similar-image screen on success.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSimilarImage();
            } else if (requestCode == REQUEST_STORAGE_SIMILAR
                    && !shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                new DialogBuilder(requireContext())
                        .setTitle(R.string.access_storage_title)
                        .setMessage(R.string.access_storage_go_setting_message)
                        .setPositiveButton(R.string.to_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SettingsPermissionHelper.requestPermissionFromFragment(
                                        HomeFragment.this,
                                        SettingsPermissionHelper.TYPE_RUNTIME_PERMISSION,
                                        REQUEST_SIMILAR_IMAGE_PERMISSION,
                                        StringDecoder.decode("")
                                );
                            }
                        })
                        .setNegativeButton(R.string.no_and_cancel, null)
                        .show();
            }
        } else if (requestCode == REQUEST_IMAGE_RECOVERY_PERMISSION || requestCode == REQUEST_IMAGE_RECOVERY_STORAGE) {
            // The image-recovery codes follow the same pattern. A grant opens picture backup, and
            // a refused REQUEST_IMAGE_RECOVERY_STORAGE with no rationale offers the settings
            // dialog wired to onRequestSettings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPictureBackup();
            } else if (requestCode == REQUEST_IMAGE_RECOVERY_STORAGE
                    && !shouldShowRequestPermissionRationale(StringDecoder.decode(""))) {
                new DialogBuilder(requireContext())
                        .setTitle(R.string.access_image_recovery_title)
                        .setMessage(R.string.access_storage_go_setting_message)
                        .setPositiveButton(R.string.to_setting, this::onRequestSettings)
                        .setNegativeButton(R.string.no_and_cancel, null)
                        .show();
            }
        }

    }

    @Override
    public void onShowUi() {
        super.onShowUi();
        refreshHome();
        setClickListeners();
        //注册广播接收器
        registerScanReceiver();
        updateTrashView(true);
        updatePhoneCoolState();
        updateBatteryState();
        int count = settings.getRunCount();
        boolean isFirstLaunch = settings.isInitialized();
        long lastTitleTime = settings.getPermissionTipTime();
        // The permission tip appears only on exactly the third run, when the store is initialized
        // and the tip time passes DateUtils.isRecent. A count of 4 never shows it here.
        if ((count == 3) && isFirstLaunch && DateUtils.isRecent(lastTitleTime)) {
            binding.tvPermissionTip.setVisibility(View.VISIBLE);
            binding.ivPermissionTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResumeUi() {
        super.onResumeUi();
        updateNotificationState();
        loadAppLockCount(binding.tvAppLockCount);
    }

    /**
     * 注册广播接收器
     */
    private void registerScanReceiver() {
        // The fragment's handler is passed in, so received counts are handled on the main looper.
        scanReceiver = new MessageReceiver(handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        requireActivity().registerReceiver(scanReceiver, intentFilter);
    }

    /**
     * An inner class, so it also refers to the enclosing fragment; only the handler is held
     * weakly. It reacts only to the single action it was registered for.
     */
    public class MessageReceiver extends BroadcastReceiver {
        private final WeakReference<Handler> handlerRef;

        public MessageReceiver(Handler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (StringDecoder.decode("").equals(intent.getAction())) {
                // A missing extra counts as 0, which hides the notification badge in
                // updateNotificationCount.
                int notificationCount = intent.getIntExtra(StringDecoder.decode(""), 0);
                Handler handler = handlerRef.get();
                // handlerRef only decides whether to send. The message goes through the fragment's
                // own handler, the same object passed in registerScanReceiver.
                if (handler != null) {
                    Message msg = getHandler(HomeFragment.this).obtainMessage(HomeFragment.MSG_UPDATE_NOTIFICATION);
                    msg.arg1 = notificationCount;
                    getHandler(HomeFragment.this).sendMessage(msg);
                }
            }
        }
    }

    private void updateGuideDays() {
        // The first call stores the current time as the start and marks the first launch, so later
        // calls count days from that moment.
        if (!PreferenceStore.getInstance().isStartTimeSet()) {
            //未设置最开始的时间，设置当前系统时间
            PreferenceStore.getInstance().setStartTime(System.currentTimeMillis());
            PreferenceStore.getInstance().markFirstLaunch();
        }
        //获取最开始设置的时间
        long startTime = PreferenceStore.getInstance().getStartTime();
        //历史存在天数
        int day = (int) ((System.currentTimeMillis() - startTime) / 86400000L) + 1;
        binding.tvGuideTime.setText(getString(R.string.guide_time, String.valueOf(day)));
    }

    private void updateVirusState() {
        // Any positive stored count shows the red badge with the count inserted into the risk
        // string through Html.fromHtml; zero restores the neutral icon and text.
        int virusCount = AntivirusPrefs.getInstance().getInt(StringDecoder.decode(""), 0);
        if (virusCount > 0) {
            binding.virusBadge.setVisibility(View.VISIBLE);
            binding.virusBadge.setText(Html.fromHtml(String.format(getResources().getString(R.string.risk_many), String.valueOf(virusCount))));
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.tvVirusKill.setTextColor(getColor(R.color.color_FFFF3641));
        } else {
            binding.virusBadge.setVisibility(View.GONE);
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_virus_kill);
            binding.tvVirusKill.setTextColor(getColor(R.color.color_333333));
        }
    }

    private void updateBatteryState() {
        // The red badge needs both the recency check on the stored battery time and a low battery.
        // Tapping the tile while the badge shows stamps a new battery time in onClick.
        boolean flag = DateUtils.isRecent(settings.getBatteryTime());
        if (flag && isBatteryLow()) {
            binding.batteryBadge.setVisibility(View.VISIBLE);
            binding.ivBatterySaver.setImageResource(R.drawable.ic_home_battery_saver);
            binding.tvBatterySaver.setTextColor(getColor(R.color.color_FFFF3641));
        } else {
            binding.batteryBadge.setVisibility(View.GONE);
            binding.ivBatterySaver.setImageResource(R.drawable.ic_home_marker_battery_saver);
            binding.tvBatterySaver.setTextColor(getColor(R.color.color_333333));
        }
    }

    private void updatePhoneCoolState() {
        // The red state needs both the recency check on the stored cool time and a reading above
        // 40; otherwise the icon and description return to their neutral colors.
        boolean flag = DateUtils.isRecent(settings.getPhoneCoolTime());
        if (flag && isPhoneHot()) {
            binding.ivPhoneCool.setImageResource(R.drawable.ic_home_phone_cool);
            binding.tvPhoneCool.setTextColor(getColor(R.color.color_FFFF3641));
            binding.tvPhoneCoolDesc.setTextColor(getColor(R.color.color_FFFF3641));
        } else {
            binding.ivPhoneCool.setImageResource(R.drawable.ic_home_marker_phone_cool);
            binding.tvPhoneCool.setTextColor(getColor(R.color.color_333333));
            binding.tvPhoneCoolDesc.setTextColor(getColor(R.color.color_FF30A2FE));
        }
    }
    /**
     * Static, and it holds the fragment weakly, so queued messages do not keep a destroyed
     * fragment alive. When the fragment has been collected, the message is dropped.
     */
    public static class MainHandler extends Handler {
        public WeakReference<HomeFragment> homeRef;
        public MainHandler(Looper looper, HomeFragment fragment) {
            super(looper);
            homeRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            HomeFragment fragment = homeRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_UPDATE_NOTIFICATION:
                        refreshNotificationCount(fragment, msg.arg1);
                        break;
                    case MSG_REFRESH_TRASH:
                        fragment.refreshTrashState();
                        break;
                    case MSG_SHOW_SCANNING:
                        fragment.showScanningState();
                        break;
                    case MSG_HIDE_PERMISSION_TIP:
                        fragment.hidePermissionTip();
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static accessor used by MessageReceiver to reach the fragment's handler.
     */
    public static MainHandler getHandler(HomeFragment fragment) {
        return fragment.handler;
    }

    public static void refreshNotificationCount(HomeFragment fragment, int count) {
        fragment.updateNotificationCount(count);
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    /**
     * Zero hides the badge and restores the neutral icon. Counts 1 to 999 are formatted into the
     * badge, and 1000 or more show the fixed maximum string instead.
     */
    private void updateNotificationCount(int notifiCount) {
        if (null == getView()) {
            return;
        }
        if (notifiCount == 0) {
            binding.notificationBadge.setVisibility(View.GONE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_marker_notification_clean);
            binding.tvNotificationClean.setTextColor(getColor(R.color.color_333333));
        } else {
            String text;
            if (notifiCount > 999) {
                text = BoostApplication.getInstance().getString(R.string.home_main_function_notification_number_max);
            } else {
                String format = BoostApplication.getInstance().getString(R.string.home_main_function_notification_number);
                text = String.format(format, notifiCount);
            }
            binding.notificationBadge.setText(text);
            binding.notificationBadge.setVisibility(View.VISIBLE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_notification_clean);
            binding.tvNotificationClean.setTextColor(getColor(R.color.color_FFFF3641));
        }
    }

    private void openNotificationManager() {
        Intent intent = new Intent(getActivity(), JPNotificationManagerActivity.class);
        intent.putExtra(StringDecoder.decode(""),
                StringDecoder.decode(""));
        startActivity(intent);
    }

    private void openSecurityScan() {
        Intent securityOptIntent = new Intent(getContext(), JPSecurityScanActivity.class);
        securityOptIntent.putExtra(StringDecoder.decode(""),
                StringDecoder.decode(""));
        startActivity(securityOptIntent);
    }

    private void openClean() {
        PageStatsReporter.getInstance().report(StringDecoder.decode(""));
        Intent cleanOptIntent = new Intent(getContext(), JPCleanActivity.class);
        cleanOptIntent.putExtra(StringDecoder.decode(""),
                StringDecoder.decode(""));
        startActivity(cleanOptIntent);
    }

    private void openPictureBackup() {
        PageStatsReporter.getInstance().report(StringDecoder.decode(""));
        // A JSONException while building the stats payload is swallowed, so the backup screen
        // opens either way.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            StatsManager.getInstance(getContext()).sendJson(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {

        }
        Intent intent = new Intent(getContext(), JPPictureBackupActivity.class);
        intent.putExtra(StringDecoder.decode(""),
                StringDecoder.decode(""));
        startActivity(intent);
    }

    private void openSimilarImage() {
        PageStatsReporter.getInstance().report(StringDecoder.decode(""));
        Intent intent = new Intent(getActivity(), JPSimilarImageFilterActivity.class);
        // Casts the host to JPMainActivity to read similarImageData, so the fragment must be
        // hosted by that activity or the cast throws.
        intent.putExtra(StringDecoder.decode(""),
                ((JPMainActivity) getActivity()).similarImageData);
        startActivity(intent);
    }

    private void onColorAnimate(ValueAnimator animation) {
        // Each frame applies the same color to the header, the page background, the clean label
        // and the indicator tint, so they change together.
        @ColorInt int color = (int) animation.getAnimatedValue();
        binding.headerBackground.setBackgroundColor(color);
        binding.scrollView.setBackgroundColor(color);
        binding.tvClean.setTextColor(color);

        binding.ivCleanIndicator.setVisibility(View.VISIBLE);
        binding.ivCleanIndicator.setBackgroundTintList(ColorStateList.valueOf(color));
    }


    @Override
    public void onClick(View v) {
        // ClickGuard drops taps that come too quickly after a previous one. Cases that return
        // launch or act themselves; cases that break leave an intent for the shared startActivity
        // at the end.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_clean:
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                // The big button routes by its current label. The boost label opens memory boost,
                // the tiny-video label switches the main tab, and anything else opens the cleaner.
                // updateTrashView and refreshTrashState set that label.
                if (getContext().getString(R.string.try_to_fluency).contentEquals(binding.tvClean.getText())) {
                    PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                    intent = new Intent(getContext(), JPMemBoostActivity.class);
                    startActivity(intent);
                    return;
                } else if (getContext().getString(R.string.home_big_circle_see_tiny_video).contentEquals(binding.tvClean.getText())) {
                    ((JPMainActivity)requireActivity()).selectTabByKey(StringDecoder.decode(""));
                    return;
                }
                openClean();
                return;
            case R.id.ll_image_similar:
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                openSimilarImage();
                return;
            case R.id.ll_image_recovery:
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                openPictureBackup();
                return;
            case R.id.ll_network_detect:
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                // Without a network connection, only a toast is shown and no stats are sent.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        StatsManager.getInstance(getContext()).sendJson(StringDecoder.decode(""), jsonObject);
                    } catch (JSONException e) {

                    }
                    openSecurityScan();
                } else {
                    String failMsg = getContext().getString(R.string.network_connect_exception_tip);
                    Toaster.show(failMsg);
                }
                return;
            case R.id.ll_notification_clean:
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                openNotificationManager();
                return;
            case R.id.ll_phone_boost:
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                intent = new Intent(getContext(), JPMemBoostActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case R.id.ll_phone_cool:
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                intent = new Intent(getContext(), JPCpuCoolActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case R.id.ll_battery_saver:
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                // Stamping the battery time while the badge is visible changes what the recency
                // check in updateBatteryState sees on the next show.
                if (binding.batteryBadge.getVisibility() == View.VISIBLE) {
                    settings.setBatteryTime(System.currentTimeMillis());
                }
                intent = new Intent(getContext(), JPBatterySaverActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                return;
            case R.id.ll_virus_kill:
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                openVirusScan();
                return;
            case R.id.cl_wechat_clean:
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                intent = new Intent(getContext(), JPWXCleanActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case R.id.cl_apps_manager:
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                intent = new Intent(getContext(), JPAppManagerActivity.class);
                startActivity(intent);
                return;
            case R.id.cl_app_lock:
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                PreferenceStore.getInstance().markTimestampNow();
                binding.appLockGuide.setVisibility(View.GONE);
                openLockScreen();
                return;
            case R.id.cl_short_video_clean:
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                StatsManager.reportLaunchEvent(StringDecoder.decode(""));
                intent = new Intent(getContext(), JPShortVideoActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
            case R.id.drawer_menu:
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                ((JPMainActivity) getActivity()).drawerLayout.openDrawer(Gravity.START);
                return;
            case R.id.permission_tips:
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                // Tapping the banner while a tip is visible hides the tip and stamps the tip time,
                // as hidePermissionTip does.
                if (binding.ivPermissionTip.getVisibility() == View.VISIBLE || binding.tvPermissionTip.getVisibility() == View.VISIBLE) {
                    settings.setPermissionTipTime(System.currentTimeMillis());
                    binding.tvPermissionTip.setVisibility(View.GONE);
                    binding.ivPermissionTip.setVisibility(View.GONE);
                }
                StatsManager.getInstance(getContext()).saveValue(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                );
                intent = new Intent(getActivity(), JPPermissionActivity.class);
                break;
            default:
                return;
        }
        // Reached only by the five cases that break: phone boost, phone cool, WeChat clean,
        // short-video clean and the permission banner.
        startActivity(intent);
    }

    private void openLockScreen() {
        PageStatsReporter.getInstance().report(StringDecoder.decode(""));
        StatsManager.getInstance(BoostApplication.getInstance()).saveValue(StringDecoder.decode(""), StringDecoder.decode(""));
        Intent intent;
        // With no flag stored, the splash screen opens. With a flag stored, needsLockVerify
        // chooses between the verify screen and the app list.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getStringFlag())) {
            intent = new Intent(requireContext(), JPLockSplashActivity.class);
        } else if (needsLockVerify.get()) {
            intent = new Intent(requireContext(), JPLockVerifyActivity.class);
        } else {
            intent = new Intent(requireContext(), JPLockAppListActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onTypeScanned(JunkType junkType, long size) {

    }

    @Override
    public void onScanStarted() {
        // Sends a message instead of touching views, so the scanning text is drawn on the main
        // looper whatever thread the scanner uses.
        handler.sendEmptyMessage(MSG_SHOW_SCANNING);
    }

    @Override
    public void onPathScanned(String str, int status, long size) {

    }

    @Override
    public void onScanCancelled() {

    }

    @Override
    public void onScanFinished() {
        // Reads the total from the static scanTask before posting, and the handler renders it
        // later on the main thread.
        trashSize = scanTask.getScanResult().getTotalSize();
        handler.sendEmptyMessage(MSG_REFRESH_TRASH);
    }

    @EventHandler(threadMode = EventThread.MAIN)
    public void onCleanEvent(JunkSizeEvent event) {
        // Only a non-refresh event with a positive size replaces trashSize and renders it at once.
        // isRefresh is then passed on as updateTrashView's flag, so a refresh event with a zero
        // cached size starts a scan.
        if (!event.isRefresh()) {
            if (event.getJunkSize() > 0) {
                trashSize = event.getJunkSize();
                refreshTrashState();
            }
        }
        updateTrashView(event.isRefresh());
    }

    @EventHandler(threadMode = EventThread.MAIN)
    public void onVirusEvent(VirusEvent event) {
        // The badge number is read from the stored virus count, not from the event; the event only
        // decides whether the risk state shows.
        if (event.hasRisk()) {
            binding.virusBadge.setVisibility(View.VISIBLE);
            int virusCount = AntivirusPrefs.getInstance().getInt(StringDecoder.decode(""), 0);
            binding.virusBadge.setText(Html.fromHtml(String.format(getResources().getString(R.string.risk_many), String.valueOf(virusCount))));
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.tvVirusKill.setTextColor(getColor(R.color.color_FFFF3641));
        } else {
            binding.virusBadge.setVisibility(View.GONE);
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_virus_kill);
            binding.tvVirusKill.setTextColor(getColor(R.color.color_333333));
        }
    }

    public void refreshTrashState() {
        if (null == getView()) {
            return;
        }
        // Zero shows the no-trash text in blue with the boost or tiny-video label. Any other size
        // shows the formatted value large with the clean label and starts the color run chosen by
        // updateTrashColors.
        if (trashSize == 0) {
            binding.tvTrashSize.setText(R.string.no_trash);
            binding.tvTrashSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.sp_38));
            binding.tvTrashUnit.setVisibility(View.GONE);
            binding.tvClean.setText(shouldShowTinyVideo() ? R.string.home_big_circle_see_tiny_video : R.string.try_to_fluency);
            binding.ivCleanIndicator.setVisibility(View.GONE);
            binding.headerBackground.setBackgroundColor(getColor(R.color.color_FF30A2FE));
            binding.scrollView.setBackgroundColor(getColor(R.color.color_FF30A2FE));
            binding.tvClean.setTextColor(getColor(R.color.color_FF30A2FE));

            binding.ivCleanIndicator.setVisibility(View.GONE);
        } else {
            Pair<String, String> trashInfo = SizeFormatter.format(trashSize);
            binding.tvTrashSize.setText(trashInfo.first);
            binding.tvTrashUnit.setText(trashInfo.second);
            binding.tvTrashUnit.setVisibility(View.VISIBLE);
            binding.tvTrashSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.sp_60));
            binding.tvClean.setText(R.string.clean);

            binding.ivCleanIndicator.setVisibility(View.VISIBLE);
            updateTrashColors(trashInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings brings no grant results, so the permission is checked directly
        // before the matching screen opens.
        if (requestCode == REQUEST_SIMILAR_IMAGE_PERMISSION) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openSimilarImage();
            }
        } else if (requestCode == REQUEST_IMAGE_RECOVERY_SETTINGS) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                openPictureBackup();
            }
        }
    }

    public void hidePermissionTip() {
        if (null == getView()) {
            return;
        }
        // Acts only while a tip view is visible. It hides both tip views and stamps the tip time
        // that onShowUi checks.
        if (binding.ivPermissionTip.getVisibility() == View.VISIBLE || binding.tvPermissionTip.getVisibility() == View.VISIBLE) {
            binding.ivPermissionTip.setVisibility(View.GONE);
            binding.tvPermissionTip.setVisibility(View.GONE);
            settings.setPermissionTipTime(System.currentTimeMillis());
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
