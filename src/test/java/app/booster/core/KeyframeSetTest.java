package app.booster.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The value at a fraction of a set of keyframes. */
@RunWith(RobolectricTestRunner.class)
public class KeyframeSetTest
{
    /** An inner keyframe's interpolator eases the fraction within its own interval. */
    @Test
    public void innerKeyframeInterpolatesWithinItsInterval()
    {
        KeyframeSet set = KeyframeSet.ofFloat(0f, 10f, 20f); // keyframes at 0, 0.5 and 1
        set.keyframes.get(1).interpolator = input -> input * input;
        set.setEvaluator((fraction, start, end) -> (Float) start + fraction * ((Float) end - (Float) start));

        // A quarter of the way is half of the first interval: eased to a quarter of 0..10.
        assertEquals(2.5f, (Float) set.getValue(0.25f), 0.001f);
    }
}
