/*
 * Sends the unlock broadcast against a memory state set on the ActivityManager shadow, and checks
 * when the memory-too-much page is started. setUp clears the SceneAdConfigManager singleton by
 * reflection and gives it a fresh ConfigMap, so show counts and rule settings start anew in each
 * test. unlock drains earlier intents, broadcasts ACTION_USER_PRESENT, runs the main looper and
 * picks out a JPOrderMTMActivity intent.
 */
package app.booster.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.xxxy.domestic.activity.JPOrderMTMActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unlock starts the memory flow; the memory-too-much scene opens its page by the scene rules. */
@RunWith(RobolectricTestRunner.class)
public class MemoryTooMuchSceneTest
{
    /**
     * One gibibyte, 2^30 bytes, so 4 * GB is 4294967296.
     */
    private static final long GB = 1L << 30;
    private Application app;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // The managers are process singletons; each test runs in a new application.
        Field instance = SceneAdConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SceneAdConfigManager.configMap = new ConfigMap();
    }

    @Test
    public void unlockLaunchesThePageOnlyWhenAvailableMemoryIsAtMostHalf()
    {
        // 3 of 4 GB available is 75%, over half, so no page starts. The current flow is still set
        // to memory_too_much.
        setMemory(4 * GB, 3 * GB);
        assertNull(unlock());
        assertEquals("memory_too_much", FlowConfig.getCurrentFlow());

        // 2 of 4 GB is exactly half, the boundary the test name allows, so this unlock starts the
        // page and counts one show.
        setMemory(4 * GB, 2 * GB);
        Intent page = unlock();
        assertNotNull(page);
        assertEquals("memory_too_much", page.getStringExtra(SceneActivityBase.EXTRA_SHOW_ORDER_TYPE));
        assertEquals(1, SceneAdConfigManager.getInstanceStatic().getMemoryTooMuchCount());
    }

    @Test
    public void sceneKeepsToItsIntervalAndCountLimit()
    {
        setMemory(4 * GB, GB);
        SceneAdConfigManager.SceneRule rule = SceneAdConfigManager.configMap.get("memory_too_much");
        rule.intervalMinutes = 30;
        assertNotNull(unlock());
        assertNull(unlock()); // inside the 30 minutes

        // With the interval off, the count limit alone decides. The first unlock already counted
        // one show, so one more passes and the next is refused.
        rule.intervalMinutes = 0;
        rule.countLimit = 2;
        assertNotNull(unlock());
        assertNull(unlock()); // two shows this half day
    }

    @Test
    public void newUserWindowAndCutOffRefuseTheScene()
    {
        setMemory(4 * GB, GB);
        SceneAdConfigManager manager = SceneAdConfigManager.getInstanceStatic();
        manager.setNewUserTempTime(System.currentTimeMillis() - 1000L);
        assertTrue(manager.isNewUserWithinProtectWindow(DefaultConfigValues.newUserProtectMinutes));
        assertNull(unlock());

        manager.setNewUserTempTime(253370736000000L);
        // With the scene time stamp a second in the past, isSceneEnabledNow reports false and the
        // unlock starts nothing.
        manager.setSceneTimeStamp(System.currentTimeMillis() - 1000L);
        assertFalse(manager.isSceneEnabledNow());
        assertNull(unlock());
    }

    private void setMemory(long total, long available)
    {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** Sends unlock and returns the memory page it started, or null. */
    private Intent unlock()
    {
        ShadowApplication shadowApp = shadowOf(app);
        // getNextStartedActivity removes each intent it returns, so this drains pages left from
        // earlier unlocks that could otherwise be taken for this one's.
        while (shadowApp.getNextStartedActivity() != null)
        {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The broadcast is handled through the main looper, so idling it is what delivers
        // ACTION_USER_PRESENT and lets the flow start its activities.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowApp.getNextStartedActivity()) != null; )
        {
            // Other activities may start too, but only the memory-too-much page is returned. Null
            // means none was found.
            if (started.getComponent() != null && started.getComponent().getClassName().equals(JPOrderMTMActivity.class.getName()))
            {
                return started;
            }
        }
        return null;
    }
}
