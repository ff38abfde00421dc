/*
 * Builds the memory-too-much scene pages from intents carrying the show-order type, and runs each
 * until its text changes or it finishes, using JPMemBoostActivityTest.runUntil. The first test
 * follows JPOrderMTMActivity to its done text and its close. The second follows
 * JPFlowStartActivity to the FlowResultActivity it starts, and that page to its own close.
 */
package app.booster.core;

import android.content.Intent;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.JPMemBoostActivityTest;
import com.xxxy.domestic.activity.JPFlowStartActivity;
import com.xxxy.domestic.activity.JPOrderMTMActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scene pages of the boost flows, from their intents to their end. */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpActivityTest
{
    @Test
    public void memoryTooMuchPageCountsTheAppsUpAndCloses() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPOrderMTMActivity.class)
                .putExtra(SceneActivityBase.EXTRA_SHOW_ORDER_TYPE, "memory_too_much");
        JPOrderMTMActivity activity = Robolectric.buildActivity(JPOrderMTMActivity.class, intent).setup().get();
        TextView desc = activity.findViewById(R.id.speed_up_desc);

        // The wait ends once the description equals the done text, which comes after the page's
        // count-up.
        JPMemBoostActivityTest.runUntil(() -> activity.getString(R.string.speed_up_done_desc).contentEquals(desc.getText()));
        JPMemBoostActivityTest.runUntil(activity::isFinishing);
    }

    @Test
    public void flowStartPageLeadsToTheResultPageThatEndsTheFlow() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPFlowStartActivity.class)
                .putExtra(SceneActivityBase.EXTRA_SHOW_ORDER_TYPE, "memory_too_much");
        JPFlowStartActivity start = Robolectric.buildActivity(JPFlowStartActivity.class, intent).setup().get();
        JPMemBoostActivityTest.runUntil(start::isFinishing);

        // The intent the start page started is used as is to build the result page, as it would be
        // delivered.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(FlowResultActivity.class.getName(), next.getComponent().getClassName());
        FlowResultActivity result = Robolectric.buildActivity(FlowResultActivity.class, next).setup().get();
        assertEquals(result.getString(R.string.five_trash_boost_title),
                ((TextView) result.findViewById(R.id.title_text)).getText().toString());
        // The tip text is checked only for being present, not for its wording.
        assertTrue(((TextView) result.findViewById(R.id.tip_text)).getText().length() > 0);

        JPMemBoostActivityTest.runUntil(result::isFinishing);
    }
}
