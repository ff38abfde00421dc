/*
 * Builds the main screen, presses back to show the exit dialog and taps its cancel button, then
 * builds the exit page from the intent the main screen started. The main looper is idled after
 * setup and after back so that posted work runs before the views are read.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.os.Looper;

import com.app.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.booster.core.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leaving from the exit dialog opens the exit page while exit ads are due; the app closes after it. */
@RunWith(RobolectricTestRunner.class)
public class JPExitActivityTest
{
    @Test
    public void exitDialogOpensExitPageAndTheAppCloses()
    {
        ActivityController<JPMainActivity> main = Robolectric.buildActivity(JPMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Here bt_cancel is the leaving button: it starts the exit page and finishes the main
        // screen.
        main.get().findViewById(R.id.bt_cancel).performClick();

        Intent exit = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(exit);
        assertEquals(JPExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(main.get().isFinishing());

        JPExitActivity page = Robolectric.buildActivity(JPExitActivity.class, exit).setup().get();
        // Setup alone raises the stored exit-ad count to 1.
        assertEquals(1, PreferenceStore.getInstance().getExitAdCount());
        shadowOf(Looper.getMainLooper()).idle(); // the exit ad does not fill
        // The page finishes with no further input once the unfilled ad's posted work has run.
        assertTrue(page.isFinishing());
    }
}
