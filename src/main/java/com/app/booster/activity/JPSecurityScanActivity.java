/*
 * Runs a network safety check screen and hands its findings to JPSecurityResultActivity. On create
 * it reads a scan mode and source tag from its Intent and binds SpeedTestService, which starts a
 * ping test once connected. It then picks a ScanController for the connection type and runs it,
 * with a callback that ticks rows of a CheckingList and may lower securityLevel. Broadcasts from
 * the speed test fill the network fields and drive rows 6 and 7. The last of these broadcasts, a
 * failed item or a lost connection calls launchResultActivity, which packs every field into
 * extras. The finished flag lets only the first such call, or an exit, take effect.
 */
package com.app.booster.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;
import app.booster.core.AdConfigRegistry;
import app.booster.core.AdLoader;
import app.booster.core.BaseActivity;
import app.booster.core.CheckingList;
import app.booster.core.DialogOptions;
import app.booster.core.DialogHelper;
import app.booster.core.NetworkUtils;
import app.booster.core.NoticePrefs;
import app.booster.core.ResultLevel;
import app.booster.core.ScanCallback;
import app.booster.core.ScanController;
import app.booster.core.ScanFactory;
import app.booster.core.ScanResult;
import app.booster.core.SceneConfig;
import app.booster.core.SecurityLevel;
import app.booster.core.SpUtil;
import app.booster.core.StartupReceiver;
import app.booster.core.StatsManager;
import app.booster.core.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JPSecurityScanActivity extends BaseActivity {

  public static final String TAG = StringDecoder.decode("");
  private ScanController scanController;
  private CheckingList checkingList;
  private String networkId;
  /**
   * Replaced in onCreate when the Intent carries a non-empty mode name, and passed on to the
   * result page by name.
   */
  private ResultLevel scanMode = ResultLevel.OUTER_FUNC;
  /**
   * Set by launchResultActivity and exitScan, so whichever happens first wins and later triggers
   * return early.
   */
  private boolean finished;
  private String sourceTag;
  private String ssid;
  private String bssid;
  /**
   * Filled by scanReceiver from speed-test broadcasts; they stay 0 if a broadcast lacks the extra
   * or never arrives.
   */
  private long averageLatency, maxLatency;
  private String gateway, dnsServer, ipAddress;
  private String serverAddress;
  private int signalLevel = 0;
  /**
   * Set to Safe in startDetection, then lowered to Unencrypted by a failed item 0, or to
   * Unavailable by a failed item 1 or a lost connection.
   */
  private SecurityLevel securityLevel;

  private BroadcastReceiver networkReceiver;

  private Handler handler;
  private View scannerView;

  public SpeedTestService speedTestService;
  private ServiceConnection speedTestConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      // 提供我们要与之进行交互的服务，因为与服务之间的绑定已经经过了进程间
      // 通信所以我们处理该角色对象为已知其具体类。
      SpeedTestService.LocalBinder binder = (SpeedTestService.LocalBinder) service;
      speedTestService = binder.getSpeedTestService();

      // The ping test starts as soon as the binding completes, independent of the ScanController;
      // its progress comes back through scanReceiver.
      speedTestService.startPingTest();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      // 当服务连接意外断开（例如其所在进程已崩溃）时，才会调用此方法。
    }
  };

  /**
   * Must run before initViews: startScanning returns early when scanController is still null.
   */
  private void initNetworkState() {
    networkId = NetworkUtils.getNetworkId(this);
    networkReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Only a loss of connection matters here; it ends the scan at once as Unavailable.
        if (!NetworkUtils.isConnected(context)) {
          securityLevel = SecurityLevel.Unavailable;
          launchResultActivity();
        }
      }
    };
    registerReceiver(networkReceiver, new IntentFilter(StringDecoder.decode("")));
    // Created on the main thread during onCreate, and used by scanReceiver for its 500 ms delay.
    handler = new Handler();
    if (NetworkUtils.isConnected(this)) {
      scanController = ScanFactory.create(NetworkUtils.getConnectionType(this));
    }
    else {
      // With no connection scanController stays null, so startScanning does nothing and the result
      // page opens straight away.
      securityLevel = SecurityLevel.Unavailable;
      launchResultActivity();
    }
  }

  private void initViews() {
    scannerView = findViewById(R.id.scanner);
    checkingList = new CheckingList(findViewById(R.id.checking_list));
    startDetection();
  }

  private void onBackClicked(View view) {
    onBackPressed();
  }

  /**
   * Runs from the exit dialog's negative button. Setting finished first makes any later
   * launchResultActivity call a no-op. It then records the cancel, shows an ad and marks the scan
   * cancelled before closing.
   */
  private void exitScan() throws Exception {
    finished = true;
    scanController.stop();
    if (speedTestService != null) {
      speedTestService.cancelTests();
    }
    StatsManager.getInstance(this).saveValue(StringDecoder.decode(""), StringDecoder.decode(""));
    AdLoader.getInstance().showAdWithContext(this, null, StringDecoder.decode(""), StringDecoder.decode(""));
    SpUtil.getInstance().setScanCancelled(true);
    finish();
  }

  private void startDetection() {
    LottieAnimationView indicateView = findViewById(R.id.lav_detect);
    indicateView.playAnimation();
    securityLevel = SecurityLevel.Safe;
    startScanning();
  }

  private void startScanning() {
    if (scanController == null) return;
    scanController.setCallback(new ScanCallback() {

      private int doneCount = 0;
      // Read once, when the callback is created, from the controller's item count.
      private final int expected = scanController.getItemCount();
      private boolean anySucceeded = false;

      @Override
      public void onStart(int itemID) {
      }

      @Override
      public void onProgress(int itemID) {
        // Callbacks may arrive off the main thread, so row updates are posted through
        // runOnUiThread.
        runOnUiThread(() -> {
          showProgress(itemID);
        });
      }

      @Override
      public void onIdle(int itemID, ScanResult scanResult) {

      }

      @Override
      public void onResult(int itemID, ScanResult scanResult) {

        runOnUiThread(() -> {
          handleResult(scanResult, itemID);
        });
      }

      private void showProgress(int itemID) {
        checkingList.startItem(itemID);
      }

      private void handleResult(ScanResult scanResult, int itemID) {
        // Each item's result value is cast to Boolean; a value of any other type would throw
        // ClassCastException.
        boolean success = (boolean) scanResult.value;
        anySucceeded |= (boolean) scanResult.value;
        checkingList.finishItem(itemID, success);
        if (!success) {
          // Item 0 failing downgrades the level and lets the scan continue. Item 1 failing ends it
          // as Unavailable. Other failures only mark their row.
          switch (itemID) {
            case 0:
              securityLevel = SecurityLevel.Unencrypted;
              break;
            case 1:
              securityLevel = SecurityLevel.Unavailable;
              launchResultActivity();
              break;

          }
        }

        // For example, with expected 6, the sixth result schedules the download test 600 ms later.
        doneCount++;
        if (doneCount == expected) {
          // handleResult runs on the UI thread, so this Handler binds to the main looper.
          new Handler().postDelayed(() -> {
            startDownloadTest();
          }, 600);
        }
      }

      private void startDownloadTest() {
        // If the service is not bound yet, the download test is skipped.
        if (speedTestService != null) {
          speedTestService.startDownloadTest();
        }
      }
    });
    scanController.start();
  }

  private void launchResultActivity() {
    if (finished) {
      return;
    }
    finished = true;
    int[] signal = new int[2];
    // The stats entry is best effort: a JSONException is swallowed so the result page still opens.
    try {
      JSONObject wifiScanResultObj = new JSONObject();
      wifiScanResultObj.put(StringDecoder.decode(""), networkId);
      wifiScanResultObj.put(StringDecoder.decode(""), securityLevel.key);
      StatsManager.getInstance(this).saveValue(StringDecoder.decode(""), wifiScanResultObj.toString());
    }
    catch (JSONException e) {
    }

    // Any field whose broadcast has not arrived goes out as null or 0.
    Intent intent = new Intent(this, JPSecurityResultActivity.class);
    intent.putExtra(StringDecoder.decode(""), sourceTag);
    intent.putExtra(StringDecoder.decode(""), securityLevel.key);
    intent.putExtra(StringDecoder.decode(""), ssid);
    intent.putExtra(StringDecoder.decode(""), bssid);
    intent.putExtra(StringDecoder.decode(""), ipAddress);
    intent.putExtra(StringDecoder.decode(""), gateway);
    intent.putExtra(StringDecoder.decode(""), signal[1]);
    intent.putExtra(StringDecoder.decode(""), averageLatency);
    intent.putExtra(StringDecoder.decode(""), maxLatency);
    intent.putExtra(StringDecoder.decode(""), scanMode.name());
    intent.putExtra(StringDecoder.decode(""), signalLevel);
    intent.putExtra(StringDecoder.decode(""), dnsServer);
    intent.putExtra(StringDecoder.decode(""), serverAddress);
    startActivity(intent);
    // Finishing keeps Back on the result page from returning to this scan.
    finish();
  }

  public void showExitDialog() {
    DialogOptions options = new DialogOptions();
    options.setActivity(JPSecurityScanActivity.this);
    options.setTitle(getResources().getString(R.string.exit_hint_title));
    options.setMessage(getResources().getString(R.string.exit_hint_desc));
    options.setPositiveText(getResources().getString(R.string.exit_hint_goon));
    options.setNegativeText(getResources().getString(R.string.exit_hint_stop));
    options.setPositiveListener(null);
    options.setNegativeListener(() -> exitScan());

    DialogHelper.create(options).show();
  }

  @Override
  public void onBackPressed() {
    // Back, like the toolbar back button, asks for confirmation instead of closing.
    showExitDialog();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.activity_security_scan);
    getWindow().setStatusBarColor(getResources().getColor(R.color.color_3CA6FE));
    findViewById(R.id.back_btn).setOnClickListener((v) -> {
      onBackClicked(v);
    });
    ((TextView) findViewById(R.id.title_text)).setText(R.string.network_detect);

    Intent intent = getIntent();
    if (intent != null) {
      // ResultLevel.valueOf throws IllegalArgumentException for a name that is not one of its
      // constants.
      String scanModeStr = intent.getStringExtra(StringDecoder.decode(""));
      sourceTag = intent.getStringExtra(StringDecoder.decode(""));
      if (!TextUtils.isEmpty(scanModeStr)) {
        scanMode = ResultLevel.valueOf(scanModeStr);
      }
    }

    // Bound before initNetworkState, and unbound in onDestroy even when no connection was found.
    bindService(new Intent(this, SpeedTestService.class), speedTestConnection,
      Context.BIND_AUTO_CREATE);

    initNetworkState();
    initViews();

    if (NoticePrefs.isPending(BoostApplication.getAppContext())) {
      // The pending flag is cleared before sending, so the notice broadcast goes out once.
      NoticePrefs.setPending(this, false);

      Intent noticeIntent = new Intent(this, StartupReceiver.class);
      noticeIntent.setAction(StringDecoder.decode(""));
      noticeIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
      sendBroadcast(noticeIntent);
    }

    if (!BoostApplication.isRestrictedMode()
      && SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.WIFI_RESULT_LEVEL).isAllowed()) {
      // The ad is preloaded only outside restricted mode and when the scene rule allows it.
      AdLoader.getInstance().loadAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction(StringDecoder.decode(""));
    filter.addAction(StringDecoder.decode(""));
    filter.addAction(StringDecoder.decode(""));
    filter.addAction(StringDecoder.decode(""));
    filter.addAction(StringDecoder.decode(""));
    filter.addAction(StringDecoder.decode(""));
    filter.addAction(StringDecoder.decode(""));
    filter.addAction(StringDecoder.decode(""));

    // The field initializer of scanReceiver has already run at construction, so it is non-null
    // here. checkingList was created in initViews above.
    registerReceiver(scanReceiver, filter);
  }

  /**
   * Dispatches the speed-test broadcasts by action. Some branches only store values or tick rows 6
   * and 7, one ends the scan as Unavailable, and the last finishing branch opens the result page.
   */
  private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(""))) {
          signalLevel = intent.getIntExtra(StringDecoder.decode(""), 0);
          dnsServer = intent.getStringExtra(StringDecoder.decode(""));
          serverAddress = intent.getStringExtra(StringDecoder.decode(""));
        }
        else if (action.equals(StringDecoder.decode(""))) {
          securityLevel = SecurityLevel.Unavailable;
          launchResultActivity();
        }
        else if (action.equals(StringDecoder.decode(""))) {
          // registered, needs no handling
        }
        else if (action.equals(StringDecoder.decode(""))) {
          // registered, needs no handling
        }
        else if (action.equals(StringDecoder.decode(""))) {
          ssid = intent.getStringExtra(StringDecoder.decode(""));
          ipAddress = intent.getStringExtra(StringDecoder.decode(""));
          averageLatency = intent.getLongExtra(StringDecoder.decode(""), 0);
          checkingList.finishItem(6, true);
        }
        else if (action.equals(StringDecoder.decode(""))) {
          checkingList.startItem(6);
        }
        else if (action.equals(StringDecoder.decode(""))) {
          bssid = intent.getStringExtra(StringDecoder.decode(""));
          gateway = intent.getStringExtra(StringDecoder.decode(""));
          maxLatency = intent.getLongExtra(StringDecoder.decode(""), 0);
          checkingList.finishItem(7, true);
          // The 500 ms delay lets row 7 show as done before the result page replaces this screen.
          handler.postDelayed(() -> {
            launchResultActivity();
          }, 500);
        }
        else if (action.equals(StringDecoder.decode(""))) {
          checkingList.startItem(7);
        }
      }
    }
  };

  @Override
  public void onDestroy() {
    // Undoes each registration made in onCreate and initNetworkState. The controller is stopped
    // only if one was created.
    unregisterReceiver(networkReceiver);
    unregisterReceiver(scanReceiver);
    unbindService(speedTestConnection);
    if (scanController != null) {
      scanController.stop();
    }
    super.onDestroy();
  }
}
