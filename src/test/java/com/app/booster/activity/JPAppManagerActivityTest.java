package com.app.booster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app manager as the home tile opens it, up to where a hidden value stops it: its loader thread dies in
 * AppManager's constructor, which reads its status table by hidden names, so the list never fills and the size
 * order (which asks AppManager too) is not tapped here.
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
    public void homeTileOpensTheListThatStopsAtTheHiddenStatusTable() throws Exception
    {
        JPMemBoostActivityTest.installRunning("com.example.app", "A app", false, 10050);
        Intent intent = ScreensSupport.tap(ScreensSupport.openMainScreen(), R.id.cl_apps_manager);
        assertEquals(JPAppManagerActivity.class.getName(), intent.getComponent().getClassName());

        AtomicReference<Throwable> loaderError = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
        {
            if (Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(JPAppManagerActivity.class.getName())))
            {
                loaderError.set(e);
            }
            else
            {
                previous.uncaughtException(thread, e);
            }
        });
        JPAppManagerActivity activity;
        try
        {
            activity = Robolectric.buildActivity(JPAppManagerActivity.class, intent).setup().get();
            ListView list = activity.findViewById(R.id.all_apps_list);
            ScreensSupport.waitFor(() -> loaderError.get() != null || list.getAdapter().getCount() > 0);
        }
        finally
        {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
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
