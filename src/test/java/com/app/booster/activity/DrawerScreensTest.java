/*
 * Robolectric tests of the screens behind the main screen's drawer entries and home tip: device
 * info, settings toggles, starting and stopping the toolbar service, the feedback dialog, about
 * and permissions. Each test opens the main screen, taps an entry, asserts which screen the
 * returned intent targets and builds it. Settings-style pages are read through their
 * setting_settings_item rows, found by title text. Settings live in statics that outlive a test,
 * so a test that flips a setting flips it back, and the StatsManager singleton is reset by
 * reflection.
 */
package com.app.booster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.booster.R;
import com.app.booster.service.ToolbarService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.booster.core.AppSettings;
import app.booster.core.FeedbackDialog;
import app.booster.core.ItemPermissionBinding;
import app.booster.core.PermissionUtils;
import app.booster.core.PreferenceStore;
import app.booster.core.SettingsItemBinding;
import app.booster.core.StatsManager;
import app.booster.core.StatsStore;

import static com.app.booster.activity.ScreensSupport.app;
import static com.app.booster.activity.ScreensSupport.idle;
import static com.app.booster.activity.ScreensSupport.openMainScreen;
import static com.app.booster.activity.ScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest
{
    /**
     * Returns the controller rather than the activity so a test can pause and resume the page.
     */
    private static <T extends android.app.Activity> ActivityController<T> start(Class<T> cls, Intent intent)
    {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The setting_settings_item row of the page whose title is the given text. */
    private static SettingsItemBinding row(android.app.Activity page, int title)
    {
        // The first row whose title equals the resource's text wins; when none does, the
        // AssertionError names the missing title.
        LinearLayout rows = page.findViewById(R.id.ll_page_rows);
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            SettingsItemBinding row = SettingsItemBinding.bind(rows.getChildAt(i));
            if (row.title.getText().toString().equals(app().getString(title)))
            {
                return row;
            }
        }
        throw new AssertionError(app().getString(title));
    }

    @Test
    public void phoneInfoShowsTheDevicesValues() throws Exception
    {
        // A capacity of 64 on the shadow battery service should appear as "64%".
        shadowOf((BatteryManager) app().getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);
        JPMainActivity main = openMainScreen();
        JPMyDeviceStatusActivity page = start(JPMyDeviceStatusActivity.class, tap(main, R.id.ll_drawer_phone_info)).get();
        assertEquals(Build.MODEL, row(page, R.string.device_model).desc.getText().toString());
        assertEquals("64%", row(page, R.string.device_battery).desc.getText().toString());
        // Storage and temperature depend on the host, so only their format is checked.
        assertTrue(row(page, R.string.device_storage).desc.getText().toString().contains(" / "));
        assertTrue(row(page, R.string.device_temperature).desc.getText().toString().endsWith(" °C"));
    }

    @Test
    public void eachSettingsToggleChangesWhatItsReaderSees() throws Exception
    {
        JPMainActivity main = openMainScreen();
        JPMenuActivity page = start(JPMenuActivity.class, tap(main, R.id.ll_drawer_setting)).get();
        // Titles and readers pair up by index: each row's switch is compared with its reader
        // before and after a click.
        int[] titles = {R.string.menu_toolbar_notification, R.string.menu_auto_clean, R.string.menu_notification_clean};
        List<BooleanSupplier> readers = Arrays.asList(AppSettings::isNotificationOn, AppSettings::isAutoCleanOn,
                PreferenceStore.getInstance()::isNotificationEnabled);
        for (int i = 0; i < titles.length; i++)
        {
            SettingsItemBinding row = row(page, titles[i]);
            boolean before = readers.get(i).getAsBoolean();
            assertEquals(before, row.btnSwitch.isChecked());
            row.layout.performClick();
            assertEquals(!before, readers.get(i).getAsBoolean());
            row.layout.performClick(); // back as it was: the settings outlive a test (AppSettings holds them statically)
            assertEquals(before, readers.get(i).getAsBoolean());
        }
    }

    /** Whether the service was started since the last call. */
    private static boolean started(Class<?> service)
    {
        boolean found = false;
        // Drains the whole started-service queue, so a later call sees only services started after
        // this one; true if any entry was the given service.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; )
        {
            found |= service.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void toolbarSettingStartsAndStopsTheToolbar() throws Exception
    {
        // The first call covers everything started since the application was created.
        assertEquals("the start starts the toolbar only while its setting is on",
                AppSettings.isNotificationOn(), started(ToolbarService.class));
        // Setting off first, so the first click turns the toolbar on and starts the service.
        AppSettings.setNotificationOn(false);
        JPMenuActivity page = start(JPMenuActivity.class, tap(openMainScreen(), R.id.ll_drawer_setting)).get();
        SettingsItemBinding toolbar = row(page, R.string.menu_toolbar_notification);
        toolbar.layout.performClick();
        assertTrue(started(ToolbarService.class));
        // Empties the stopped-service queue so the next entry is the stop caused by the second
        // click.
        while (shadowOf(app()).getNextStoppedService() != null)
        {
        }
        toolbar.layout.performClick();
        assertEquals(ToolbarService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAText() throws Exception
    {
        // Clearing the private static instance makes StatsManager build a new one for this test's
        // application.
        Field stats = StatsManager.class.getDeclaredField("instance");
        stats.setAccessible(true);
        stats.set(null, null); // a process singleton; each test has a new application
        JPMainActivity main = openMainScreen();
        tap(main, R.id.ll_drawer_feed_back);
        FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // An empty text keeps the dialog open and shows the feedback_empty toast.
        dialog.findViewById(R.id.btn_feedback_send).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_feedback)).setText("The lock is handy");
        dialog.findViewById(R.id.btn_feedback_send).performClick();
        // Lets the work posted by the send run before the dialog and the store are checked.
        idle(0);
        assertFalse(dialog.isShowing());
        JSONObject sent = null;
        // Scans every stored event line and keeps the last feedback-send event whose data carries
        // the text; events of that name without content are skipped.
        for (String line : StatsStore.stored(app()))
        {
            JSONObject event = new JSONObject(line);
            if (StatsManager.EVENT_FEEDBACK_SEND.equals(event.getString("event"))
                    && event.getJSONObject("data").has(StatsManager.KEY_CONTENT))
            {
                sent = event.getJSONObject("data");
            }
        }
        assertNotNull(sent);
        assertEquals("The lock is handy", sent.getString(StatsManager.KEY_CONTENT));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception
    {
        JPMainActivity main = openMainScreen();
        JPAboutActivity page = start(JPAboutActivity.class, tap(main, R.id.ll_drawer_about)).get();
        // The row titled with the app name shows the version through the about_version format.
        assertEquals(app().getString(R.string.about_version, "1.0"),
                row(page, R.string.app_name).desc.getText().toString());
    }

    @Test
    public void permissionsFromTheHomeTipTurnGrantedWhenGranted() throws Exception
    {
        JPMainActivity main = openMainScreen();
        ActivityController<JPPermissionActivity> page = start(JPPermissionActivity.class, tap(main, R.id.permission_tips));
        LinearLayout rows = page.get().findViewById(R.id.ll_page_rows);
        // Row 0 is the overlay permission and row 2 the runtime permissions.
        ItemPermissionBinding overlay = ItemPermissionBinding.bind(rows.getChildAt(0));
        ItemPermissionBinding runtime = ItemPermissionBinding.bind(rows.getChildAt(2));
        assertEquals(app().getString(R.string.permission_denied), runtime.infoText.getText().toString());
        assertEquals(View.VISIBLE, runtime.repairButton.getVisibility());

        runtime.repairButton.performClick();
        // One request covers every entry of REQUIRED_PERMISSIONS.
        assertEquals(PermissionUtils.REQUIRED_PERMISSIONS.length,
                shadowOf(page.get()).getLastRequestedPermission().requestedPermissions.length);
        // Granting in the shadows alone changes nothing shown; pause and resume make the page read
        // the permissions again.
        shadowOf(app()).grantPermissions(PermissionUtils.REQUIRED_PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        page.pause().resume();
        assertEquals(app().getString(R.string.permission_granted), runtime.infoText.getText().toString());
        assertEquals(View.GONE, runtime.repairButton.getVisibility());
        assertEquals(app().getString(R.string.permission_granted), overlay.infoText.getText().toString());
    }
}
