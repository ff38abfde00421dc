package app.booster.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A page that shows a reading, stops the running background apps as the memory boost does (not the
 * whitelisted ones) and ends on a result: the base of CPU cooling and battery saving.
 */
public abstract class BaseStopAppsActivity extends BaseLoadingActivity
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_apps);
        ((TextView) findViewById(R.id.title_text)).setText(getTitleRes());
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.stop_apps_reading)).setText(readValue());
        new Thread(() ->
        {
            int stopped = 0;
            try
            {
                stopped = stopRunningApps(getApplicationContext()).size();
            }
            catch (RuntimeException e)
            {
                Log.w("BaseStopAppsActivity", "running apps not listed", e);
            }
            int count = stopped;
            handler.post(() -> showResult(count));
        }).start();
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Stops the running apps that AppManager's running-app scan selects and the boost's whitelist leaves. */
    public static List<String> stopRunningApps(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> whitelist = PreferenceStore.getInstance().getWhitelist();
        List<String> packages = new ArrayList<>();
        for (RunningApp app : AppManager.listRunningApps(context, am, new HashMap<>(), false, false, null))
        {
            if (!whitelist.contains(app.packageName))
            {
                packages.add(app.packageName);
            }
        }
        SystemUtils.cleanApps(context, packages);
        return packages;
    }

    private void showResult(int count)
    {
        if (isFinishing())
        {
            return;
        }
        onAppsStopped();
        findViewById(R.id.stop_apps_result).setVisibility(View.VISIBLE);
        String title = getString(getResultRes(), count);
        getSupportFragmentManager().beginTransaction().add(R.id.stop_apps_result,
                HotFragment.newInstance(false, false, true, true, title, String.valueOf(count),
                        getString(R.string.boost_result_tip), "", R.drawable.ic_boost_result))
                .commitAllowingStateLoss();
    }

    protected abstract int getTitleRes();

    /** The reading shown while the apps are stopped. */
    protected abstract String readValue();

    /** The result title, with the number of stopped apps. */
    protected abstract int getResultRes();

    /** Stores when the job was last done. */
    protected abstract void onAppsStopped();
}
