/*
 * Robolectric tests of the app lock: setting a code and choosing apps, asking for the code again
 * once the process leaves the foreground, LockerService showing the lock page when a locked app
 * comes to the front, and refusing wrong or empty codes. Locked apps are the keys of
 * AppPreferences, which also holds the code and a per-package time; the "whitelist" set in
 * PreferenceStore marks apps as recommended; HomeFragment.needsLockVerify is a static flag the
 * verify page clears. Foreground changes reach the watcher as usage events added to the shadow
 * UsageStatsManager, each followed by idling so the watcher's round can read them.
 */
package com.app.booster.activity;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.booster.R;
import com.app.booster.app.AppLifecycleManager;
import com.app.booster.module.locker.AppLockWatcher;
import com.app.booster.module.locker.LockerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Arrays;
import java.util.HashSet;

import app.booster.core.AppPreferences;
import app.booster.core.HomeFragment;
import app.booster.core.LockerState;
import app.booster.core.PreferenceStore;

import static com.app.booster.activity.ScreensSupport.app;
import static com.app.booster.activity.ScreensSupport.idle;
import static com.app.booster.activity.ScreensSupport.installApp;
import static com.app.booster.activity.ScreensSupport.openMainScreen;
import static com.app.booster.activity.ScreensSupport.tap;
import static com.app.booster.activity.ScreensSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest
{
    @Before
    public void apps() throws Exception
    {
        // the lock code outlives a test in AppPreferences' instance
        AppPreferences.getInstance().setStringFlag("");
        // Three apps with distinct signatures; Game is also whitelisted below.
        installApp("com.example.chat", "Chat", new byte[]{1});
        installApp("com.example.bank", "Bank", new byte[]{2});
        installApp("com.example.game", "Game", new byte[]{3});
        // Whitelisted apps are listed first with the "recommended" text, as the first test checks
        // on row 0.
        PreferenceStore.getInstance().putStringSet("whitelist", new HashSet<>(Arrays.asList("com.example.game")));
    }

    private static <T extends android.app.Activity> T start(Class<T> cls, Intent intent)
    {
        // Fails with both class names when a step opens a screen other than the expected one.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The setup, verify and lock pages share these view ids, so one helper enters the code on each
     * of them.
     */
    private static void enter(android.app.Activity page, String code)
    {
        ((EditText) page.findViewById(R.id.et_lock_code)).setText(code);
        page.findViewById(R.id.btn_lock_ok).performClick();
    }

    private static String error(android.app.Activity page)
    {
        return ((TextView) page.findViewById(R.id.tv_lock_error)).getText().toString();
    }

    @Test
    public void setUpLockTwoAppsThenTheCodeIsAskedAgainAfterLeaving() throws Exception
    {
        JPMainActivity main = openMainScreen();
        // The tile opens the setup page because no code is set yet (cleared in apps()); the
        // confirmation field is filled with the same code.
        JPLockSplashActivity splash = start(JPLockSplashActivity.class, tap(main, R.id.cl_app_lock));
        ((EditText) splash.findViewById(R.id.et_lock_code_confirm)).setText("2468");
        // Cleared so that the next started service is the one this confirmation starts.
        shadowOf(app()).clearStartedServices();
        enter(splash, "2468");
        assertTrue(splash.isFinishing());
        assertEquals(LockerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        JPLockAppListActivity list = start(JPLockAppListActivity.class, shadowOf(app()).getNextStartedActivity());

        ListView rows = list.findViewById(R.id.lv_page);
        // The rows fill in after setup, so waitFor polls until all three apps are listed.
        waitFor(() -> rows.getCount() == 3);
        AppCheckAdapter adapter = (AppCheckAdapter) rows.getAdapter();
        assertEquals("Game", adapter.getItem(0).label);
        assertEquals(app().getString(R.string.lock_recommended), adapter.getItem(0).desc);
        assertEquals("Bank", adapter.getItem(1).label);
        // Rows 1 and 2 are Bank and Chat; clicking them locks both, and the stored keys become
        // exactly those two packages.
        shadowOf(rows).performItemClick(1);
        shadowOf(rows).performItemClick(2);
        assertEquals(new HashSet<>(Arrays.asList("com.example.bank", "com.example.chat")), AppPreferences.getAllKeys(app()));

        // within the session the tile opens the list directly
        assertEquals(JPLockAppListActivity.class.getName(), tap(main, R.id.cl_app_lock).getComponent().getClassName());

        // An ON_STOP event from the process lifecycle ends the session, so the tile now opens the
        // verify page instead of the list.
        AppLifecycleManager.getInstance().onAny(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_STOP);
        JPLockVerifyActivity verify = start(JPLockVerifyActivity.class, tap(main, R.id.cl_app_lock));
        enter(verify, "2468");
        assertTrue(verify.isFinishing());
        // The right code clears the static flag and goes on to the list.
        assertFalse(HomeFragment.needsLockVerify.get());
        JPLockAppListActivity again = start(JPLockAppListActivity.class, shadowOf(app()).getNextStartedActivity());
        ListView locked = again.findViewById(R.id.lv_page);
        waitFor(() -> locked.getCount() == 3);
        AppCheckAdapter rowsAgain = (AppCheckAdapter) locked.getAdapter();
        // The choices persist: Game stays unlocked, Bank and Chat stay checked.
        assertFalse(rowsAgain.getItem(0).checked);
        assertTrue(rowsAgain.getItem(1).checked);
        assertTrue(rowsAgain.getItem(2).checked);
    }

    /** The system's record of an app coming to the front, as usage access lets the watcher read it. */
    private static void toFront(String packageName, String className) throws InterruptedException
    {
        // The sleep also keeps each event's timestamp later than the last one's.
        Thread.sleep(2); // the shadow keeps one event per millisecond
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // MOVE_TO_FOREGROUND at the current time is the kind of event the watcher reads as the
        // front app.
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                .setClass(className).setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        idle(500); // the watcher's round
    }

    @Test
    public void theServiceLocksALockedAppWhenItComesToTheFrontUntilTheRightCode() throws Exception
    {
        // Code set directly; Bank gets a reset entry in AppPreferences, whose keys are the locked
        // set, and Chat gets none.
        AppPreferences.getInstance().setStringFlag("2468");
        AppPreferences.resetTime(app(), "com.example.bank");
        shadowOf(app()).clearStartedServices();
        AppLockWatcher.start(app()); // as BoostApplication does at start once a code is set
        // Robolectric only records startService, so the test builds the service from that intent
        // and drives create and startCommand itself.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(LockerService.class.getName(), started.getComponent().getClassName());
        LockerService service = Robolectric.buildService(LockerService.class, started).create().startCommand(0, 1).get();

        toFront("com.example.chat", "com.example.chat.Main");
        // Chat has no entry, so it is not locked and nothing is started.
        assertNull(shadowOf(app()).getNextStartedActivity());
        toFront("com.example.bank", "com.example.bank.Main");
        // The state is SHOWING once the lock page is requested and SHOWN only after that page is
        // created.
        assertEquals(LockerState.SHOWING, service.getState());
        Intent shown = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.example.bank", shown.getStringExtra(LockerService.EXTRA_PACKAGE));
        // The lock page is started from a service, and Android requires NEW_TASK for an activity
        // started outside an activity.
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        JPLockerAssistActivity lock = start(JPLockerAssistActivity.class, shown);
        assertEquals(LockerState.SHOWN, service.getState());
        assertEquals("Bank", ((TextView) lock.findViewById(R.id.tv_lock_title)).getText().toString());
        // Puts the lock page itself in front, as the system would once it shows.
        toFront(app().getPackageName(), JPLockerAssistActivity.class.getName());

        enter(lock, "2468");
        assertTrue(lock.isFinishing());
        assertEquals(LockerState.HIDDEN, service.getState());
        // The right code stores a time above 0 for Bank, which lets the next return to Bank
        // through without asking.
        assertTrue(AppPreferences.getLongValue(app(), "com.example.bank") > 0);
        toFront("com.example.bank", "com.example.bank.Main"); // let through
        assertNull(shadowOf(app()).getNextStartedActivity());
        toFront("com.example.chat", "com.example.chat.Main");
        toFront("com.example.bank", "com.example.bank.Main"); // back after being elsewhere: asked again
        assertEquals(JPLockerAssistActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongOrEmptyCodeIsRefusedAndLeavingTheLockGoesHome() throws Exception
    {
        AppPreferences.getInstance().setStringFlag("2468");
        // Set as after leaving the app, so the verify page's outcome shows in this flag.
        HomeFragment.needsLockVerify.set(true);
        JPLockVerifyActivity verify = Robolectric.buildActivity(JPLockVerifyActivity.class).setup().get();
        enter(verify, "1357");
        assertEquals(app().getString(R.string.lock_code_wrong), error(verify));
        // Empty input gets its own message, distinct from a wrong code.
        enter(verify, "");
        assertEquals(app().getString(R.string.lock_code_empty), error(verify));
        assertFalse(verify.isFinishing());
        // After both refusals the page stays open, the flag stays set and nothing is started.
        assertTrue(HomeFragment.needsLockVerify.get());
        assertNull(shadowOf(app()).getNextStartedActivity());

        AppPreferences.resetTime(app(), "com.example.chat");
        // Built without a start intent; show() alone launches the lock page for Chat.
        LockerService service = Robolectric.buildService(LockerService.class).create().get();
        service.show("com.example.chat");
        ActivityController<JPLockerAssistActivity> lock = Robolectric.buildActivity(JPLockerAssistActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        // A wrong code keeps the lock page up and the state SHOWN.
        enter(lock.get(), "1357");
        assertFalse(lock.get().isFinishing());
        assertEquals(LockerState.SHOWN, service.getState());
        // Leaving the lock with back sends the user to the home screen, keeps Chat's time at 0
        // (still locked) and hides the lock.
        lock.get().onBackPressed();
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, AppPreferences.getLongValue(app(), "com.example.chat"));
        assertEquals(LockerState.HIDDEN, service.getState());
    }
}
