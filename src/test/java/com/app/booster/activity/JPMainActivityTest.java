/*
 * Builds the main screen fresh for each test after AppStartTest.awaitStartups, idles for a second
 * so start-up posts run, and clears the intents it started so that the test sees only its own. The
 * test then makes three back presses: one with the drawer open, one that shows the feature dialog,
 * and one after another second that shows the plain dialog.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.booster.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back on the main screen: the drawer closes first, then the exit dialog offers a due feature, then a plain exit. */
@RunWith(RobolectricTestRunner.class)
public class JPMainActivityTest
{
    private JPMainActivity main;

    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        AppStartTest.uncaughtExceptionsArePrinted();
    }

    @Before
    public void start() throws Exception
    {
        AppStartTest.awaitStartups();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPMainActivity.class).setAction(Intent.ACTION_MAIN);
        main = Robolectric.buildActivity(JPMainActivity.class, intent).setup().get();
        // idleFor also runs delayed posts that fall due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Anything the screen started on its own while opening is dropped, so
        // getNextStartedActivity below returns the tapped feature.
        shadowOf(main).clearNextStartedActivities();
    }

    private String text(int id)
    {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void backClosesTheDrawerThenOffersADueFeatureThenExits()
    {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View exitDialog = main.findViewById(R.id.exit_dialog);
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        assertEquals(View.GONE, exitDialog.getVisibility());
        // closeDrawer with animate false takes effect at once, so the next back press sees a
        // closed drawer.
        drawer.closeDrawer(Gravity.START, false);

        // first exit dialog: one of the five features, all due on a fresh install
        main.onBackPressed();
        assertEquals(View.VISIBLE, exitDialog.getVisibility());
        // The feature offered is not fixed, so the shown title looks up the screen that OK should
        // start; a title that is not in the map gives null and fails with that title as the
        // message.
        Map<String, Class<?>> due = new HashMap<>();
        due.put(main.getString(R.string.exit_dialog_clean_title), JPCleanActivity.class);
        due.put(main.getString(R.string.exit_dialog_boost_title), JPMemBoostActivity.class);
        due.put(main.getString(R.string.exit_dialog_cool_title), JPCpuCoolActivity.class);
        due.put(main.getString(R.string.exit_dialog_save_battery_title), JPBatterySaverActivity.class);
        due.put(main.getString(R.string.exit_dialog_notification_title), JPNotificationManagerActivity.class);
        Class<?> target = due.get(text(R.id.title_tv));
        assertNotNull(text(R.id.title_tv), target);
        assertEquals(main.getString(R.string.next_time), text(R.id.bt_cancel));
        // OK hides the dialog and starts the feature whose title was shown.
        main.findViewById(R.id.bt_ok).performClick();
        assertEquals(View.GONE, exitDialog.getVisibility());
        assertEquals(target.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // within ten minutes: the plain dialog; "exit" closes the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.onBackPressed();
        assertEquals(View.VISIBLE, exitDialog.getVisibility());
        // The same title and cancel views serve both dialogs; only their texts change.
        assertEquals(main.getString(R.string.more_excting_sure_exit), text(R.id.title_tv));
        assertEquals(main.getString(R.string.exit_sure), text(R.id.bt_cancel));
        main.findViewById(R.id.bt_cancel).performClick();
        assertTrue(main.isFinishing());
    }
}
