/*
 * Runs the junk scan through ScanManager on files written under Android/data on the shadow
 * external storage, and checks the listener's callbacks and the scan result. Listener counts
 * callbacks and opens its latch on finish or cancel. From its first path-progress callback it can
 * also cancel the scan or add a second listener. scan stores the returned JunkScanner in the
 * listener and waits up to 20 s for the latch.
 */
package app.booster.core;

import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The junk scan as the home header runs it: ScanManager.startScan(listener, false, false) and the scan total. */
@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest
{
    private File data;

    @Before
    public void setUp()
    {
        // Mounts the shadow external storage before any file is written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        data = new File(Environment.getExternalStorageDirectory(), "Android/data");
    }

    static void write(File file, int size) throws IOException
    {
        // Creates the package folders on the way to the file. The written bytes are all zero; only
        // the size matters.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(new byte[size]);
        }
    }

    static void install(String packageName)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Counts what a scan tells its listener; the latch opens when it finishes or is cancelled. */
    static class Listener implements JunkScanListener
    {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger started = new AtomicInteger();
        final AtomicInteger finished = new AtomicInteger();
        final AtomicInteger cancelled = new AtomicInteger();
        /**
         * Set by scan only after startScan returns, while callbacks may already be running on
         * another thread, hence volatile and the yield loops below.
         */
        volatile JunkScanner scanner;
        volatile boolean cancelOnProgress;
        volatile Listener joinOnProgress;

        @Override
        public void onScanStarted()
        {
            started.incrementAndGet();
        }

        @Override
        public void onScanCancelled()
        {
            cancelled.incrementAndGet();
            done.countDown();
        }

        @Override
        public void onScanFinished()
        {
            finished.incrementAndGet();
            done.countDown();
        }

        @Override
        public void onTypeScanned(JunkType type, long size)
        {
        }

        @Override
        public void onPathScanned(String path, int progress, long size)
        {
            // The flag is cleared first so only one progress callback cancels, though later ones
            // may still arrive.
            if (cancelOnProgress)
            {
                cancelOnProgress = false;
                while (scanner == null)
                {
                    Thread.yield();
                }
                scanner.cancelScan(true);
            }
            // Reads the field once so the check and the use see the same listener, then clears it
            // so the second listener is added only once.
            Listener joining = joinOnProgress;
            if (joining != null)
            {
                joinOnProgress = null;
                while (scanner == null)
                {
                    Thread.yield();
                }
                scanner.addListener(joining);
            }
        }
    }

    private JunkScanner scan(Listener listener) throws InterruptedException
    {
        listener.scanner = (JunkScanner) ScanManager.getInstance().startScan(listener, false, false);
        assertTrue(listener.done.await(20, TimeUnit.SECONDS));
        return listener.scanner;
    }

    @Test
    public void homeHeaderTotalIsTheSizeOfTheFoundJunk() throws Exception
    {
        // Only com.example.kept is installed. Its cache file counts as app cache and its files
        // folder is kept, while the uninstalled com.example.gone counts whole: 1000 + 2000 = 3000,
        // with the 500-byte file left out.
        install("com.example.kept");
        write(new File(data, "com.example.kept/cache/a.bin"), 1000);
        write(new File(data, "com.example.kept/files/keep.bin"), 500);
        write(new File(data, "com.example.gone/files/b.bin"), 2000);

        Listener listener = new Listener();
        JunkScanner scanner = scan(listener);

        assertEquals(1, listener.started.get());
        assertEquals(1, listener.finished.get());
        assertEquals(3000, scanner.getScanResult().getTotalSize());
        assertEquals(1000, scanner.getScanResult().get(JunkType.APP_CACHE).get(0).size);
        assertEquals("com.example.gone", scanner.getScanResult().get(JunkType.UNINSTALLED_APP).get(0).packageName);
    }

    @Test
    public void emptyStorageScansToZero() throws Exception
    {
        Listener listener = new Listener();
        JunkScanner scanner = scan(listener);

        assertEquals(1, listener.finished.get());
        assertEquals(0, scanner.getScanResult().getTotalSize());
    }

    @Test
    public void cancelStopsTheScan() throws Exception
    {
        // A hundred uninstalled-app folders give the scan enough paths for the first progress
        // callback to cancel it before it ends.
        for (int i = 0; i < 100; i++)
        {
            write(new File(data, "com.example.gone" + i + "/files/b.bin"), 10);
        }
        Listener listener = new Listener();
        listener.cancelOnProgress = true;
        JunkScanner scanner = scan(listener);
        // Gives a late onScanFinished time to arrive, so the finished count of 0 is not read too
        // early.
        Thread.sleep(500);

        assertEquals(1, listener.cancelled.get());
        assertEquals(0, listener.finished.get());
        // Fewer than 100 found folders shows the scan stopped partway.
        assertTrue(scanner.getScanResult().get(JunkType.UNINSTALLED_APP).size() < 100);
    }

    @Test
    public void listenerAddedDuringTheScanJoinsIt() throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            write(new File(data, "com.example.gone" + i + "/files/b.bin"), 10);
        }
        Listener listener = new Listener();
        Listener second = new Listener();
        listener.joinOnProgress = second;
        JunkScanner scanner = scan(listener);
        assertTrue(second.done.await(20, TimeUnit.SECONDS));
        Thread.sleep(500);

        assertEquals(1, listener.started.get());
        assertEquals(1, listener.finished.get());
        assertEquals(1, second.finished.get());
        // 100 folders of 10 bytes each give 1000. Joining mid-scan neither restarts nor doubles
        // the scan, and each listener hears one finish.
        assertEquals(1000, scanner.getScanResult().getTotalSize());
    }
}
