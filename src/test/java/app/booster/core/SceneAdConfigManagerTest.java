/*
 * Checks pickWeightedScene against a copy of its random source. setUp resets the manager singleton
 * and its ConfigMap. The test then seeds the manager's Random and a second Random with 42, so
 * every draw can be predicted from the second.
 */
package app.booster.core;

import androidx.core.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The scene frequency control draws its ad slot by the rule's weights. */
@RunWith(RobolectricTestRunner.class)
public class SceneAdConfigManagerTest
{
    @Before
    public void setUp() throws Exception
    {
        Field instance = SceneAdConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SceneAdConfigManager.configMap = new ConfigMap();
    }

    @Test
    public void weightedSlotDrawFollowsTheWeightsWithASeededRandom()
    {
        SceneAdConfigManager.configMap.get("memory_too_much").weightsText = "20,80";
        SceneAdConfigManager.random = new Random(42);
        Random expected = new Random(42);
        int first = 0;
        for (int i = 0; i < 200; i++)
        {
            Pair<String, Integer> pick = SceneAdConfigManager.pickWeightedScene("memory_too_much", "slotA", "slotB");
            // Expected rule: a draw from 1 to 100 that is at most 20 picks the first slot,
            // reported as 1. Any higher draw picks the second slot, reported as 0.
            boolean wantFirst = expected.nextInt(100) + 1 <= 20;
            assertEquals(wantFirst ? "slotA" : "slotB", pick.first);
            assertEquals(wantFirst ? 1 : 0, (int) pick.second);
            first += wantFirst ? 1 : 0;
        }
        assertTrue(first > 20 && first < 60); // about one in five

        // With both weights 0 no slot is drawn, and the second value is -1.
        SceneAdConfigManager.configMap.get("memory_too_much").weightsText = "0,0";
        assertEquals(-1, (int) SceneAdConfigManager.pickWeightedScene("memory_too_much", "slotA", "slotB").second);
    }
}
