/*
 * Robolectric tests of the main screen's first launch: a privacy dialog appears before any
 * permission request, agreeing stores the consent, requests the permissions with code 10001 and,
 * once granted, starts the boost page for result 101, while disagreeing finishes the screen
 * without consent. Each test waits for the background rules, resets the battery-tip flag, builds
 * the main screen and idles a second so the dialog is shown. privacyDialog() asserts the state
 * before any answer: dialog showing, no consent stored, no permission requested.
 */
package com.app.booster.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.booster.core.AppSettings;
import app.booster.core.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First run: the privacy consent comes first; only "agree" records it and goes on to the permission request, then
 * to the one-time launch boost.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunConsentTest
{
    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        // Same uncaught-exception handler as AppStartTest, since the same startups run here.
        AppStartTest.uncaughtExceptionsArePrinted();
    }

    private JPMainActivity main;

    @Before
    public void firstRun() throws Exception
    {
        AppStartTest.awaitStartups();
        AppSettings.setBatteryTipShown(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPMainActivity.class).setAction(Intent.ACTION_MAIN);
        main = Robolectric.buildActivity(JPMainActivity.class, intent).setup().get();
        // A second of main-looper time lets the first-run dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private AlertDialog privacyDialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        assertFalse(PreferenceStore.getInstance().isPrivacyAgreed());
        assertNull(shadowOf(main).getLastRequestedPermission());
        return (AlertDialog) dialog;
    }

    @Test
    public void agreeRecordsConsentAndRequestsThePermissions()
    {
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceStore.getInstance().isPrivacyAgreed());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(10001, request.requestCode);
        assertFalse(main.isFinishing());

        // granted: the one-time launch boost follows
        int[] granted = new int[request.requestedPermissions.length];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not answer permission requests, so the result is delivered by hand with
        // the same request code.
        main.onRequestPermissionsResult(10001, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult boost = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(JPMemBoostActivity.class.getName(), boost.intent.getComponent().getClassName());
        assertEquals(101, boost.requestCode);
        // The flag keeps the launch boost from starting again on later launches.
        assertTrue(PreferenceStore.getInstance().isLaunchBoostShown());
    }

    @Test
    public void disagreeClosesTheScreenWithoutConsent()
    {
        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceStore.getInstance().isPrivacyAgreed());
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(main.isFinishing());

        // the next launch asks again, and no launch step runs before the answer
        Dialog declined = ShadowDialog.getLatestDialog();
        // Rebuilding with the same intent stands for the next launch; without stored consent it
        // shows a new privacy dialog.
        main = Robolectric.buildActivity(JPMainActivity.class, main.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(declined, privacyDialog());
        // No screen is started while the consent is unanswered.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
