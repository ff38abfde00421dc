/*
 * Robolectric tests of the antivirus flow: before each test three apps are installed, the scan
 * engine is given package names or certificate digests to match, the scan page is run to its end,
 * and the risk or result page it opens is then checked. The scan helper asserts that the scan
 * finished and stored today's scan time, then hands back the next started activity. The
 * AntivirusPrefs singleton (risk count, scan time) and the shadow application's queue of started
 * activities are shared across steps, so tests clear that queue before a click whose launch they
 * check.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.antivirus.engine.VirusScanEngine;
import com.app.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.booster.core.AntivirusItem;
import app.booster.core.AntivirusPrefs;
import app.booster.core.DateUtils;
import app.booster.core.Digests;

import static com.app.booster.activity.ScreensSupport.app;
import static com.app.booster.activity.ScreensSupport.idle;
import static com.app.booster.activity.ScreensSupport.installApp;
import static com.app.booster.activity.ScreensSupport.openMainScreen;
import static com.app.booster.activity.ScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntivirusTest
{
    /**
     * Passed for whichever signature list a test leaves empty: the first list holds package names,
     * the second certificate digests.
     */
    private final List<String> none = Collections.emptyList();

    @Before
    public void apps() throws Exception
    {
        // Each app gets a distinct one-byte signature; the digest test rebuilds Game's signature
        // from byte 3 to match it.
        installApp("com.example.chat", "Chat", new byte[]{1});
        installApp("com.example.bank", "Bank", new byte[]{2});
        installApp("com.example.game", "Game", new byte[]{3});
    }

    /** Runs the scan page to its end; returns the page it opens. */
    private static Intent scan(Intent start)
    {
        // Precondition: the intent must open the scan page, so a tile that opened some other
        // screen fails here with both class names.
        assertEquals(JPScanAntivirusActivity.class.getName(), start.getComponent().getClassName());
        JPScanAntivirusActivity scan = Robolectric.buildActivity(JPScanAntivirusActivity.class, start).setup().get();
        idle(2000);
        assertTrue(scan.isFinishing());
        // The stored scan time must fall on today; the default 0 would fail, which shows this scan
        // wrote it.
        assertTrue(DateUtils.isSameDay(AntivirusPrefs.getInstance().getLong(AntivirusPrefs.KEY_SCAN_TIME, 0),
                System.currentTimeMillis()));
        // This is the risk page when something matched and the result page otherwise; it is null
        // if the scan started nothing.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static int riskCount()
    {
        // The default -1 tells "never written" apart from a stored zero risks.
        return AntivirusPrefs.getInstance().getInt(AntivirusPrefs.KEY_RISK_COUNT, -1);
    }

    @Test
    public void theTileScansFlagsTheListedAppAndItsUninstallClearsTheBadge() throws Exception
    {
        // Bank's package name is on the list, so exactly one app is flagged, at virus level.
        VirusScanEngine.setSignatures(Collections.singletonList("com.example.bank"), none);
        JPMainActivity main = openMainScreen();
        Intent risks = scan(tap(main, R.id.ll_virus_kill));
        assertEquals(JPScanAntivirusRiskActivity.class.getName(), risks.getComponent().getClassName());
        assertEquals(1, riskCount());
        // The main screen's badge follows the stored count: visible at 1 here, gone at 0 below.
        assertEquals(View.VISIBLE, main.findViewById(R.id.virus_badge).getVisibility());

        ActivityController<JPScanAntivirusRiskActivity> page =
                Robolectric.buildActivity(JPScanAntivirusRiskActivity.class, risks).setup();
        ListView rows = page.get().findViewById(R.id.lv_page);
        assertEquals(1, rows.getCount());
        AppCheckAdapter.Row row = (AppCheckAdapter.Row) rows.getAdapter().getItem(0);
        assertEquals("Bank", row.label);
        assertEquals(app().getString(R.string.av_level_virus), row.desc);

        // Emptied so the next started activity is the one the uninstall button launches.
        shadowOf(app()).clearNextStartedActivities();
        page.get().findViewById(R.id.btn_page_main).performClick();
        Intent uninstall = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.bank", uninstall.getDataString());
        // The button starts exactly one activity, the system delete request for the flagged
        // package.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The shadow package manager drops Bank as the system would after the uninstall; pause and
        // resume then bring the risk page back, as when the delete dialog closes.
        shadowOf(app().getPackageManager()).removePackage("com.example.bank");
        page.pause().resume();
        idle(0);
        assertEquals(0, riskCount());
        assertEquals(View.GONE, main.findViewById(R.id.virus_badge).getVisibility());
        // With no risk left, the page finishes and opens the result, which reports one handled
        // app.
        assertTrue(page.get().isFinishing());
        Intent result = shadowOf(app()).getNextStartedActivity();
        JPAntivirusResultActivity done = Robolectric.buildActivity(JPAntivirusResultActivity.class, result).setup().get();
        assertEquals(app().getString(R.string.av_result_handled, 1),
                ((TextView) done.findViewById(R.id.tv_page_info)).getText().toString());
    }

    @Test
    public void withNoMatchTheScanEndsOnTheSafeResult() throws Exception
    {
        // Both lists empty: nothing can match, so the scan goes straight to the result page.
        VirusScanEngine.setSignatures(none, none);
        Intent result = scan(new Intent(app(), JPScanAntivirusActivity.class));
        assertEquals(JPAntivirusResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, riskCount());
        JPAntivirusResultActivity done = Robolectric.buildActivity(JPAntivirusResultActivity.class, result).setup().get();
        assertEquals(app().getString(R.string.av_result_safe),
                ((TextView) done.findViewById(R.id.tv_page_title)).getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.tv_page_info).getVisibility());
    }

    @Test
    public void aCertificateDigestMatchIsAWarningThatOnlyTheCheckedActionsTouch() throws Exception
    {
        // Game was installed with signature bytes {3}, so this digest of its chars string matches
        // only Game.
        String digest = Digests.stringDigest(new Signature(new byte[]{3}).toCharsString());
        VirusScanEngine.setSignatures(none, Collections.singletonList(digest));
        Intent risks = scan(new Intent(app(), JPScanAntivirusActivity.class));
        // A digest match goes into the warning extra as an ArrayList of items, not into the virus
        // list.
        @SuppressWarnings("unchecked")
        ArrayList<AntivirusItem> warnings = (ArrayList<AntivirusItem>) risks.getSerializableExtra(
                JPScanAntivirusRiskActivity.EXTRA_WARNING_APPS);
        assertEquals("com.example.game", warnings.get(0).packageName);

        JPScanAntivirusRiskActivity page = Robolectric.buildActivity(JPScanAntivirusRiskActivity.class, risks).setup().get();
        ListView rows = page.findViewById(R.id.lv_page);
        assertEquals(app().getString(R.string.av_level_warning), ((AppCheckAdapter.Row) rows.getAdapter().getItem(0)).desc);
        shadowOf(app()).clearNextStartedActivities();
        // One item click leaves the row in a state where neither button starts anything or changes
        // the count; the second click below restores it, and then the second button handles the
        // warning.
        shadowOf(rows).performItemClick(0);
        page.findViewById(R.id.btn_page_main).performClick();
        page.findViewById(R.id.btn_page_second).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(1, riskCount());

        shadowOf(rows).performItemClick(0);
        page.findViewById(R.id.btn_page_second).performClick();
        // Handling the only warning drops the count from 1 to 0 and opens the result page.
        assertEquals(0, riskCount());
        assertEquals(JPAntivirusResultActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
