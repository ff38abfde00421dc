/*
 * Drives the battery saver screen under Robolectric with the running apps that
 * JPMemBoostActivityTest.setUpApps installs and a battery capacity reported through the shadow
 * BatteryManager. It pumps the main looper until the result fragment has a view, then reads that
 * fragment's title and the stored time of the last save.
 */
package com.app.booster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.app.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.booster.core.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Battery saving from its intent to its result: the running user app is stopped, the whitelisted and system ones are not. */
@RunWith(RobolectricTestRunner.class)
public class JPBatterySaverActivityTest
{
    @Test
    public void savingShowsTheLevelAndEndsOnTheResult() throws Exception
    {
        JPMemBoostActivityTest.setUpApps();
        Context app = RuntimeEnvironment.getApplication();
        // The capacity of 42 is set before the activity is built, because the reading text is
        // checked right after setup and must already be formatted with it.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        JPBatterySaverActivity activity = Robolectric.buildActivity(JPBatterySaverActivity.class,
                new Intent(app, JPBatterySaverActivity.class)).setup().get();
        assertEquals(activity.getString(R.string.battery_saver_level, 42),
                ((TextView) activity.findViewById(R.id.stop_apps_reading)).getText().toString());
        JPMemBoostActivityTest.runUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.stop_apps_result) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.stop_apps_result).getView() != null);

        // The count of 1 comes from setUpApps: of its three processes, only com.example.app is
        // neither whitelisted nor flagged as a system app.
        assertEquals(activity.getString(R.string.battery_saver_result, 1),
                JPMemBoostActivityTest.resultTitle(activity, R.id.stop_apps_result));
        assertTrue(PreferenceStore.getInstance().getLastBatterySaveTime() > 0);
    }
}
