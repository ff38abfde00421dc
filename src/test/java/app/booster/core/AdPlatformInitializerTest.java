/*
 * Checks under Robolectric what the app's start sets up: a rule for every ad placement, a config
 * for every scene, and the scene engine's delegate. It also checks how a screen-on broadcast opens
 * the lock-screen page, subject to the rule's condition, its interval and its daily limit. Each
 * test changes the LOCK_SAVER_RISK rule before sending screen-on through screenOn.
 */
package app.booster.core;

import android.app.Application;
import android.content.Intent;

import com.xxxy.domestic.activity.JPScreenSaverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's start installs the scene rules and the engine's delegate; screen on opens the lock-screen page. */
@RunWith(RobolectricTestRunner.class)
public class AdPlatformInitializerTest
{
    private Application app;

    /**
     * Polls up to 200 times, 25 ms apart, for about 5 s; if the rule is still missing, the tests
     * fail on their own assertions.
     */
    @Before
    public void waitForRules() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // DataPipeStartup fills the rules on a worker thread during start.
        for (int i = 0; i < 200 && SceneConfig.getSceneRule(AdConstants.AdPlacement.GAH_START_DIR) == null; i++)
        {
            Thread.sleep(25);
        }
    }

    @Test
    public void startGivesEveryPlacementAndSceneItsRule()
    {
        for (AdConstants.AdPlacement placement : AdConstants.AdPlacement.values())
        {
            assertNotNull(placement.name(), SceneConfig.getSceneRule(placement));
        }
        for (String scene : ConfigMap.SCENES)
        {
            assertNotNull(scene, SceneAdConfigManager.configMap.get(scene));
        }
        assertNotNull(SceneSdk.getInstance(app).getDelegate());
    }

    @Test
    public void screenOnOpensLockScreenPageAndNotAgainInsideTheInterval()
    {
        SceneConfig.SceneRule rule = SceneConfig.getSceneRule(AdConstants.AdPlacement.LOCK_SAVER_RISK);
        // The condition is forced true so that only the interval decides the second screen-on.
        rule.setCondition(() -> true);
        rule.startIndex = 1; // hours between two lock-screen pages

        Intent page = screenOn();
        assertNotNull(page);
        assertEquals(SceneSdk.SCENE_LOCK_SCREEN, page.getStringExtra(SceneActivityBase.EXTRA_SHOW_ORDER_TYPE));
        // The page asks the delegate for its screen ad; none fills and the slot is emptied.
        JPScreenSaverActivity activity = Robolectric.buildActivity(JPScreenSaverActivity.class, page).setup().get();
        // Idling runs the page's posted work, including the outcome of the ad request, before the
        // container is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(com.app.booster.R.id.scene_ad_container)).getChildCount());

        // The second screen-on follows at once, well inside the one-hour gap, so no page starts.
        assertNull(screenOn());
    }

    @Test
    public void lockScreenPageKeepsToTheRuleConditionAndTheDailyLimit()
    {
        SceneConfig.SceneRule rule = SceneConfig.getSceneRule(AdConstants.AdPlacement.LOCK_SAVER_RISK);
        // Zero removes the interval gap, so only the condition can refuse here.
        rule.startIndex = 0;
        rule.setCondition(() -> false);
        assertNull(screenOn());

        rule.setCondition(() -> true);
        rule.dailyLimit = 1;
        // With a limit of one, the first page is allowed and counts against the limit.
        assertNotNull(screenOn());
        SceneTimeStore.getInstance(app).setLockShowTime(0L); // only the daily limit is left to refuse
        assertNull(screenOn());
    }

    /** Sends screen on and returns the screen page it started, or null. */
    private Intent screenOn()
    {
        ShadowApplication shadowApp = shadowOf(app);
        // The empty loop drains starts recorded earlier, so only starts from this broadcast are
        // examined.
        while (shadowApp.getNextStartedActivity() != null)
        {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Other activities started by the same broadcast are skipped; only the screen-saver page
        // is returned.
        for (Intent started; (started = shadowApp.getNextStartedActivity()) != null; )
        {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(JPScreenSaverActivity.class.getName()))
            {
                return started;
            }
        }
        return null;
    }
}
