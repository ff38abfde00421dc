package com.app.booster.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.app.AppLifecycleManager;
import com.app.booster.app.BoostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.booster.core.AdConstants;
import app.booster.core.HomeFragment;
import app.booster.core.SceneConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    /**
     * Android always has a default uncaught-exception handler, the JVM has none; without one, the crash reporter
     * that OtherLibStartup starts (Bugly) ends the JVM when a background thread throws. Robolectric installs an
     * Android-like one on request.
     */
    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        System.setProperty("robolectric.installDefaultUncaughtExceptionHandler", "true");
    }

    /** The rules DataPipeStartup loads in the background, as the screens need them. */
    public static void awaitStartups() throws InterruptedException
    {
        for (int i = 0; i < 200 && SceneConfig.getSceneRule(AdConstants.AdPlacement.HOME_INTERSTITIAL_LEVEL) == null; i++)
        {
            Thread.sleep(50);
        }
        assertNotNull(SceneConfig.getSceneRule(AdConstants.AdPlacement.HOME_INTERSTITIAL_LEVEL));
    }

    @Test
    public void launcherOpensTheMainScreenOnTheHomeTab() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BoostApplication);
        assertTrue(BoostApplication.getInstance() == app);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        assertEquals(JPSplashActivity.class.getName(), found.get(0).activityInfo.name);
        launch.setClassName(app, found.get(0).activityInfo.name);
        // Android installs the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        awaitStartups();

        JPSplashActivity splash = Robolectric.buildActivity(JPSplashActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(JPMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());

        JPMainActivity main = Robolectric.buildActivity(JPMainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the process lifecycle reaches the observers BoostApplication registered
        assertTrue(AppLifecycleManager.getInstance().isAppForeground());

        ViewPager pager = main.findViewById(R.id.viewPagerMainActivity);
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(shown instanceof HomeFragment);
        assertTrue(shown.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
        // no scene group is enabled: the home tab alone, without the bottom bar
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.br_bottom_bar).getVisibility());
        // storage not granted yet: the header asks for the scan, the days protected are counted
        TextView trash = shown.getView().findViewById(R.id.tv_trash_size);
        assertEquals(app.getString(R.string.exist_mass_trash), trash.getText().toString());
        TextView days = shown.getView().findViewById(R.id.tv_guide_time);
        assertEquals(app.getString(R.string.guide_time, "1"), days.getText().toString());
        TextView cleaned = main.findViewById(R.id.tv_cleaned_size);
        assertTrue(cleaned.getText().length() > 0);
    }
}
