/*
 * Builds the result page from an intent carrying download and upload values, their units and a
 * note, then checks the figures shown. Unlock is tapped twice. The first time, with the scene's
 * reward rule as configured, no page opens and a toast reports the failed video. The second time,
 * on a new page built after checkBattery is turned off, the details page opens and shows each
 * value joined with its unit, plus the note.
 */
package com.app.booster.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.booster.core.AdConfigRegistry;
import app.booster.core.SceneConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The check's result page shows download and upload; "unlock" opens the details page with the
 * same figures once the reward lock lets it (the reward video never fills). */
@RunWith(RobolectricTestRunner.class)
public class JPSecurityResultActivityTest
{
    private static String text(android.app.Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsTheFiguresAndUnlockOpensTheDetails()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Both units are MB/s and the note is loopback; the details page later joins each value
        // and its unit with a space, as in 12.5 MB/s.
        Intent intent = new Intent(app, JPSecurityResultActivity.class)
                .putExtra(JPSecurityResultActivity.EXTRA_DOWNLOAD_VALUE, "12.5")
                .putExtra(JPSecurityResultActivity.EXTRA_DOWNLOAD_UNIT_VALUE, "MB/s")
                .putExtra(JPSecurityResultActivity.EXTRA_UPLOAD_VALUE, "3.1")
                .putExtra(JPSecurityResultActivity.EXTRA_UPLOAD_UNIT_VALUE, "MB/s")
                .putExtra(JPSecurityResultActivity.EXTRA_DETAIL_NOTE, "loopback");
        JPSecurityResultActivity result = Robolectric.buildActivity(JPSecurityResultActivity.class, intent).setup().get();
        assertEquals("12.5", text(result, R.id.tv_download_value));
        assertEquals("MB/s", text(result, R.id.tv_download_unit_value));
        assertEquals("3.1", text(result, R.id.tv_upload_value));

        result.findViewById(R.id.tv_unlock).performClick();
        // idle lets the reward video's failed load run and post its toast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Started activities are read from the application's shadow, both here and below.
        assertNull("the reward video never fills: the details stay locked", shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.reward_video_load_error_str),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        SceneConfig.getSceneRule(AdConfigRegistry.AdPlacement.WIFI_RESULT_LEVEL).checkBattery = false; // the reward lock
        // A new result page is built after the rule changes, rather than reusing the first one.
        result = Robolectric.buildActivity(JPSecurityResultActivity.class, intent).setup().get();
        result.findViewById(R.id.tv_unlock).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(JPNetworkResultDetailInfoActivity.class.getName(), details.getComponent().getClassName());
        JPNetworkResultDetailInfoActivity page =
                Robolectric.buildActivity(JPNetworkResultDetailInfoActivity.class, details).setup().get();
        assertEquals("12.5 MB/s", text(page, R.id.tv_detail_download));
        assertEquals("3.1 MB/s", text(page, R.id.tv_detail_upload));
        assertEquals("loopback", text(page, R.id.tv_detail_note));
        // The intent carries no extra for this line, so the page shows network_detail_none.
        assertEquals(app.getString(R.string.network_detail_none), text(page, R.id.tv_detail_info));
    }
}
