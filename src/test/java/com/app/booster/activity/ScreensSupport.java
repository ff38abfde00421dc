/*
 * Shared helpers for screen tests. installApp puts a signed package with a launcher activity into
 * the shadow package manager. openMainScreen waits for startups, builds the main screen and resets
 * the click time. tap clears the started queue, clicks and returns what was started. idle and
 * waitFor drive the main looper.
 */
package com.app.booster.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.booster.core.ClickGuard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support of the lock, antivirus and drawer screens: apps in the package manager, the main screen, waiting. */
final class ScreensSupport
{
    private ScreensSupport()
    {
    }

    static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with a launcher activity, signed with the given certificate bytes. */
    static void installApp(String packageName, String label, byte[] certificate) throws Exception
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The signature is built from the raw certificate bytes passed in.
        info.signatures = new Signature[]{new Signature(certificate)};
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without a MAIN/LAUNCHER filter, a launcher-intent query would not find the app.
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The main screen as the launcher opens it, on the home tab. */
    static JPMainActivity openMainScreen() throws Exception
    {
        AppStartTest.awaitStartups();
        JPMainActivity main = Robolectric.buildActivity(JPMainActivity.class,
                new Intent(app(), JPMainActivity.class).setAction(Intent.ACTION_MAIN)).setup().get();
        // Runs a simulated second of posted work before the screen is used.
        idle(1000);
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Sets ClickGuard's static lastClickTime to 0 through reflection, so click times left by
        // earlier tests or startup do not carry over.
        last.setLong(null, 0L);
        return main;
    }

    /** Taps a view of the main screen; returns the activity it starts. */
    static Intent tap(JPMainActivity main, int id)
    {
        // Moves the clock 600 ms before the click, keeping taps in one test apart in time.
        idle(600);
        shadowOf(app()).clearNextStartedActivities();
        main.findViewById(id).performClick();
        // Runs only tasks already due, without advancing the clock.
        idle(0);
        return shadowOf(app()).getNextStartedActivity();
    }

    static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // Up to 500 rounds of a 10 ms real sleep, about 5 s, with no simulated time passing; the
        // final assertion fails on a timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            idle(0);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
