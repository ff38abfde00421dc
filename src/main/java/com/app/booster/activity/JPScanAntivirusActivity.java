/*
 * Scans the user-installed apps one per step on the main thread. onCreate collects every installed
 * package that is neither this app nor flagged as a system app. Each scanNext call, posted on the
 * main-looper handler, hashes the next package's signing certificates and asks VirusScanEngine for
 * a level, and each app that is not SAFE goes into the virus or the warning list. Once the index
 * reaches the list size, finishScan saves the scan time and the open risks, then opens either the
 * clean result page or the risk page with both lists. The risk page calls storeRisks again
 * whenever its lists shrink.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.antivirus.engine.VirusScanEngine;
import com.app.booster.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.booster.core.AntivirusItem;
import app.booster.core.AntivirusPrefs;
import app.booster.core.Digests;
import app.booster.core.EventBus;
import app.booster.core.VirusEvent;

/** Antivirus scan: hands the installed apps one by one to the engine, stores the outcome and shows it. */
public class JPScanAntivirusActivity extends AppCompatActivity
{
    /**
     * Pause between two packages, so 50 apps take at least five seconds.
     */
    private static final long STEP_MS = 100;

    /**
     * Every scan step runs on this handler, and onDestroy clears it so no step runs after the page
     * is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Apps the engine rates VIRUS; every other level that is not SAFE goes to warningApps, and
     * both lists travel to the risk page as serializable extras.
     */
    private final ArrayList<AntivirusItem> virusApps = new ArrayList<>();
    private final ArrayList<AntivirusItem> warningApps = new ArrayList<>();
    private final List<PackageInfo> packages = new ArrayList<>();
    /**
     * Position of the next package to scan; it equals packages.size() once every package is done.
     */
    private int index;
    private ProgressBar progressBar;
    private TextView appView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list);
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.av_scan_title);
        appView = findViewById(R.id.tv_page_info);
        appView.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.pb_page);
        progressBar.setVisibility(View.VISIBLE);
        // GET_SIGNATURES fills info.signatures, which scanNext hashes.
        for (PackageInfo info : getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES))
        {
            // Entries without applicationInfo are skipped as well, which lets scanNext load the
            // label without a null check.
            if (!info.packageName.equals(getPackageName()) && info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                packages.add(info);
            }
        }
        // The bar's maximum is the package count, so its progress is the number of apps scanned so
        // far.
        progressBar.setMax(packages.size());
        // Posted rather than called, so the first step runs after onCreate has returned.
        handler.post(this::scanNext);
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void scanNext()
    {
        // Checked before any read, so an empty package list goes straight to the result.
        if (index == packages.size())
        {
            finishScan();
            return;
        }
        // index moves forward before setProgress, so after the last of 3 apps the bar shows 3 of
        // 3.
        PackageInfo info = packages.get(index++);
        List<String> digests = new ArrayList<>();
        if (info.signatures != null)
        {
            for (Signature signature : info.signatures)
            {
                digests.add(Digests.stringDigest(signature.toCharsString()));
            }
        }
        // An app without signatures is checked with an empty digest list.
        int level = VirusScanEngine.check(info.packageName, digests);
        if (level != VirusScanEngine.SAFE)
        {
            AntivirusItem item = new AntivirusItem(info.packageName);
            // New risk items start selected and checked, so the risk page has them ticked for
            // uninstall or ignore.
            item.selected = true;
            item.checked = true;
            (level == VirusScanEngine.VIRUS ? virusApps : warningApps).add(item);
        }
        appView.setText(info.applicationInfo.loadLabel(getPackageManager()));
        progressBar.setProgress(index);
        // Each step schedules the next one instead of looping, so the label and bar redraw between
        // apps.
        handler.postDelayed(this::scanNext, STEP_MS);
    }

    private void finishScan()
    {
        AntivirusPrefs.getInstance().putLong(AntivirusPrefs.KEY_SCAN_TIME, System.currentTimeMillis());
        storeRisks(virusApps, warningApps);
        Intent intent;
        // No risk leads to the clean result page; any risk leads to the risk page with both lists.
        if (virusApps.isEmpty() && warningApps.isEmpty())
        {
            intent = new Intent(this, JPAntivirusResultActivity.class);
        }
        else
        {
            intent = new Intent(this, JPScanAntivirusRiskActivity.class);
            intent.putExtra(JPScanAntivirusRiskActivity.EXTRA_VIRUS_APPS, virusApps);
            intent.putExtra(JPScanAntivirusRiskActivity.EXTRA_WARNING_APPS, warningApps);
        }
        startActivity(intent);
        // Finished so that going back from the next page does not return to the scan.
        finish();
    }

    /** Stores the risks still open (count and packages) and tells the home screen. */
    static void storeRisks(List<AntivirusItem> virus, List<AntivirusItem> warning)
    {
        // Saved as one JSON object holding two arrays of package names, e.g. two virus apps and no
        // warnings give a two-name array and an empty array.
        JSONObject json = new JSONObject();
        try
        {
            json.put(AntivirusPrefs.JSON_VIRUS, packageArray(virus));
            json.put(AntivirusPrefs.JSON_WARNING, packageArray(warning));
        }
        catch (JSONException e)
        {
            // Turns the checked exception into an unchecked one, so callers need not handle it.
            throw new IllegalStateException(e);
        }
        // The count covers both lists; the event carries only whether it is above zero.
        int count = virus.size() + warning.size();
        AntivirusPrefs.getInstance().putInt(AntivirusPrefs.KEY_RISK_COUNT, count);
        AntivirusPrefs.getInstance().putString(AntivirusPrefs.KEY_RISKS, json.toString());
        EventBus.getInstance().post(new VirusEvent(count > 0));
    }

    private static JSONArray packageArray(List<AntivirusItem> items)
    {
        // Keeps only the package names, in list order.
        JSONArray array = new JSONArray();
        for (AntivirusItem item : items)
        {
            array.put(item.packageName);
        }
        return array;
    }
}
