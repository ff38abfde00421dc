package com.app.booster.activity;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPSplashActivityTest
{
    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        AppStartTest.uncaughtExceptionsArePrinted();
    }

    @Test
    public void opensTheNestedTargetElseTheMainScreenWithItsAction()
    {
        Intent target = new Intent(RuntimeEnvironment.getApplication(), JPMainActivity.class)
                .setAction("com.app.booster.test.TARGET").putExtra("page", 3);
        Intent withTarget = new Intent(RuntimeEnvironment.getApplication(), JPSplashActivity.class)
                .putExtra(JPSplashActivity.EXTRA_TARGET, target);
        JPSplashActivity splash = Robolectric.buildActivity(JPSplashActivity.class, withTarget).create().get();
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.app.booster.test.TARGET", started.getAction());
        assertEquals(3, started.getIntExtra("page", 0));

        Intent withAction = new Intent(RuntimeEnvironment.getApplication(), JPSplashActivity.class)
                .setAction("com.app.booster.test.SHORTCUT");
        splash = Robolectric.buildActivity(JPSplashActivity.class, withAction).create().get();
        assertTrue(splash.isFinishing());
        started = shadowOf(splash).getNextStartedActivity();
        assertEquals(JPMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.app.booster.test.SHORTCUT", started.getAction());
    }
}
