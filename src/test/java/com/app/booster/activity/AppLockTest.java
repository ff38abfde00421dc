package com.app.booster.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.booster.R;
import com.app.booster.app.AppLifecycleManager;
import com.app.booster.module.locker.LockerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import app.booster.core.AppPreferences;
import app.booster.core.HomeFragment;
import app.booster.core.LockerState;
import app.booster.core.PreferenceStore;

import static com.app.booster.activity.ScreensSupport.app;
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
        installApp("com.example.chat", "Chat", new byte[]{1});
        installApp("com.example.bank", "Bank", new byte[]{2});
        installApp("com.example.game", "Game", new byte[]{3});
        PreferenceStore.getInstance().putStringSet2("whitelist", new HashSet<>(Arrays.asList("com.example.game")));
    }

    private static <T extends android.app.Activity> T start(Class<T> cls, Intent intent)
    {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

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
    public void aWrongOrEmptyCodeIsRefusedAndLeavingTheLockGoesHome() throws Exception
    {
        AppPreferences.getInstance().setStringFlag("2468");
        HomeFragment.needsLockVerify.set(true);
        JPLockVerifyActivity verify = Robolectric.buildActivity(JPLockVerifyActivity.class).setup().get();
        enter(verify, "1357");
        assertEquals(app().getString(R.string.lock_code_wrong), error(verify));
        enter(verify, "");
        assertEquals(app().getString(R.string.lock_code_empty), error(verify));
        assertFalse(verify.isFinishing());
        assertTrue(HomeFragment.needsLockVerify.get());
        assertNull(shadowOf(app()).getNextStartedActivity());

        AppPreferences.resetTime(app(), "com.example.chat");
        LockerService service = Robolectric.buildService(LockerService.class).create().get();
        service.show("com.example.chat");
        ActivityController<JPLockerAssistActivity> lock = Robolectric.buildActivity(JPLockerAssistActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        enter(lock.get(), "1357");
        assertFalse(lock.get().isFinishing());
        assertEquals(LockerState.SHOWN, service.getState());
        lock.get().onBackPressed();
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, AppPreferences.getLongValue(app(), "com.example.chat"));
        assertEquals(LockerState.HIDDEN, service.getState());
    }
}
