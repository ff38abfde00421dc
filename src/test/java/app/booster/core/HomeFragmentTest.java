/*
 * Builds the main activity, takes its first fragment as the home tab, and clicks the app-lock
 * entry under three states. These are an empty password flag, a set flag still needing
 * verification, and a set flag already verified. Each click is checked by the class of the
 * activity it starts.
 */
package app.booster.core;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.activity.AppStartTest;
import com.app.booster.activity.JPLockAppListActivity;
import com.app.booster.activity.JPLockSplashActivity;
import com.app.booster.activity.JPLockVerifyActivity;
import com.app.booster.activity.JPMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's app-lock entry: no password sets one up; a set password asks for it until it is verified. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest
{
    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        AppStartTest.uncaughtExceptionsArePrinted();
    }

    @Test
    public void appLockEntryKeepsThePasswordGate() throws Exception
    {
        AppStartTest.awaitStartups();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPMainActivity.class).setAction(Intent.ACTION_MAIN);
        JPMainActivity main = Robolectric.buildActivity(JPMainActivity.class, intent).setup().get();
        // One second of idling lets posted and delayed start-up work on the main thread finish
        // before the fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        View lock = home.getView().findViewById(R.id.cl_app_lock);

        AppPreferences.getInstance().setStringFlag("");
        assertEquals(JPLockSplashActivity.class.getName(), open(main, lock));

        AppPreferences.getInstance().setStringFlag("1234");
        // needsLockVerify is static shared state, so each case sets it before clicking.
        HomeFragment.needsLockVerify.set(true);
        assertEquals(JPLockVerifyActivity.class.getName(), open(main, lock));

        HomeFragment.needsLockVerify.set(false);
        assertEquals(JPLockAppListActivity.class.getName(), open(main, lock));
        // Reaching the app list also leaves the guide hidden.
        assertEquals(View.GONE, home.getView().findViewById(R.id.app_lock_guide).getVisibility());
    }

    /**
     * Idles, drops starts recorded earlier so that the one read is the click's, then returns the
     * started class name; a click that starts nothing fails with a NullPointerException.
     */
    private static String open(JPMainActivity main, View entry)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(main).clearNextStartedActivities();
        entry.performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
