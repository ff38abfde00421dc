/*
 * Checks the comparators AppManager sorts app lists with, and the system-app filter of
 * InstalledAppCache. The sort tests build many objects with few distinct keys, so ties are common.
 * They check that ties compare as 0 both ways and that the sorted list never rises. The package
 * test installs three packages into Robolectric's package manager and reads the query result under
 * two filter settings.
 */
package app.booster.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The orders the app lists sort by, and which apps the package cache leaves out. */
@RunWith(RobolectricTestRunner.class)
public class AppSortTest
{
    /** Many apps, most of equal size: the comparator keeps Java's contract, so the sort neither throws nor misorders. */
    @Test
    public void storageOrderSortsEqualSizesLargestFirst()
    {
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < 200; i++)
        {
            AppInfo app = new AppInfo();
            app.packageName = "p" + i;
            // (i * 7919) % 3 takes only 0, 1 or 2, so sizes are 0, 1024 or 2048 bytes; app 0 gives
            // 0 and app 3 gives 23757 % 3 = 0, the equal pair used below.
            app.storageSize = (i * 7919L) % 3 * 1024L;
            // 31 is odd, so this is i % 2: memory sizes alternate between 0 and 1.
            app.memorySize = (i * 31) % 2;
            apps.add(app);
        }
        AppInfo a = apps.get(0);
        AppInfo b = apps.get(3);
        assertEquals(a.storageSize, b.storageSize);
        // Equal sizes must compare as 0 in both orders; a tie answered differently each way would
        // break the comparator contract that Collections.sort relies on.
        assertEquals(0, AppManager.STORAGE_ORDER.compare(a, b));
        assertEquals(0, AppManager.STORAGE_ORDER.compare(b, a));

        Collections.sort(apps, AppManager.STORAGE_ORDER);
        for (int i = 1; i < apps.size(); i++)
        {
            // Each neighbouring pair is non-increasing, so the largest size comes first.
            assertTrue(apps.get(i - 1).storageSize >= apps.get(i).storageSize);
        }
        Collections.sort(apps, AppManager.MEMORY_ORDER);
        for (int i = 1; i < apps.size(); i++)
        {
            assertTrue(apps.get(i - 1).memorySize >= apps.get(i).memorySize);
        }
    }

    /** Hidden-notification records: newest first, equal times compare equal. */
    @Test
    public void scoreOrderPutsNewestFirst()
    {
        List<AppRecord> records = new ArrayList<>();
        for (int i = 0; i < 100; i++)
        {
            AppRecord r = new AppRecord();
            // Timestamps cycle 0, 1, 2, 3, with twenty-five records each; records 0 and 4 both
            // hold 0.
            r.setTimestamp(i % 4);
            records.add(r);
        }
        assertEquals(0, AppManager.SCORE_ORDER.compare(records.get(0), records.get(4)));
        Collections.sort(records, AppManager.SCORE_ORDER);
        // Newest first: a 3 heads the list and a 0 ends it at index 99.
        assertEquals(3L, records.get(0).getTimestamp());
        assertEquals(0L, records.get(99).getTimestamp());
    }

    /**
     * Registers a package with the given flags plus FLAG_INSTALLED, marked enabled, in
     * Robolectric's shadow package manager.
     */
    private static void install(Application app, String pkg, int flags)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** System apps are left out unless they were updated; the app itself is left out. */
    @Test
    public void packageQueryLeavesSystemAppsOut() throws Exception
    {
        // The private static singleton is cleared through reflection so that getInstance builds a
        // new cache.
        Field instance = InstalledAppCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a cache of an earlier test's application would not see these packages
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.user", 0);
        install(app, "com.example.system", ApplicationInfo.FLAG_SYSTEM);
        install(app, "com.example.updated", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);

        InstalledAppCache.PackageQuery query = new InstalledAppCache.PackageQuery();
        query.includeSystemApps = false;
        List<String> names = new ArrayList<>();
        for (InstalledApp info : InstalledAppCache.getInstance(app).queryPackages(query))
        {
            names.add(info.packageName);
        }
        // Names are sorted so the check does not depend on the order the cache returns.
        Collections.sort(names);
        // The plain system app is dropped; the updated system app and the user app stay.
        assertEquals(List.of("com.example.updated", "com.example.user"), names);

        // Turning off system updates as well drops the updated system app, leaving only the user
        // app.
        query.includeSystemUpdates = false;
        names.clear();
        for (InstalledApp info : InstalledAppCache.getInstance(app).queryPackages(query))
        {
            names.add(info.packageName);
        }
        assertEquals(List.of("com.example.user"), names);
    }
}
