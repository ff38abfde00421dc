/*
 * Shared set-up for the boost, battery and cooling tests: package-manager installs, shadow running
 * processes and memory info, a whitelist stored in PreferenceStore, a looper-pumping wait and a
 * reader for a result fragment's title. The class's own tests build the boost screen twice. With
 * no recent boost, the test waits until the stored boost count reaches 1. With the last boost four
 * minutes back, the result shows right after setup and no boost figures are stored.
 */
package com.app.booster.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import app.booster.core.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Memory boost from its intent to its result, with apps installed into the package manager and marked running: the
 * animation, the stored totals and the result, and the five-minute cooldown that decides between the boost and the
 * result at once. (Its app list stops at AppManager's storage query, which asks for a hidden system-service name, so
 * the result page opens at once, before the animation has stored the figures.)
 */
@RunWith(RobolectricTestRunner.class)
public class JPMemBoostActivityTest
{
    /**
     * One mebibyte in bytes; it is a long so that products such as 3 * 1024 * MB are computed in
     * long and do not overflow int.
     */
    static final long MB = 1024L * 1024L;

    /** Installs a running app (uid of an app, process named after it). */
    static void installRunning(String packageName, String label, boolean system, int uid)
    {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // A system app gets FLAG_SYSTEM and nothing else; a user app gets no flags.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static ActivityManager.RunningAppProcessInfo process(String packageName, int uid)
    {
        // The process name and its single package are both packageName, and the uid field is also
        // set directly.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, uid, new String[]{packageName});
        process.uid = uid;
        return process;
    }

    /** Three running apps (a user app, a whitelisted one, a system one) and 3 GB of memory, 1 GB of it free. */
    static void setUpApps()
    {
        Context app = RuntimeEnvironment.getApplication();
        installRunning("com.example.app", "A app", false, 10050);
        installRunning("com.example.white", "B white", false, 10051);
        installRunning("com.example.sys", "C sys", true, 1000);
        // The store is cleared after the installs and before the whitelist is written, so each
        // test starts with no stored times or counts and exactly one whitelisted package.
        PreferenceStore.getInstance().clear();
        // With com.example.white whitelisted, com.example.app is the only process that is neither
        // system nor whitelisted.
        PreferenceStore.getInstance().putStringSet("whitelist", new HashSet<>(Collections.singletonList("com.example.white")));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.app", 10050), process("com.example.white", 10051),
                process("com.example.sys", 1000)));
        // 3 GB total with 1 GB available leaves 2 GB in use, the same 2 GB the boost test reads
        // back as freed.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3 * 1024 * MB;
        memory.availMem = 1024 * MB;
        shadowOf(am).setMemoryInfo(memory);
    }

    /**
     * Advances the main looper in 100 ms steps of simulated time and sleeps 10 ms of real time
     * between checks, letting other threads run, for at most 600 rounds (60 simulated seconds)
     * before failing.
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 600; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
            {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Reads the hot_result_title text of the fragment in container; requireView throws if that
     * fragment has no view yet, so callers wait for the view first.
     */
    static String resultTitle(androidx.fragment.app.FragmentActivity activity, int container)
    {
        Fragment result = activity.getSupportFragmentManager().findFragmentById(container);
        return ((TextView) result.requireView().findViewById(R.id.hot_result_title)).getText().toString();
    }

    @Before
    public void setUp()
    {
        setUpApps();
    }

    @Test
    public void boostRunsToItsResultAndStoresWhatWasFreed() throws Exception
    {
        JPMemBoostActivity activity = Robolectric.buildActivity(JPMemBoostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JPMemBoostActivity.class)).setup().get();
        PreferenceStore store = PreferenceStore.getInstance();
        // The boost count reaching 1 is taken as the sign that the boost stored its figures.
        runUntil(() -> store.getBoostCount() == 1);

        // 2 * 1024 * 1024 KB is the 2 GB in use from setUpApps; the stored total freed holds the
        // same amount in bytes.
        assertEquals(2 * 1024 * 1024, store.getLastFreedKb());
        assertEquals(2 * 1024 * MB, store.getTotalFreed());
        assertTrue(store.getLastBoostTime() > 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.memResultContainer).isAdded());
    }

    @Test
    public void boostWithinFiveMinutesShowsTheResultAtOnce() throws Exception
    {
        // Four minutes back falls inside the five-minute cooldown, so the screen goes straight to
        // the result.
        PreferenceStore.getInstance().setLastTime(System.currentTimeMillis() - 4 * 60 * 1000L);
        JPMemBoostActivity activity = Robolectric.buildActivity(JPMemBoostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JPMemBoostActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.speeded_str), resultTitle(activity, R.id.memResultContainer));
        // The boost count and time keep the zeros of the cleared store.
        assertEquals(0, PreferenceStore.getInstance().getBoostCount());
        assertEquals(0, PreferenceStore.getInstance().getLastBoostTime());
    }
}
