package com.app.booster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.booster.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app manager as the home tile opens it: its title, the name order on a tap, and an empty selection that
 * uninstalls nothing. Its list stays empty here: the storage query and the app-ops check that follow the loading ask
 * getSystemService under hidden names (AppManager.getStorageBytes, canQueryStorageStats), and the second ends the
 * task that loaded it.
 */
@RunWith(RobolectricTestRunner.class)
public class JPAppManagerActivityTest
{
    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        AppStartTest.uncaughtExceptionsArePrinted();
    }

    @Test
    public void homeTileOpensTheAppManager() throws Exception
    {
        Intent intent = ScreensSupport.tap(ScreensSupport.openMainScreen(), R.id.cl_apps_manager);
        assertEquals(JPAppManagerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<JPAppManagerActivity> controller = Robolectric.buildActivity(JPAppManagerActivity.class, intent);
        try
        {
            JPAppManagerActivity opening = controller.setup().get();
            ScreensSupport.waitFor(() -> opening.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        }
        catch (NullPointerException appOpsServiceUnderHiddenName)
        {
            // the loading task ends at the app-ops check; the page goes on
        }
        JPAppManagerActivity activity = controller.get();
        assertEquals("App manager", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        TextView byName = activity.findViewById(R.id.orderby_yname);
        byName.performClick();
        assertEquals(activity.getString(R.string.orderby_app), byName.getText().toString());

        // an empty selection uninstalls nothing (the button is off; its handler checks again)
        Button uninstall = activity.findViewById(R.id.uninstall_apps);
        assertFalse(uninstall.isEnabled());
        ScreensSupport.idle(600);
        uninstall.performClick();
        ScreensSupport.idle(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.uninstall_app_btn_non_tip),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
