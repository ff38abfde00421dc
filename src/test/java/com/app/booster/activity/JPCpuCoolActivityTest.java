/*
 * Drives the CPU cool screen under Robolectric with the apps from JPMemBoostActivityTest.setUpApps
 * plus a fourth running user app. It pumps the main looper until the result fragment has a view,
 * then reads its title and the stored cool time. A second test checks AppManager.shouldScanPackage
 * and ExcludeList directly, without building an activity.
 */
package com.app.booster.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.booster.core.ActionConstants;
import app.booster.core.AppManager;
import app.booster.core.ExcludeList;
import app.booster.core.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CPU cooling from its intent to its result, with apps installed and marked running: two user apps are stopped, the
 * whitelisted and the system one are not.
 */
@RunWith(RobolectricTestRunner.class)
public class JPCpuCoolActivityTest
{
    @Before
    public void setUp()
    {
        JPMemBoostActivityTest.setUpApps();
    }

    @Test
    public void coolingStopsTheRunningUserAppsAndEndsOnTheResult() throws Exception
    {
        // A fourth user app with uid 10052 is installed and its process is appended, raising the
        // expected count from 1 to 2. setProcesses replaces the whole list, which is why the
        // current processes are copied first.
        JPMemBoostActivityTest.installRunning("com.example.two", "D two", false, 10052);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>(am.getRunningAppProcesses());
        running.add(JPMemBoostActivityTest.process("com.example.two", 10052));
        shadowOf(am).setProcesses(running);
        JPCpuCoolActivity activity = Robolectric.buildActivity(JPCpuCoolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JPCpuCoolActivity.class)).setup().get();
        // Only the °C suffix is checked, because the test does not set the temperature shown.
        assertTrue(((TextView) activity.findViewById(R.id.stop_apps_reading)).getText().toString().endsWith("°C"));
        JPMemBoostActivityTest.runUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.stop_apps_result) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.stop_apps_result).getView() != null);

        assertEquals(activity.getString(R.string.cpu_cool_result, 2),
                JPMemBoostActivityTest.resultTitle(activity, R.id.stop_apps_result));
        assertTrue(PreferenceStore.getInstance().getLastCoolTime() > 0);
    }

    /** The running-app filter: processes of app uids only, never this app's own. */
    @Test
    public void runningAppFilterKeepsAppUidsOnlyAndNeverThisApp()
    {
        Context app = RuntimeEnvironment.getApplication();
        // The same kind of package name is accepted with app uid 10050 and rejected with uid 1000,
        // so the uid decides between these two.
        assertTrue(AppManager.shouldScanPackage("com.example.app", 10050));
        assertFalse(AppManager.shouldScanPackage("com.example.sys", 1000));
        // An app uid is not enough on its own: the reserved package is rejected even with uid
        // 10001.
        assertFalse(AppManager.shouldScanPackage(ActionConstants.RESERVED_PACKAGE, 10001));
        // The app's own package is kept out through the exclude list built for its context, not
        // through shouldScanPackage.
        assertTrue(ExcludeList.getInstance(app).contains(app.getPackageName()));
    }
}
