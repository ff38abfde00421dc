/*
 * Lays out a mounted emulated external storage holding an installed app's cache files, the files
 * of a package that is not installed, an APK and a large video. It then builds the clean screen
 * and pumps the main looper until the clean button is enabled. One test cleans every checked
 * category and checks the deleted folder, the freed size, the stored figures and a second scan run
 * straight through ScanManager. The other test unchecks the first list row and checks that nothing
 * is deleted. PreferenceStore is cleared before each test, so stored sizes start from zero.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.booster.core.BaseScanner;
import app.booster.core.JunkScanListener;
import app.booster.core.JunkType;
import app.booster.core.PreferenceStore;
import app.booster.core.ScanManager;
import app.booster.core.SizeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Junk clean from its intent: scan of files laid out in the emulated storage, clean of the checked categories, result. */
@RunWith(RobolectricTestRunner.class)
public class JPCleanActivityTest
{
    /**
     * External storage root, fetched anew in each setUp after the state has been set to mounted.
     */
    private File root;
    /**
     * The com.example.gone folder under Android/data, two parents up from c.bin; the clean is
     * expected to remove it whole.
     */
    private File leftover;

    @Before
    public void setUp() throws IOException
    {
        // The storage is marked mounted before anything below reads or writes it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceStore.getInstance().clear();
        root = Environment.getExternalStorageDirectory();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.kept";
        // Only com.example.kept is installed, so com.example.gone's folder is the leftover of an
        // app no longer installed, while com.example.kept's files count as app cache.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The sizes are chosen so each sum is distinct: the kept cache is 1000 + 500 = 1500 bytes
        // and the leftover is 2000, which gives 3500 found before the clean and 1500 still found
        // after it.
        write("Android/data/com.example.kept/cache/a.bin", 1000);
        write("Android/data/com.example.kept/cache/img/b.bin", 500);
        leftover = write("Android/data/com.example.gone/files/c.bin", 2000).getParentFile().getParentFile();
        write("Download/old.apk", 300);
        write("Movies/big.mp4", 4000);
    }

    /**
     * Writes a zero-filled file of the given size under root, creating its parent folders, and
     * returns it; an existing file is overwritten.
     */
    private File write(String path, int size) throws IOException
    {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Polls up to 800 times, 25 ms apart (about 20 seconds), and runs pending main-looper work on
     * each pass so that work the screen posts to the main thread gets done; the test fails on
     * timeout.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 800; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
            {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    private static String text(JPCleanActivity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The clean button becoming enabled is taken as the sign that the scan has finished and the
     * list is filled.
     */
    private JPCleanActivity scanned() throws InterruptedException
    {
        JPCleanActivity activity = Robolectric.buildActivity(JPCleanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JPCleanActivity.class)).setup().get();
        idleUntil(() -> activity.findViewById(R.id.btn_clean_now).isEnabled());
        return activity;
    }

    /**
     * The result container turning visible is taken as the end of the clean.
     */
    private static void cleanAndWait(JPCleanActivity activity) throws InterruptedException
    {
        activity.findViewById(R.id.btn_clean_now).performClick();
        idleUntil(() -> activity.findViewById(R.id.clean_result_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scanCleanAndResult() throws Exception
    {
        JPCleanActivity activity = scanned();

        // Found: the installed app's cache folder and the leftover folder of an app no longer installed. The APK
        // (hidden suffix) and the large file (hidden MediaStore volume and selection) are not found.
        ViewGroup list = activity.findViewById(R.id.clean_list);
        assertEquals(2, list.getChildCount());
        // The leftover row comes first and the app cache row second; the child indexes here, and
        // row 0 unchecked in keptCategoryIsNotDeleted, depend on this order.
        assertEquals(activity.getString(R.string.clean_type_uninstalled_app),
                ((TextView) list.getChildAt(0).findViewById(R.id.clean_item_title)).getText().toString());
        assertEquals(activity.getString(R.string.clean_type_app_cache),
                ((TextView) list.getChildAt(1).findViewById(R.id.clean_item_title)).getText().toString());
        // 3500 is the 2000 of leftover plus the 1000 + 500 of cache.
        assertEquals(activity.getString(R.string.clean_found_size, SizeFormatter.formatSize(3500)),
                text(activity, R.id.clean_size));

        cleanAndWait(activity);

        // The leftovers are deleted.
        assertFalse(leftover.exists());
        // Only the 2000 leftover bytes are reported freed and stored; the 1500-byte cache is still
        // found by the second scan below.
        assertEquals(activity.getString(R.string.clean_freed_size, SizeFormatter.formatSize(2000)),
                text(activity, R.id.clean_size));
        assertEquals(2000, PreferenceStore.getInstance().getCleanedSize());
        assertTrue(PreferenceStore.getInstance().isJunkCleaned());

        // A second scan finds less.
        long[] total = new long[1];
        CountDownLatch done = new CountDownLatch(1);
        BaseScanner[] scanner = new BaseScanner[1];
        // scanner[0] is assigned only when startScan returns, so onScanFinished, which may run
        // first on another thread, spins with Thread.yield until the field is set before reading
        // the result.
        scanner[0] = ScanManager.getInstance().startScan(new JunkScanListener()
        {
            @Override
            public void onScanStarted()
            {
            }

            @Override
            public void onScanCancelled()
            {
            }

            @Override
            public void onScanFinished()
            {
                while (scanner[0] == null)
                {
                    Thread.yield();
                }
                total[0] = scanner[0].getScanResult().getTotalSize();
                done.countDown();
            }

            @Override
            public void onTypeScanned(JunkType type, long size)
            {
            }

            @Override
            public void onPathScanned(String path, int progress, long size)
            {
            }
        }, false, false);
        // Waits at most 20 seconds for onScanFinished to count the latch down.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // 1500 is the kept app's cache (1000 + 500), which remains after the leftover folder was
        // deleted.
        assertEquals(1500, total[0]);
    }

    @Test
    public void keptCategoryIsNotDeleted() throws Exception
    {
        JPCleanActivity activity = scanned();
        // Row 0 is the leftover category, the one the first test saw deleted; unchecking it leaves
        // nothing the clean would remove.
        ViewGroup list = activity.findViewById(R.id.clean_list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.clean_item_check)).performClick();

        cleanAndWait(activity);

        // Both the folder and its file survive, and the freed size and the stored cleaned size
        // stay at 0.
        assertTrue(leftover.exists());
        assertTrue(new File(leftover, "files/c.bin").exists());
        assertEquals(activity.getString(R.string.clean_freed_size, SizeFormatter.formatSize(0)),
                text(activity, R.id.clean_size));
        assertEquals(0, PreferenceStore.getInstance().getCleanedSize());
    }
}
