/*
 * Checks the splash screen as a router. Opening CPU_COOL through the SceneSdk delegate must start
 * the splash, and that splash must finish at once and start the cpu-cool screen. A splash started
 * with only a custom action must finish and start the main screen with that same action.
 */
package com.app.booster.activity;

import android.app.Application;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.booster.core.PageType;
import app.booster.core.SceneSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPSplashActivityTest
{
    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        // Uses the same default-handler setup as AppStartTest.
        AppStartTest.uncaughtExceptionsArePrinted();
    }

    @Test
    public void opensThePageThatAnAdPageNestsElseTheMainScreenWithItsAction()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue so the next start read below is the one openPage made.
        shadowOf(app).clearNextStartedActivities();
        SceneSdk.getInstance(app).getDelegate().openPage(PageType.CPU_COOL);
        Intent withTarget = shadowOf(app).getNextStartedActivity();
        assertEquals(JPSplashActivity.class.getName(), withTarget.getComponent().getClassName());
        // Only create() is run, so the forwarding and finish happen inside onCreate.
        JPSplashActivity splash = Robolectric.buildActivity(JPSplashActivity.class, withTarget).create().get();
        assertTrue(splash.isFinishing());
        // shadowOf(splash) reads the starts made by the splash itself.
        assertEquals(JPCpuCoolActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Intent withAction = new Intent(app, JPSplashActivity.class).setAction("com.app.booster.test.SHORTCUT");
        splash = Robolectric.buildActivity(JPSplashActivity.class, withAction).create().get();
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(JPMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.app.booster.test.SHORTCUT", started.getAction());
    }
}
