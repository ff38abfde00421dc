/*
 * Lists installed apps, lets the user tick some, and starts an uninstall activity for each ticked
 * package. onCreate registers PackageRemovedReceiver, sets up the views and calls loadApps.
 * loadApps reads the apps on a worker thread, then fills allApps, appsBySize and appsByInstallTime
 * on the UI thread and shows the list for sortMode. selectedApps, keyed by package name, is shared
 * by the row check boxes, updateUninstallButton, the uninstall path and the receiver, which also
 * removes the package from all three lists. removedCount counts removals and onResume turns it
 * into a snackbar; onResume also shows or loads an ad depending on adType.
 */
package com.app.booster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.utils.SettingsPermissionHelper;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.booster.core.AdConfigRegistry;
import app.booster.core.AdInfo;
import app.booster.core.AdLoadListener3;
import app.booster.core.AdLoader;
import app.booster.core.AppInfo;
import app.booster.core.AppManager;
import app.booster.core.BaseActivity;
import app.booster.core.BuildFlags;
import app.booster.core.ClickGuard;
import app.booster.core.ScreenUtils;
import app.booster.core.DialogBuilder;
import app.booster.core.NativeAdHolder;
import app.booster.core.PageStatsReporter;
import app.booster.core.PermissionPromptLimiter;
import app.booster.core.SceneConfig;
import app.booster.core.SizeFormatter;
import app.booster.core.StatsManager;
import app.booster.core.StringDecoder;
import app.booster.core.TaskScheduler;
import app.booster.core.Toaster;

/**
 * Lists the installed apps for selection and uninstalls the selected ones.
 */
public class JPAppManagerActivity extends BaseActivity implements View.OnClickListener {

    /** Tag for logging */
    private static final String TAG = JPAppManagerActivity.class.getSimpleName();

    private static final int MODE_ALL = 5;
    private static final int MODE_BY_SIZE = 2;
    private static final int MODE_DEFAULT = 1;
    /**
     * Request code given to SettingsPermissionHelper and checked in onActivityResult to decide
     * whether to reload with size data.
     */
    private static final int REQUEST_USAGE_STATS = 4;
    private static final int MODE_BY_INSTALL_TIME = 3;

    /** Cooldown (ms) between size-order button clicks */
    private static final int CLICK_INTERVAL_MS = 1000;

    /** Mutable list of all installed apps */
    private List<AppInfo> allApps = new ArrayList<>();

    /** All apps sorted with the install time order */
    private final List<AppInfo> appsByInstallTime = new ArrayList<>();

    /** All apps sorted with the storage order */
    private final List<AppInfo> appsBySize = new ArrayList<>();

    private ImageView backButton;
    private View adContainer;
    private AutoRefreshAdView adView;
    private ListView appListView;

    private TextView titleText;
    private RadioButton sizeOrderButton;
    private AppListAdapter adapter;
    private RelativeLayout progressLayout;

    private TextView nameOrderText;
    private Button uninstallButton;
    /**
     * Registered in onCreate and unregistered in onDestroy. It is an inner class, so it changes
     * this activity's lists and views directly.
     */
    private PackageRemovedReceiver packageRemovedReceiver;

    /** Map of currently-selected apps (keyed by package name) */
    private final HashMap<String, AppInfo> selectedApps = new HashMap<>();

    private RelativeLayout titleBar;

    /** Current sort mode */
    private int sortMode = MODE_BY_SIZE;

    private FLAdLoader adLoader;
    /**
     * Starts as 1 and is replaced in onCreate by the NO_RISK scene rule's minLevel when that rule
     * exists. A value of 0 routes ads through AdLoader; any other value uses FLAdLoader through
     * loadAd.
     */
    private int adType = MODE_DEFAULT;
    /**
     * Raised by the receiver for each removed package, reset in loadApps and uninstallApps, and
     * shown and cleared by the delayed task in onResume.
     */
    private int removedCount = 0;

    /**
     * Static, so the one-second guard on the size-order button applies across all instances of
     * this activity.
     */
    private static long lastClickTime;

    private PackageManager packageManager;

    public static final String STATS_KEY = StringDecoder.decode("");

    /**
     * Removes the app named in a received broadcast from the selection and the lists.
     */
    public class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The package name is taken from this data string further down.
            String dataStr = intent.getDataString();
            if (BuildFlags.DEBUG)
                Log.d(JPAppManagerActivity.getTag(), StringDecoder.decode("") + intent.getAction() + StringDecoder.decode("") + dataStr);
            // Each removal shows the ad container again, even after the user closed it.
            adContainer.setVisibility(View.VISIBLE);
            removedCount++;
            // The second piece after the split is used as the package name for removing the app
            // from the selection and the lists.
            String pkgName = dataStr.split(StringDecoder.decode(""))[1];
            selectedApps.remove(pkgName);
            updateUninstallButton();

            // The first app with a matching package name is removed from all three lists. The loop
            // breaks right after allApps.remove, so the for-each iterator is not advanced over a
            // changed list.
            for (AppInfo info : allApps) {
                if (info.packageName.equals(pkgName))
                {
                    boolean removed = allApps.remove(info);
                    appsBySize.remove(info);
                    appsByInstallTime.remove(info);
                    if (BuildFlags.DEBUG)
                    {
                        Log.d(JPAppManagerActivity.getTag(), StringDecoder.decode("") + info.packageName + StringDecoder.decode("") + dataStr + StringDecoder.decode("") + removed);
                    }
                    break;
                }
            }
            // Only MODE_DEFAULT shows allApps. Any other mode, including install-time order, shows
            // appsBySize after a removal.
            if (sortMode == MODE_DEFAULT) {
                adapter.setItems(allApps);
            } else {
                adapter.setItems(appsBySize);
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    private void bindViews() {
        adContainer =  findViewById(R.id.app_manager_ad_container);
        adView = findViewById(R.id.ad_view);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    /**
     * Loads the installed apps in the background and fills the sorted lists
     */
    private void loadApps() {
        // A fresh adapter starts empty, so a reload after permission is granted shows nothing
        // until the worker finishes.
        adapter = new AppListAdapter(this);
        appListView.setAdapter(adapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // allApps is replaced on the worker thread. The copies and sorts below run on the
                // UI thread after this assignment.
                allApps = AppManager.getInstance(JPAppManagerActivity.this).getInstalledApps(JPAppManagerActivity.this, false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removedCount = 0;
                        appsByInstallTime.clear();
                        appsBySize.clear();
                        appsBySize.addAll(allApps);
                        appsByInstallTime.addAll(allApps);
                        // If the size comparator throws, the exception goes to CrashReport and the
                        // rest of the setup still runs, including hiding the progress view.
                        try {
                            Collections.sort(appsBySize, AppManager.STORAGE_ORDER);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }

                        Collections.sort(appsByInstallTime, AppManager.INSTALL_TIME_ORDER);
                        progressLayout.setVisibility(View.GONE);
                        refreshList(sortMode);
                        // The permission prompt appears after each load while the app op is not
                        // allowed, subject to PermissionPromptLimiter.
                        if (!AppManager.getInstance(JPAppManagerActivity.this).isAppOpAllowed(JPAppManagerActivity.this)) {
                            showPermissionPrompt();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A mode with no case, such as MODE_ALL, leaves the adapter's current items unchanged.
     */
    private void refreshList(int sortMode) {
        if (BuildFlags.DEBUG)
            Log.d(TAG, StringDecoder.decode("") + sortMode);
        switch (sortMode) {
            case MODE_DEFAULT:
                adapter.setItems(allApps);
                return;

            case MODE_BY_SIZE:
                adapter.setItems(appsBySize);
                return;

            case MODE_BY_INSTALL_TIME:
                adapter.setItems(appsByInstallTime);
                return;
        }
    }

    private void initViews() {
        sizeOrderButton = findViewById(R.id.orderby_ysize);
        sizeOrderButton.setOnClickListener(this);

        nameOrderText = findViewById(R.id.orderby_yname);
        nameOrderText.setOnClickListener(this);

        progressLayout = findViewById(R.id.progress_layout);

        appListView = findViewById(R.id.all_apps_list);

        backButton = findViewById(R.id.back_btn);
        uninstallButton = findViewById(R.id.uninstall_apps);
        backButton.setOnClickListener(this);

        titleText = findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.app_manager));
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        uninstallButton.setOnClickListener(this);
        // Disabled until updateUninstallButton sees at least one selected app.
        uninstallButton.setEnabled(false);
    }

    /**
     * Factory that FLAdLoader.t calls to get a view for the native ad.
     */
    private NativeAdHolder createAdView() {
        return new NativeAdHolder(new ResultNativeAdView(this));
    }

    /**
     * Small app info Dialog
     */
    private void showAppDetailDialog(AppInfo info) {
        try {
            View content = LayoutInflater.from(this).inflate(R.layout.uninstall_item_dialog_layout, null, false);
            TextView appVersion = content.findViewById(R.id.app_version);
            TextView appInstallTime = content.findViewById(R.id.app_install_date);
            TextView appSize = content.findViewById(R.id.app_size);
            long installDatetime = info.firstInstallTime;
            SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(""));
            String installDate = fmt.format(new Date(installDatetime));
            appInstallTime.setText(getResources().getString(R.string.app_install_time, installDate));
            // If the package is gone, NameNotFoundException skips the rest and no dialog appears;
            // the install date and size text already set are thrown away.
            PackageInfo pi = getPackageManager().getPackageInfo(info.packageName, 0);
            appVersion.setText(getResources().getString(R.string.app_version, pi.versionName));
            String size = SizeFormatter.formatSize(info.storageSize);
            appSize.setText(getResources().getString(R.string.app_size, size));

            new DialogBuilder(JPAppManagerActivity.this).setTitle(info.label)
                    .setIcon(info.icon).setView(content)
                    .setPositiveButton(R.string.uninstall, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Uninstalls only this app. selectedApps is not changed here; it is
                            // updated when the receiver sees the removal.
                            Uri packageURI = Uri.parse(StringDecoder.decode("") + info.packageName);
                            Intent uninstallIntent = new Intent(StringDecoder.decode(""), packageURI);
                            startActivity(uninstallIntent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the native ad into the ad view
     */
    private void loadAd() {
        // The ad width is 85% of the screen width in pixels.
        adLoader = new FLAdLoader.c(this)
                .e((int) (ScreenUtils.getScreenWidth() * 0.85))
                .f(StringDecoder.decode(""))
                .g(StringDecoder.decode(""))
                .a();
        // Each callback only calls the superclass, so no extra handling is added to the load.
        adLoader.w(new AdLoadListener3() {
            @Override
            public void onAdLoaded(AdInfo info) {
                super.onAdLoaded(info);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdClicked(AdInfo info) {
                super.onAdClicked(info);
            }
        });
        adLoader.t(this, adView, () -> createAdView(), SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.NO_RISK));
    }
    /**
     * Permission prompt Dialog
     */
    private void showPermissionPrompt() {
        // Returns without a dialog when PermissionPromptLimiter says to skip.
        if(PermissionPromptLimiter.shouldSkip(this)) {
            return;
        }
        final AppCompatDialog dialog = new AppCompatDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.apk_size_permission_dialog_layout, null, false);
        TextView message = view.findViewById(R.id.dialog_message);
        message.setText(String.format(getString(R.string.size_permission_dialog_message), getResources().getString(R.string.app_name)));
        view.findViewById(R.id.mp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back to onActivityResult with REQUEST_USAGE_STATS, which
                // reloads the list if access was granted.
                SettingsPermissionHelper.requestPermission(JPAppManagerActivity.this, SettingsPermissionHelper.TYPE_USAGE_STATS, REQUEST_USAGE_STATS);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        // The full-width, wrap-content attributes are applied to the window after show.
        dialog.getWindow().setAttributes(attrs);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Uninstall Confirm Dialog
     */
    private void showUninstallConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.uninstall_dialog_layout, null, false);
        TextView appsWillBeUninstalled = view.findViewById(R.id.apps_will_be_uninstalled);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button confirmButton = view.findViewById(R.id.uninstall_apps);
        String appsWill = getResources().getString(R.string.apps_will_be_uninstalled);
        // For more than one app, the plural text is formatted with the count. One app uses the
        // singular string. An empty selection leaves the plural template unformatted.
        if (selectedApps.size() > 1) {
            appsWill = String.format(appsWill, selectedApps.size() + "");
        } else if (selectedApps.size() == 1) {
            appsWill = getResources().getString(R.string.app_will_be_uninstalled);
        }
        appsWillBeUninstalled.setText(appsWill);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts uninstalling every selected package and then closes the dialog.
                uninstallApps(selectedApps);
                dialog.dismiss();
            }
        });

        dialog.setView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Fixed size of 280 × 164 dp, converted to pixels for this screen.
        attrs.width = ScreenUtils.dpToPx(this, 280);
        attrs.height = ScreenUtils.dpToPx(this, 164);

        window.setGravity(Gravity.CENTER);

        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(attrs);
        dialog.show();
    }

    /**
     * Format first installation time
     */
    public String formatDate(long datetime)
    {
        // A new formatter is created on each call, once per list row bound.
        SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(""));
        return fmt.format(new Date(datetime));
    }

    public void updateUninstallButton() {
        // The label changes only when usage access is granted, because sizes are only known then.
        // Without access the button keeps its previous text.
        if (AppManager.getInstance(this).isAppOpAllowed(this))
        {
            String uninstallText = getResources().getString(R.string.uninstall);
            Set<Map.Entry<String, AppInfo>> entries = selectedApps.entrySet();
            if (selectedApps.size() != 0)
            {
                String uninstallTextFormat = getResources().getString(R.string.uninstall_apps_size);
                long sum = 0;

                for (Map.Entry<String, AppInfo> entry : entries) {
                    sum = sum + entry.getValue().storageSize;
                }

                // The label shows the total storage of the selected apps. For example, 10 MB and 5
                // MB selected give the size label with formatSize of 15 MB. If the total is 0, the
                // plain uninstall text is used.
                if (sum != 0)
                {
                    uninstallText = String.format(uninstallTextFormat, SizeFormatter.formatSize(sum));
                }
            }

            uninstallButton.setText(uninstallText);
        }
        // Whether the button is enabled depends only on the selection count, not on the
        // permission.
        if (selectedApps.size() > 0)
        {
            uninstallButton.setEnabled(true);
        }
        else
        {
            uninstallButton.setEnabled(false);
        }
    }

    public void uninstallApps(HashMap<String, AppInfo> appList) {
        // The empty check reads selectedApps while the loop walks appList; the callers shown pass
        // selectedApps for both. Each package starts its own uninstall activity.
        if (selectedApps.size() != 0)
        {
            // The count restarts here, so the snackbar in onResume counts only the removals from
            // this batch.
            removedCount = 0;
            for (String packageName : appList.keySet()) {
                Uri packageURI = Uri.parse(StringDecoder.decode("") + packageName);
                Intent uninstallIntent = new Intent(StringDecoder.decode(""), packageURI);
                if (BuildFlags.DEBUG)
                {
                    Log.d(TAG, StringDecoder.decode("") + packageName);
                }
                startActivity(uninstallIntent);
            }
        }
        else
        {
            return;
        }
    }

    public void onUninstallClick()
    {
        if (selectedApps.size() > 0)
        {
            // When adType is 0, an AdLoader ad is requested into adView before the uninstall
            // activities start.
            if (adType == 0) {
                AdLoader.getInstance().loadAdNoCallback(this, StringDecoder.decode(""), adView, StringDecoder.decode(""), true);
            }
            uninstallApps(selectedApps);
            return;
        }
        // With nothing selected, a toast asks the user to pick apps.
        Toaster.show(getString(R.string.uninstall_app_btn_non_tip));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_USAGE_STATS) {
            // Once access is granted, the list is reloaded so sizes and size order become
            // available.
            if (AppManager.getInstance(this).isAppOpAllowed(this)) {
                progressLayout.setVisibility(View.VISIBLE);
                loadApps();
            } else {
                // Without access, the mode falls back to default order. The list is not refreshed
                // here, so it keeps showing its current items.
                sortMode = MODE_DEFAULT;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        // After the normal back handling, a broadcast is sent whose action starts with this app's
        // package name.
        intent.setAction(getPackageName() + StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.back_btn:
                finish();
                return;

            case R.id.uninstall_apps:
                PageStatsReporter.getInstance().report(StringDecoder.decode(""));
                // ClickGuard drops rapid repeat taps on the uninstall button.
                if (!ClickGuard.isFastClick(v)) {
                    onUninstallClick();
                }
                return;

            case R.id.orderby_ysize:
                long currentTimeMillis = System.currentTimeMillis();
                // Clicks less than 1000 ms apart are ignored. For example, clicks at 10,000 ms and
                // 10,600 ms: the second is dropped.
                if (currentTimeMillis - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }

                lastClickTime = currentTimeMillis;
                boolean granted = AppManager.getInstance(this).isAppOpAllowed(this);
                if (BuildFlags.DEBUG)
                {
                    Log.d(TAG, StringDecoder.decode("") + granted);
                }
                // Size order is selected even without permission. The prompt is shown and the list
                // still switches to appsBySize.
                sortMode = MODE_BY_SIZE;
                if (!granted) {
                    showPermissionPrompt();
                }
                appListView.smoothScrollToPosition(0);
                refreshList(sortMode);
                return;

            case R.id.close_btn:
                // Hides the ad. The receiver makes it visible again on the next package removal.
                adContainer.setVisibility(View.GONE);
                return;
            case R.id.orderby_yname:
                sortMode = MODE_DEFAULT;
                nameOrderText.setText(R.string.orderby_app);
                appListView.smoothScrollToPosition(0);
                refreshList(sortMode);
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        packageManager = getPackageManager();

        packageRemovedReceiver = new PackageRemovedReceiver();

        getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        removedCount = 0;
        // The filter and data scheme come from decoded strings. The receiver is registered here,
        // before the views and adapter are set up below.
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(""));
        intentFilter.addDataScheme(StringDecoder.decode(""));
        registerReceiver(packageRemovedReceiver, intentFilter);

        SceneConfig.SceneRule noRiskRule = SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.NO_RISK);
        if (noRiskRule != null) {
            // minLevel decides which ad path is used in onUninstallClick and onResume.
            adType = noRiskRule.minLevel;
        }

        // initViews must run before loadApps, which uses appListView and progressLayout.
        initViews();
        bindViews();
        loadApps();

        StatsManager.getInstance(getApplicationContext());
        StatsManager.reportTag(STATS_KEY);
    }

    @Override
    public void onDestroy()
    {
        AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        if (packageRemovedReceiver != null) {
            unregisterReceiver(packageRemovedReceiver);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (BuildFlags.DEBUG)
            Log.d(TAG, StringDecoder.decode("") + removedCount);
        // Run 500 ms after resuming, for example when returning from the uninstall screens. If 2
        // apps were removed, it shows the "have been uninstalled" snackbar with 2 and resets the
        // count.
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (removedCount != 0) {
                    String removedText;
                    String removedTextFormat = getResources().getString(R.string.apps_have_been_uninstalled);
                    removedText = String.format(removedTextFormat, "" + removedCount);
                    Snackbar.make(uninstallButton, removedText, Snackbar.LENGTH_SHORT).show();
                    removedCount = 0;
                }
            }
        }, 500);

        // An ad is shown or loaded only while the ad container is visible.
        if (adContainer.getVisibility() == View.VISIBLE) {
            if (adType == 0) {
                AdLoader.getInstance().showAdWithContext(this, adView, StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                loadAd();
            }
        }
    }

    /**
     * Adapter for the app list rows
     */
    public class AppListAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own copy of the items. Changes to a source list appear only after
         * setItems is called again, as the receiver and refreshList do.
         */
        private final Context context;
        private final List<AppInfo> items = new ArrayList<>();

        public AppListAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<AppInfo> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items == null || items.size() == 0) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppViewHolder holder;
            // Holder pattern: the child views are looked up once per inflated row and kept in the
            // view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.app_manage_item_layout, parent, false);
                holder = new AppViewHolder();

                holder.icon = convertView.findViewById(R.id.app_icon);
                holder.appName = convertView.findViewById(R.id.app_name);
                holder.checkBox = convertView.findViewById(R.id.switch_compat);
                holder.installTime = convertView.findViewById(R.id.install_time);
                holder.appSize = convertView.findViewById(R.id.app_size);
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }

            // Visibility is reset on each bind because a recycled row may have had appSize set to
            // INVISIBLE.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.appName.setVisibility(View.VISIBLE);
            holder.appSize.setVisibility(View.VISIBLE);
            final AppInfo app = items.get(position);
            if (BuildFlags.DEBUG) {
                Log.d(TAG, StringDecoder.decode("") + app);
            }
            holder.appName.setText(app.label);
            holder.icon.setImageDrawable(app.icon);

            String installDateTime = formatDate(app.firstInstallTime);
            holder.installTime.setText(installDateTime);

            String fmtSize = SizeFormatter.formatSize(app.storageSize);
            holder.appSize.setText(fmtSize);
            // Sizes are hidden, not removed, while usage access is missing, so the row layout does
            // not shift.
            if (!AppManager.getInstance(context).isAppOpAllowed(context)) {
                holder.appSize.setVisibility(View.INVISIBLE);
            }
            // The listener is replaced before setChecked. Otherwise a recycled row's old listener
            // would add or remove the previous app when the box state is restored.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
                    if (checked) {
                        selectedApps.put(app.packageName, app);
                    } else {
                        selectedApps.remove(app.packageName);
                    }
                    updateUninstallButton();
                }
            });
            // The box state comes from selectedApps, so ticks survive scrolling. The new listener
            // fires here and writes back the same state.
            holder.checkBox.setChecked(selectedApps.containsKey(app.packageName));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick(v)) {
                        // Tapping a row opens the detail dialog, with repeat taps filtered by
                        // ClickGuard.
                        showAppDetailDialog(app);
                    }
                }
            });
            return convertView;
        }

        public boolean isEnabled(int position) {
            // The last position reports itself as disabled. Other positions use BaseAdapter's
            // answer.
            if (position == getCount() - 1) {
                return false;
            }
            return super.isEnabled(position);
        }
    }

    /**
     * Child views of one app_manage_item_layout row, stored as the row view's tag.
     */
    public class AppViewHolder {
        public TextView appName;
        public ImageView icon;
        public CheckBox checkBox;
        public TextView installTime;
        public TextView appSize;
    }
}
