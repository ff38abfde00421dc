/*
 * Keeps a per-package allow or block status in memory, mirrored into a SQLite table, and builds
 * lists of running and installed apps with labels, icons, memory and storage figures. A single
 * instance loads the whole status table when first created. getStatus, putStatus and removeStatus
 * then read and write that map, and writes and removals also reach the database and the registered
 * listeners. collectRunningApps walks running processes and then started services, merging both
 * into one RunningApp per package through the caller's map. Static helpers cache the default,
 * resolved and matching packages, and loadRunningProcessList picks one of three data sources by
 * SDK level and fills a shared static cache.
 */
package app.booster.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.bean.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppManager {

    /**
     * Byte-unit multipliers in powers of 1024, used as thresholds and divisors by formatSize.
     * UNIT_MB is 1,048,576 and UNIT_GB is 1,073,741,824, both well inside long range.
     */
    public static final long UNIT_BYTE = 1L;
    public static final long UNIT_KB = 1024L;
    public static final long UNIT_MB = UNIT_KB * UNIT_KB;
    public static final long UNIT_GB = UNIT_KB * UNIT_MB;
    /**
     * Status values kept in packageStatuses. STATUS_ALLOWED keeps a package out of
     * collectRunningApps when statusFlag is 1. putStatusFor stores STATUS_BLOCKED for checked
     * apps. getStatus returns STATUS_UNSET for a package with no entry.
     */
    public static final int STATUS_ALLOWED = 1;
    public static final int STATUS_BLOCKED = -1;
    public static final int STATUS_UNSET = 0;
    /**
     * These share values with the constants above: STATUS_UNKNOWN equals STATUS_UNSET and
     * STATUS_FORCED equals STATUS_ALLOWED, so a comparison against either name of a pair behaves
     * the same.
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_FORCED = 1;
    private static final boolean DEBUG_LOGGING = false;
    /**
     * Cache lifetimes compared against SystemClock.elapsedRealtime. getDefaultPackage refetches
     * after 30,000 ms and getResolvedPackage after 300,000 ms, which is five minutes.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30000;
    private static final int RESOLVE_TTL_MS = 300000;
    private static final String ENABLED_COMPONENTS_KEY =
            StringLookup.decode("");
    public static final String PREFIX_LIST_FILE =
            StringLookup.decode("");
    public static final String EXACT_LIST_FILE =
            StringLookup.decode("");
    private static final String TAG =
            AppManager.class.getSimpleName();
    /**
     * Static cache filled by loadRunningProcessList. getCachedApps returns it directly while it is
     * non-empty. loadRunningProcessList returns this same list object, so anyone holding that
     * result sees every later refresh.
     */
    private static final List<AppInfo> cachedApps = new ArrayList<>();
    /**
     * Shared sort orders. LABEL_ORDER uses locale collation. The other four comparators put the
     * largest memory, highest score, newest install or largest storage first.
     */
    public static final Comparator<AppInfo> LABEL_ORDER =
            new LabelComparator();
    public static final Comparator<AppInfo> MEMORY_ORDER =
            new MemoryComparator();
    public static final Comparator<AppRecord> SCORE_ORDER =
            new ScoreComparator();
    public static final Comparator<AppInfo> INSTALL_TIME_ORDER =
            new InstallTimeComparator();
    public static final Comparator<AppInfo> STORAGE_ORDER =
            new StorageComparator();
    /**
     * Entries checked by matchesBuiltinPrefix. A match makes shouldScanPackage reject the package,
     * so it never enters the running-app lists or gets a status from populateStatuses.
     */
    private static final String[] BUILTIN_PREFIXES = new String[]{
        StringLookup.decode(""),
        StringLookup.decode(""),
        StringLookup.decode(""),
        StringLookup.decode(""),
        StringLookup.decode(""),
        StringLookup.decode(""),
        StringLookup.decode(""),
        StringLookup.decode(""),
        StringLookup.decode("")
    };
    /**
     * Loaded from assets by loadPrefixList and loadExactList. Until those run, both arrays are
     * empty, so isWhitelisted, isExactListed and computeStatus find no match in them.
     */
    private static String[] prefixList = new String[0];
    private static String[] exactList = new String[0];
    private static AppManager instance;
    /**
     * Results of getDefaultPackage and getResolvedPackage, each with the elapsedRealtime of its
     * last fetch. A zero timestamp makes the first call refetch once device uptime passes the TTL.
     */
    private static String defaultPackage = null;
    private static long defaultPackageTime = 0L;
    private static String resolvedPackage = null;
    private static long resolvedPackageTime = 0L;
    /**
     * Sorted package names that getMatchingPackages fills lazily and clearMatchingPackages
     * empties. It is read and written under the AppManager class lock.
     */
    private static ArrayList<String> matchingPackages = new ArrayList<>();
    /**
     * In-memory copy of the status table, keyed by package name. Code that reads or writes it
     * locks on the map itself; getStatusMap hands out the raw map.
     */
    private final StatusDbHelper dbHelper;
    private final HashMap<String, Integer> packageStatuses =
            new HashMap<>();
    /**
     * Listeners for status removal and change. Guarded by its own lock, separate from the status
     * map's lock.
     */
    private final ArrayList<PackageStatusListener> listeners =
            new ArrayList<>();

    /**
     * Copies every row of the status table into packageStatuses. The helper is built on the
     * application context, so it does not keep the caller's Activity. getInstance runs this only
     * once, on the first call.
     */
    private AppManager(Context context) {
        dbHelper = new StatusDbHelper(context.getApplicationContext());
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = writableDatabase.query(StatusDbHelper.TABLE,
                new String[]{StatusDbHelper.COLUMN_PACKAGE,
                    StatusDbHelper.COLUMN_STATUS}, null, null, null, null, null);
        // Column 0 is the package and column 1 the status, in projection order. If a package had
        // two rows, the later row would overwrite the earlier one in the map.
        while (cursor.moveToNext()) {
            packageStatuses.put(cursor.getString(0), cursor.getInt(1));
        }
        cursor.close();
        writableDatabase.close();
    }

    /**
     * Calls the general scan with statusFlag 1, so allowed packages are skipped and only checked
     * apps are returned.
     */
    public static List<RunningApp> listRunningApps(Context context, ActivityManager activityManager, HashMap<String, RunningApp> appsByPackage, boolean fetchInfo, boolean includeSystem, ScanTask<Void, RunningApp, Void> scanTask) {
        return collectRunningApps(context, activityManager, appsByPackage, fetchInfo, includeSystem, scanTask, 1);
    }

    /**
     * appsByPackage is both input and output. An entry already in it is reused without rebinding
     * or reapplying status, and each accepted process or service adds its pid to it. A package
     * with three processes therefore ends up as one RunningApp with three pids. With statusFlag 1,
     * allowed packages and unchecked apps are left out of the result. With 0, both are kept. When
     * includeSystem is true, protected apps are unchecked. Processes are handled first, then
     * started services.
     */
    public static List<RunningApp> collectRunningApps(Context context, ActivityManager activityManager, HashMap<String, RunningApp> appsByPackage, boolean fetchInfo, boolean includeSystem, ScanTask<Void, RunningApp, Void> scanTask, int statusFlag) {
        SystemClock.elapsedRealtime();
        ArrayList<RunningApp> apps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return apps;
        }
        // The total counts processes only. Services also publish, so the progress receiver can get
        // more publish calls than this total.
        if (scanTask != null) {
            scanTask.onTotalCount(runningAppProcesses.size());
        }
        // The service query is capped at 100 entries.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(100);
        AppManager appManager = getInstance(context);
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            String processPackageName = getProcessPackageName(runningAppProcessInfo);
            // Excluded packages are skipped without a publish, unlike packages that
            // shouldScanPackage rejects just below.
            if (ExcludeList.getInstance(context).contains(processPackageName)) {
                continue;
            }
            RunningApp runningApp = appsByPackage.get(processPackageName);
            if (runningApp == null) {
                // Rejects uids below the application range, built-in prefixes and the reserved
                // package. The empty publish still advances progress by one step for this process.
                if (!shouldScanPackage(processPackageName, runningAppProcessInfo.uid)) {
                    if (scanTask != null) {
                        scanTask.publish(new RunningApp[0]);
                    }
                    continue;
                }
                runningApp = new RunningApp();
                // With fetchInfo, the entry binds to the cached installed-app record. Otherwise it
                // binds by name and takes its usage time from UsageTimes.
                if (fetchInfo) {
                    runningApp.bindProcess(InstalledAppCache2.getApp(processPackageName), runningAppProcessInfo);
                } else {
                    runningApp.bindProcessByName(processPackageName, runningAppProcessInfo);
                    runningApp.usageTime = UsageTimes.getUsageTime(context, processPackageName);
                }
                // Status is applied first so that the reserved-package and protection overrides
                // below take precedence over it.
                runningApp.applyStatus(appManager);
                if (ActionConstants.RESERVED_PACKAGE.equals(processPackageName)) {
                    runningApp.checked = false;
                    runningApp.locked = true;
                    runningApp.ignored = true;
                }
                // isProtected covers the default and resolved packages, system apps and the
                // matching-package list. Such apps stay in the results but come out unchecked.
                if (includeSystem && runningApp.checked && isProtected(runningApp)) {
                    runningApp.checked = false;
                }
            }
            // This runs on every pass, including for entries reused from appsByPackage. An app
            // marked allowed since the caller's last scan drops out when statusFlag is 1. The
            // continue comes before addPid, so its pid is not recorded.
            if (appManager.getStatus(processPackageName) == STATUS_ALLOWED && statusFlag == 1) {
                continue;
            }
            // The pid is added and the entry stored back. uid is overwritten by each later process
            // of the same package.
            runningApp.addPid(runningAppProcessInfo.pid);
            appsByPackage.put(processPackageName, runningApp);
            runningApp.uid = runningAppProcessInfo.uid;
            // With fetchInfo, entries that fail isValid keep their pid in appsByPackage but are
            // neither published nor returned.
            if (fetchInfo && !runningApp.isValid()) {
                continue;
            }
            if (scanTask != null) {
                scanTask.publish(new RunningApp[]{runningApp});
            }
            // addRunningApp checks contains first, so a package reached through both a process and
            // a service is listed once.
            addRunningApp(runningApp, apps, statusFlag);
        }
        if (runningServices != null) {
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                // Only started services that are not currently restarting take part.
                if (!runningServiceInfo.started || runningServiceInfo.restarting > 0) {
                    continue;
                }
                String packageName = runningServiceInfo.service.getPackageName();
                if (ExcludeList.getInstance(context).contains(packageName)) {
                    continue;
                }
                RunningApp runningApp = appsByPackage.get(packageName);
                if (runningApp == null) {
                    // Rejected services are skipped without an empty publish, unlike rejected
                    // processes above.
                    if (!shouldScanPackage(packageName, runningServiceInfo.uid)) {
                        continue;
                    }
                    runningApp = new RunningApp();
                    if (fetchInfo) {
                        runningApp.bindService(InstalledAppCache2.getApp(packageName), runningServiceInfo);
                    } else {
                        runningApp.bindServiceByName(packageName, runningServiceInfo);
                        runningApp.usageTime = UsageTimes.getUsageTime(context, packageName);
                    }
                    runningApp.applyStatus(appManager);
                    if (includeSystem && runningApp.checked && isProtected(runningApp)) {
                        runningApp.checked = false;
                    }
                }
                // Same allowed-package skip as for processes, again ahead of recording the pid.
                if (appManager.getStatus(packageName) == STATUS_ALLOWED && statusFlag == 1) {
                    continue;
                }
                runningApp.addPid(runningServiceInfo.pid);
                runningApp.uid = runningServiceInfo.uid;
                appsByPackage.put(packageName, runningApp);
                if (fetchInfo && !runningApp.isValid()) {
                    continue;
                }
                if (scanTask != null) {
                    scanTask.publish(new RunningApp[]{runningApp});
                }
                addRunningApp(runningApp, apps, statusFlag);
            }
        }
        return apps;
    }

    /**
     * Floating-point division, for example ratio(1536, UNIT_KB) gives 1.5.
     */
    public static double ratio(long value, long unit) {
        return ((double) value) / unit;
    }

    /**
     * setTaskDescription exists from Lollipop. On older versions this does nothing. The
     * description uses an empty label, the drawable resource decoded as the icon, and color 0.
     */
    public static void applyTaskDescription(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.setTaskDescription(new ActivityManager.TaskDescription("", BitmapFactory.decodeResource(activity.getResources(), R.drawable.adtopicon), 0));
        }
    }

    /**
     * An entry matches when it equals the package, or when it ends with the marker string and the
     * package starts with it. The first hit returns true.
     */
    public static boolean matchesPrefixList(String packageName) {
        for (String entry : prefixList) {
            if (packageName.equals(entry) || (entry.endsWith(StringLookup.decode("")) && packageName.startsWith(entry))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call may refresh the default and resolved package caches and fill the matching-package
     * list.
     */
    public static boolean isProtected(RunningApp runningApp) {
        return runningApp.packageName.equals(getDefaultPackage()) || runningApp.packageName.equals(getResolvedPackage()) || runningApp.system || getMatchingPackages().contains(runningApp.packageName);
    }

    /**
     * Same check as isProtected without the system flag and the matching-package list.
     */
    public static boolean isDefaultOrResolved(String packageName) {
        return packageName.equals(getDefaultPackage()) || packageName.equals(getResolvedPackage());
    }

    /**
     * Exact membership by linear scan. A null package gives false.
     */
    public static boolean isExactListed(String packageName) {
        if (packageName == null) {
            return false;
        }
        for (String entry : exactList) {
            if (packageName.equals(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a secure setting holding component names joined by a delimiter. It reports whether any
     * of them belongs to this app's package. Entries that fail to unflatten give null and are
     * skipped. An empty or missing setting gives false.
     */
    public static boolean isComponentEnabled(Context context) {
        String packageName = context.getPackageName();
        String string = Settings.Secure.getString(context.getContentResolver(), ENABLED_COMPONENTS_KEY);
        if (!TextUtils.isEmpty(string)) {
            for (String flattened : string.split(StringLookup.decode(""))) {
                ComponentName componentName = ComponentName.unflattenFromString(flattened);
                if (componentName != null && TextUtils.equals(packageName, componentName.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same equal-or-marked-prefix rule as matchesPrefixList, applied to the built-in array.
     */
    public static boolean matchesBuiltinPrefix(String packageName) {
        for (String entry : BUILTIN_PREFIXES) {
            if (packageName.equals(entry) || (entry.endsWith(StringLookup.decode("")) && packageName.startsWith(entry))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same equal-or-marked-prefix rule over prefixList as matchesPrefixList.
     */
    public static boolean matchesPrefixListWithFlag(String packageName, boolean flag) {
        for (String entry : prefixList) {
            if (packageName.equals(entry) || (entry.endsWith(StringLookup.decode("")) && packageName.startsWith(entry))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in a fixed order: stored status, exclude list, exact list, first exact entry,
     * then prefix list. The first hit returns true. It uses the application singleton, so it needs
     * no context argument, and it creates the AppManager instance if none exists yet.
     */
    public static boolean isWhitelisted(String packageName) {
        Log.d(TAG, StringLookup.decode("") + packageName);
        if (getInstance(BoostApplication.getInstance()).getStatus(packageName) == STATUS_ALLOWED) {
            return true;
        }
        if (ExcludeList.getInstance(BoostApplication.getInstance()).contains(packageName)) {
            return true;
        }
        if (isExactListed(packageName)) {
            return true;
        }
        if (isPrimaryExact(packageName)) {
            return true;
        }
        if (matchesPrefixList(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the exact list is loaded and its first entry equals the package. An empty
     * list gives false without indexing.
     */
    public static boolean isPrimaryExact(String packageName) {
        String[] entries = exactList;
        return entries.length > 0 && packageName.equals(entries[0]);
    }

    /**
     * Loads once. While the array is non-empty, later calls return early. If the asset yields an
     * empty array, the next call tries to load it again.
     */
    public static void loadPrefixList(Context context) {
        if (prefixList.length > 0) {
            return;
        }
        prefixList = AssetLists.load(context, PREFIX_LIST_FILE);
    }

    /**
     * Same load-once rule as loadPrefixList, for the exact list.
     */
    public static void loadExactList(Context context) {
        if (exactList.length > 0) {
            return;
        }
        exactList = AssetLists.load(context, EXACT_LIST_FILE);
    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    public static void ensureDirectory(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Calls each listener while holding the listener lock. A listener must not add or remove
     * listeners from inside onChanged, because the list is being iterated directly.
     */
    private void dispatchChanged(String packageName) {
        synchronized (listeners) {
            Iterator<PackageStatusListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onChanged(packageName);
            }
        }
    }

    /**
     * Converts using the display density. For example, at density 2.0, 8 dp gives 16 px after
     * rounding.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * String.format without a Locale argument formats in the default locale, so the decimal
     * separator follows the device setting.
     */
    public static String formatDecimal(double value) {
        return String.format(StringLookup.decode(""), Double.valueOf(value));
    }

    /**
     * Does nothing until getInstance has created the instance. Listeners can only be registered on
     * that instance anyway.
     */
    public static void notifyPackageChanged(String packageName) {
        AppManager appManager = instance;
        if (appManager != null) {
            appManager.dispatchChanged(packageName);
        }
    }

    /**
     * FIRST_APPLICATION_UID is 10000, so system uids such as 1000 are rejected before any name
     * check.
     */
    public static boolean shouldScanPackage(String packageName, int uid) {
        if (uid < android.os.Process.FIRST_APPLICATION_UID) {
            return false;
        }
        if (matchesBuiltinPrefix(packageName)) {
            return false;
        }
        return !ActionConstants.RESERVED_PACKAGE.equals(packageName);
    }

    /**
     * A stored status is returned unchanged. When none is stored, the exact list and the resolved
     * and default packages default to allowed, and every other package defaults to blocked.
     */
    private int computeStatus(InstalledPackage app) {
        String packageName = app.packageName;
        int status = getStatus(packageName);
        if (status == STATUS_UNSET) {
            if (isExactListed(packageName) || packageName.equals(getResolvedPackage()) || packageName.equals(getDefaultPackage())) {
                return STATUS_ALLOWED;
            }
            return STATUS_BLOCKED;
        }
        return status;
    }

    /**
     * Below O the method returns true without any check. From O on, it reads the app-op mode for
     * this uid and package.
     */
    public static boolean canQueryStorageStats(Context context) {
        int mode;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringLookup.decode(""));
        mode = appOpsManager.checkOpNoThrow(StringLookup.decode(""), android.os.Process.myUid(),
                context.getPackageName());
        // MODE_DEFAULT leaves the op to the permission check
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(StringLookup.decode("")) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * A static synchronized method already holds the class monitor, so the inner block just
     * re-enters it. After clearing, the next getMatchingPackages call runs the query again.
     */
    public static synchronized void clearMatchingPackages() {
        synchronized (AppManager.class) {
            matchingPackages.clear();
        }
    }

    /**
     * A BitmapDrawable gives back its own bitmap. A PictureDrawable is drawn at its intrinsic
     * size. Any other drawable is drawn into a bitmap at least 1×1. For example, a drawable
     * reporting -1 for both sizes is rendered 1×1 instead of failing createBitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof PictureDrawable) {
            PictureDrawable pictureDrawable = (PictureDrawable) drawable;
            Bitmap createBitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(createBitmap).drawPicture(pictureDrawable.getPicture());
            return createBitmap;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        if (intrinsicWidth <= 0) {
            intrinsicWidth = 1;
        }
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicHeight <= 0) {
            intrinsicHeight = 1;
        }
        Bitmap createBitmap2 = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap2);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap2;
    }

    /**
     * Below 1024 the raw count is printed with a byte suffix. Otherwise the largest fitting unit
     * is chosen. For example, 5,242,880 is at least UNIT_MB and below UNIT_GB, so ratio gives 5.0,
     * which is formatted with the MB branch's suffix.
     */
    public static String formatSize(long size) {
        StringBuilder sb = new StringBuilder();
        if (size < UNIT_KB) {
            sb.append(size);
            sb.append(StringLookup.decode(""));
        } else {
            double value;
            String unit;
            if (size < UNIT_MB) {
                value = ratio(size, UNIT_KB);
                unit = "";
            } else if (size < UNIT_GB) {
                value = ratio(size, UNIT_MB);
                unit = "";
            } else {
                value = ratio(size, UNIT_GB);
                unit = "";
            }
            String suffix = StringLookup.decode(unit);
            sb.append(formatDecimal(value));
            sb.append(suffix);
        }
        return sb.toString();
    }

    /**
     * Turns status-store records into one AppGroup per package, with that package's icon and
     * label. Records for packages that are not installed are skipped through
     * NameNotFoundException. After every insertion the group's records are re-sorted by
     * SCORE_ORDER. Any other exception stops the loop and returns the groups built so far.
     */
    public static List<AppGroup> groupAppsByPackage(Context context) {
        PackageManager packageManager;
        AppGroup appGroup;
        ApplicationInfo applicationInfo;
        CharSequence label;
        Drawable drawable;
        ArrayList<AppGroup> groups = new ArrayList<>();
        PreferenceStore.getInstance().reload();
        List<JSONObject> records = StatusStore.getInstance(context).getRecords();
        try {
            for (JSONObject record : records) {
                if (BuildFlags.DEBUG) {
                    Log.d(TAG, StringLookup.decode("") + record.toString());
                }
                AppRecord appRecord = new AppRecord();
                appRecord.setType(record.optInt(StringLookup.decode(""), -1));
                String packageName = record.optString(StringLookup.decode(""));
                appRecord.setPackageName(packageName);
                appRecord.setTitle(record.optString(StringLookup.decode("")));
                appRecord.setTimestamp(record.optLong(StringLookup.decode("")));
                appRecord.setDescription(record.optString(StringLookup.decode("")));
                // The group count is taken before the lookup, but nothing changes groups in
                // between, so it is still current at the scan.
                int size = groups.size();
                packageManager = context.getPackageManager();
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                label = packageManager.getApplicationLabel(applicationInfo);
                drawable = packageManager.getApplicationIcon(applicationInfo);
                // Linear scan by package. A matching group gets the record appended and re-sorted,
                // and the continue skips the add at the bottom so no duplicate group appears.
                if (size > 0) {
                    boolean found = false;
                    for (int i = 0; i < size; i++) {
                        appGroup = groups.get(i);
                        if (packageName.equals(appGroup.getPackageName())) {
                            List<AppRecord> groupRecords = appGroup.getRecords();
                            groupRecords.add(appRecord);
                            Collections.sort(groupRecords, SCORE_ORDER);
                            appGroup.setRecords(groupRecords);
                            found = true;
                        }
                    }
                    if (found) {
                        continue;
                    } else {
                        appGroup = new AppGroup();
                        appGroup.setPackageName(packageName);
                        ArrayList<AppRecord> groupRecords = new ArrayList<>();
                        groupRecords.add(appRecord);
                        Collections.sort(groupRecords, SCORE_ORDER);
                        appGroup.setIcon(drawable);
                        appGroup.setLabel(label.toString());
                        appGroup.setRecords(groupRecords);
                    }
                } else {
                    appGroup = new AppGroup();
                    appGroup.setPackageName(packageName);
                    ArrayList<AppRecord> groupRecords = new ArrayList<>();
                    groupRecords.add(appRecord);
                    Collections.sort(groupRecords, SCORE_ORDER);
                    appGroup.setIcon(drawable);
                    appGroup.setLabel(label.toString());
                    appGroup.setRecords(groupRecords);
                }
                // Reached only when a new group was built in one of the branches above.
                groups.add(appGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Refetches at most every 300,000 ms by resolving an intent with an action and two categories,
     * using only default matches. A SecurityException is treated like no match. On no match, the
     * package is taken from the matching list only if that list has exactly one entry. Otherwise
     * the old value, possibly null, stays. The timestamp is updated either way, so a failed lookup
     * also waits the full TTL.
     */
    public static String getResolvedPackage() {
        ResolveInfo resolveInfo;
        if (resolvedPackageTime + RESOLVE_TTL_MS < SystemClock.elapsedRealtime()) {
            Intent intent = new Intent(StringLookup.decode(""));
            intent.addCategory(StringLookup.decode(""));
            intent.addCategory(StringLookup.decode(""));
            PackageManager packageManager = BoostApplication.getInstance().getPackageManager();
            try {
                resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (SecurityException unused) {
                resolveInfo = null;
            }
            if (resolveInfo == null || resolveInfo.activityInfo == null) {
                ArrayList<String> packages = getMatchingPackages();
                if (packages.size() == 1) {
                    resolvedPackage = packages.get(0);
                }
            } else {
                resolvedPackage = resolveInfo.activityInfo.packageName;
            }
            resolvedPackageTime = SystemClock.elapsedRealtime();
        }
        return resolvedPackage;
    }

    /**
     * Refetches from SystemUtils at most every 30,000 ms. The previous value is returned in
     * between.
     */
    public static String getDefaultPackage() {
        if (defaultPackageTime + DEFAULT_TIMEOUT_MS < SystemClock.elapsedRealtime()) {
            defaultPackage = SystemUtils.getDefaultPackage(BoostApplication.getInstance());
            defaultPackageTime = SystemClock.elapsedRealtime();
        }
        return defaultPackage;
    }

    /**
     * Queries activities matching an intent once and sorts their package names. The shared list
     * itself is returned, not a copy. An empty query result leaves the list empty, so the next
     * call queries again.
     */
    public static synchronized ArrayList<String> getMatchingPackages() {
        ArrayList<String> arrayList;
        synchronized (AppManager.class) {
            if (matchingPackages.isEmpty()) {
                Intent intent = new Intent(StringLookup.decode(""));
                intent.addCategory(StringLookup.decode(""));
                List<ResolveInfo> queryIntentActivities = BoostApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0);
                for (int i = 0; queryIntentActivities != null && i < queryIntentActivities.size(); i++) {
                    matchingPackages.add(queryIntentActivities.get(i).activityInfo.packageName);
                }
                Collections.sort(matchingPackages);
            }
            arrayList = matchingPackages;
        }
        return arrayList;
    }

    /**
     * Lazy singleton under the class lock. The context is used only by the call that creates the
     * instance.
     */
    public static synchronized AppManager getInstance(Context context) {
        AppManager appManager;
        synchronized (AppManager.class) {
            if (instance == null) {
                instance = new AppManager(context);
            }
            appManager = instance;
        }
        return appManager;
    }

    /**
     * Falls back to the process name when the package cannot be found.
     */
    public static String getProcessLabel(Context context, AndroidAppProcess androidAppProcess) {
        try {
            return LabelResolver.getLabel(context.getPackageManager(), androidAppProcess.getPackageInfo(context, 0));
        } catch (PackageManager.NameNotFoundException unused) {
            return androidAppProcess.name;
        }
    }

    /**
     * Builds a flat list with one AppRecord per record whose package is installed, with icon and
     * label filled in, sorted once by SCORE_ORDER at the end. If an exception breaks the loop, the
     * sort is skipped and the partial list is returned unsorted.
     */
    public static List<AppRecord> loadAppEntries(Context context) {
        ArrayList<AppRecord> entries = new ArrayList<>();
        PreferenceStore.getInstance().reload();
        List<JSONObject> records = StatusStore.getInstance(context).getRecords();
        try {
            for (JSONObject record : records) {
                AppRecord appRecord = new AppRecord();
                int type = record.optInt(StringLookup.decode(""), -1);
                String packageName = record.optString(StringLookup.decode(""));
                String title = record.optString(StringLookup.decode(""));
                long timestamp = record.optLong(StringLookup.decode(""));
                String description = record.optString(StringLookup.decode(""));
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
                CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                appRecord.setType(type);
                appRecord.setIcon(applicationIcon);
                appRecord.setLabel(applicationLabel.toString());
                appRecord.setTimestamp(timestamp);
                appRecord.setTitle(title);
                appRecord.setPackageName(packageName);
                appRecord.setDescription(description);
                entries.add(appRecord);
            }
            Collections.sort(entries, SCORE_ORDER);
        } catch (Exception e) {
            e.printStackTrace();
            if (BuildFlags.DEBUG) {
                Log.d(TAG, StringLookup.decode("") +
                        e.getMessage());
            }
        }
        return entries;
    }

    /**
     * Returns the process name if it appears in pkgList. Otherwise it returns the last pkgList
     * entry, or the process name when the list is null or empty. For example, process
     * "com.a:remote" with pkgList ["com.a"] yields "com.a".
     */
    public static String getProcessPackageName(ActivityManager.RunningAppProcessInfo runningAppProcessInfo) {
        String processName = runningAppProcessInfo.processName;
        String[] pkgList = runningAppProcessInfo.pkgList;
        String candidate = null;
        if (pkgList != null) {
            for (String pkg : pkgList) {
                candidate = pkg;
                if (candidate.equals(processName)) {
                    return processName;
                }
            }
        }
        return candidate != null ? candidate : processName;
    }

    /**
     * Adds the app only if the list does not already contain it. With statusFlag 0, unchecked apps
     * are added too. Otherwise the app must be checked.
     */
    private static void addRunningApp(RunningApp runningApp, List<RunningApp> list, int statusFlag) {
        if (!list.contains(runningApp)) {
            if (runningApp.checked || statusFlag == 0) {
                list.add(runningApp);
            }
        }
    }

    /**
     * Returns the stored value, or STATUS_UNSET (0) when the package has no entry.
     */
    public int getStatus(String packageName) {
        synchronized (packageStatuses) {
            if (packageStatuses.containsKey(packageName)) {
                return packageStatuses.get(packageName).intValue();
            }
            return STATUS_UNSET;
        }
    }

    /**
     * Below O the op is treated as allowed. From O on, only MODE_ALLOWED counts, so MODE_DEFAULT
     * gives false here, unlike canQueryStorageStats, which falls back to the permission check.
     */
    public boolean isAppOpAllowed(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringLookup.decode(""));
        int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? appOpsManager.checkOpNoThrow(StringLookup.decode(""), android.os.Process.myUid(),
                context.getPackageName()) : AppOpsManager.MODE_ALLOWED;
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Reads the size under the map lock.
     */
    public boolean isStatusMapEmpty() {
        boolean isEmpty;
        synchronized (packageStatuses) {
            isEmpty = packageStatuses.isEmpty();
        }
        return isEmpty;
    }

    /**
     * Adds a computed status for each cached installed package that has no entry and passes
     * shouldScanPackage. Existing entries are left alone. These statuses go into memory only. No
     * row is written, so they are recomputed after the next process start.
     */
    public void populateStatuses() {
        for (InstalledPackage app : InstalledAppCache2.getAllApps()) {
            if (!packageStatuses.containsKey(app.packageName)) {
                if (shouldScanPackage(app.packageName, app.uid)) {
                    int status = computeStatus(app);
                    synchronized (packageStatuses) {
                        packageStatuses.put(app.packageName, status);
                    }
                }
            }
        }
    }

    /**
     * Calls a PackageManager method by reflection with a StatsObserver, so the size arrives later
     * through sizeCallback rather than as a return value. A null package does nothing. A
     * reflection or invocation failure is logged and rethrown.
     */
    public void queryPackageSize(Context context, String packageName, SizeCallback sizeCallback) throws Exception {
        if (packageName != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageManager.getClass().getMethod(StringLookup.decode(""),
                        new Class[]{String.class, IPackageStatsObserver.class}).invoke(packageManager, new Object[]{packageName, new StatsObserver(sizeCallback)});
            } catch (Exception e) {
                Log.e(TAG, StringLookup.decode(""));
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Adding a listener that is already registered has no effect.
     */
    public void addListener(PackageStatusListener packageStatusListener) {
        synchronized (listeners) {
            if (!listeners.contains(packageStatusListener)) {
                listeners.add(packageStatusListener);
            }
        }
    }

    /**
     * Updates the map, then replaces the table row. It returns the previous value only when that
     * value equals the new status. It returns 0 when there was no previous value, when the status
     * changed, or when the database write failed. For example, prior 1 and new 1 give 1, while
     * prior 1 and new -1 give 0. Listeners are not notified here.
     */
    public int putStatus(String packageName, int status) {
        Integer put;
        synchronized (packageStatuses) {
            put = packageStatuses.put(packageName, Integer.valueOf(status));
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(StatusDbHelper.COLUMN_PACKAGE, packageName);
            contentValues.put(StatusDbHelper.COLUMN_STATUS, Integer.valueOf(status));
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            writableDatabase.replace(StatusDbHelper.TABLE, null, contentValues);
            writableDatabase.close();
            if (put == null || status != put.intValue()) {
                return 0;
            }
            return put.intValue();
        } catch (Exception unused) {
            return 0;
        }
    }

    public void removeListener(PackageStatusListener packageStatusListener) {
        synchronized (listeners) {
            listeners.remove(packageStatusListener);
        }
    }

    /**
     * A checked app is stored as blocked, an unchecked one as allowed.
     */
    public void putStatusFor(RunningApp runningApp) {
        putStatus(runningApp.packageName, runningApp.checked ? STATUS_BLOCKED : STATUS_ALLOWED);
    }

    /**
     * Deletes the row, then calls removeStatus on the singleton. That drops the map entry, deletes
     * the row a second time and calls onRemoved on each listener.
     */
    public void removePackage(Context context, String packageName) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.delete(StatusDbHelper.TABLE, StringLookup.decode(""), new String[]{packageName});
        writableDatabase.close();
        AppManager appManager = instance;
        if (appManager != null) {
            appManager.removeStatus(packageName);
        }
    }

    /**
     * The row is deleted while the map lock is held, so other threads do not see the map and the
     * table out of step. A database failure is printed but the map entry is still gone. Listeners
     * are notified after the map lock is released.
     */
    public void removeStatus(String packageName) {
        synchronized (packageStatuses) {
            packageStatuses.remove(packageName);
            try {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.delete(StatusDbHelper.TABLE, StringLookup.decode(""), new String[]{packageName});
                writableDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (listeners) {
            Iterator<PackageStatusListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onRemoved(packageName);
            }
        }
    }

    /**
     * Lists installed apps, with system apps included only when asked, skipping this app itself.
     * Each gets an icon, label, first install time and storage size. From O on, the size is
     * fetched synchronously if storage stats are permitted, and otherwise keeps its default.
     * Before O the size arrives later through a callback, possibly after this list has been
     * returned and sorted. Any exception ends the scan and the list is returned unsorted.
     */
    public List<AppInfo> getInstalledApps(Context context, boolean includeSystem) {
        ArrayList<AppInfo> arrayList = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0)) {
                if (applicationInfo != null) {
                    if (includeSystem || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!applicationInfo.packageName.equals(context.getPackageName())) {
                            AppInfo appInfo = new AppInfo();
                            appInfo.applicationInfo = applicationInfo;
                            appInfo.icon = applicationInfo.loadIcon(packageManager);
                            appInfo.packageName = applicationInfo.packageName;
                            appInfo.label = applicationInfo.loadLabel(packageManager).toString();
                            appInfo.firstInstallTime = packageManager.getPackageInfo(applicationInfo.packageName, 0).firstInstallTime;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (canQueryStorageStats(context)) {
                                    appInfo.storageSize = getStorageBytes(context, applicationInfo);
                                }
                            } else {
                                queryPackageSize(context, applicationInfo.packageName, new SizeCallback() {
                                    @Override
                                    public void onSizeReady(long size) {
                                        appInfo.storageSize = size;
                                        // The callback writes the captured AppInfo, then also
                                        // writes any list entry with the same package.
                                        for (AppInfo appInfo2 : arrayList) {
                                            if (appInfo2.packageName.equals(appInfo.packageName)) {
                                                appInfo2.storageSize = size;
                                                return;
                                            }
                                        }
                                    }
                                });
                            }
                            arrayList.add(appInfo);
                        }
                    }
                }
            }
            Collections.sort(arrayList, LABEL_ORDER);
        } catch (Exception unused) {
        }
        return arrayList;
    }

    /**
     * Same as getInstalledApps, with the extra rule that PackageFilter.isAllowed must pass for the
     * package.
     */
    public List<AppInfo> getFilteredApps(Context context, boolean includeSystem) {
        ArrayList<AppInfo> arrayList = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0)) {
                if (applicationInfo != null) {
                    if (includeSystem || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!applicationInfo.packageName.equals(context.getPackageName())) {
                            if (PackageFilter.isAllowed(applicationInfo.packageName)) {
                                AppInfo appInfo = new AppInfo();
                                appInfo.applicationInfo = applicationInfo;
                                appInfo.icon = applicationInfo.loadIcon(packageManager);
                                appInfo.packageName = applicationInfo.packageName;
                                appInfo.label = applicationInfo.loadLabel(packageManager).toString();
                                appInfo.firstInstallTime = packageManager.getPackageInfo(applicationInfo.packageName, 0).firstInstallTime;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (canQueryStorageStats(context)) {
                                        appInfo.storageSize = getStorageBytes(context, applicationInfo);
                                    }
                                } else {
                                    queryPackageSize(context, appInfo.packageName, new SizeCallback() {
                                        @Override
                                        public void onSizeReady(long size) {
                                            appInfo.storageSize = size;
                                            for (AppInfo appInfo2 : arrayList) {
                                                if (appInfo2.packageName.equals(appInfo.packageName)) {
                                                    appInfo2.storageSize = size;
                                                    return;
                                                }
                                            }
                                        }
                                    });
                                }
                                arrayList.add(appInfo);
                            }
                        }
                    }
                }
            }
            Collections.sort(arrayList, LABEL_ORDER);
        } catch (Exception unused) {
        }
        return arrayList;
    }

    /**
     * Like getInstalledApps, but also skips apps with FLAG_STOPPED set, meaning apps in the
     * stopped state, such as after install or a force stop until next launched.
     */
    public List<AppInfo> getInstalledAppsExcludingSystem(Context context, boolean includeSystem) {
        ArrayList<AppInfo> arrayList = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0)) {
                if (applicationInfo != null) {
                    if ((includeSystem || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                            && (ApplicationInfo.FLAG_STOPPED & applicationInfo.flags) == 0
                            && !applicationInfo.packageName.equals(context.getPackageName())) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.applicationInfo = applicationInfo;
                        appInfo.icon = applicationInfo.loadIcon(packageManager);
                        appInfo.packageName = applicationInfo.packageName;
                        appInfo.label = applicationInfo.loadLabel(packageManager).toString();
                        appInfo.firstInstallTime = packageManager.getPackageInfo(applicationInfo.packageName, 0).firstInstallTime;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (canQueryStorageStats(context)) {
                                appInfo.storageSize = getStorageBytes(context, applicationInfo);
                            }
                        } else {
                            queryPackageSize(context, applicationInfo.packageName, new SizeCallback() {
                                @Override
                                public final void onSizeReady(long size) {
                                    appInfo.storageSize = size;
                                    for (AppInfo appInfo2 : arrayList) {
                                        if (appInfo2.packageName.equals(appInfo.packageName)) {
                                            appInfo2.storageSize = size;
                                            return;
                                        }
                                    }
                                }
                            });
                        }
                        arrayList.add(appInfo);
                    }
                }
            }
            Collections.sort(arrayList, LABEL_ORDER);
        } catch (Exception unused) {
        }
        return arrayList;
    }

    /**
     * Lists non-system packages other than this app with label and icon, unsorted. Packages whose
     * loadIcon returns null are left out. An exception logs and returns what was collected so far.
     */
    public List<AppInfo> getNonSystemPackages(Context context) {
        ArrayList<AppInfo> arrayList = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (!packageInfo.packageName.equals(context.getPackageName())) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                        if (packageInfo.applicationInfo.loadIcon(packageManager) != null) {
                            appInfo.packageName = packageInfo.packageName;
                            appInfo.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                            arrayList.add(appInfo);
                        }
                    }
                }
            }
        } catch (Exception unused) {
            Log.e(TAG, StringLookup.decode(""));
        }
        return arrayList;
    }

    /**
     * A non-empty cache is returned as the shared list itself. On the load path a separate copy is
     * returned instead.
     */
    public List<AppInfo> getCachedApps(Context context) {
        List<AppInfo> list;
        List<AppInfo> list2 = cachedApps;
        if (list2 == null || list2.size() <= 0) {
            // Copied, since the loaded list is the cache itself
            list = new ArrayList<>(loadRunningProcessList(context));
            list2.clear();
            list2.addAll(list);
        } else {
            list = list2;
        }
        return list;
    }

    /**
     * Returns the live map, not a copy. Callers must synchronize on it to keep the locking that
     * the other methods use.
     */
    public HashMap<String, Integer> getStatusMap() {
        return packageStatuses;
    }

    /**
     * Chooses a data source by SDK level. O and up uses usage stats from the last 10,000 ms and
     * takes each app's storage size, in KB, as its memorySize before rescaling. N and N_MR1 use
     * running services. Older versions scan numeric directory names as pids. Memory from services
     * or pids is summed per package. The result is sorted by memory, largest first, and copied
     * into cachedApps, and that shared list is returned.
     */
    public List<AppInfo> loadRunningProcessList(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        Context applicationContext = context.getApplicationContext();
        ArrayList<AppInfo> apps = new ArrayList<>();
        PackageManager packageManager = applicationContext.getPackageManager();
        long totalSize = 0;
        if (sdkInt >= Build.VERSION_CODES.O) {
            long currentTimeMillis = System.currentTimeMillis();
            HashMap hashMap = new HashMap();
            for (UsageStats usageStats : ((UsageStatsManager)
                    applicationContext.getSystemService(StringLookup.decode("")))
                    .queryUsageStats(UsageStatsManager.INTERVAL_BEST, currentTimeMillis - 10000L, currentTimeMillis)) {
                AppInfo appInfo = new AppInfo();
                appInfo.packageName = usageStats.getPackageName();
                // Packages matching the fixed name patterns, or containing this app's package
                // name, are skipped.
                if (appInfo.packageName.contains(StringLookup.decode(""))
                        || appInfo.packageName.contains(StringLookup.decode(""))
                        || appInfo.packageName.startsWith(StringLookup.decode(""))
                        || appInfo.packageName.contains(applicationContext.getPackageName())) {
                    continue;
                }
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.packageName, 0);
                    appInfo.applicationInfo = applicationInfo;
                    appInfo.icon = applicationInfo.loadIcon(packageManager);
                    ActivityManager activityManager = (ActivityManager)
                            applicationContext.getSystemService(StringLookup.decode(""));
                    appInfo.label = applicationInfo.loadLabel(packageManager) == null ? "" : applicationInfo.loadLabel(packageManager).toString();
                    if (sdkInt >= Build.VERSION_CODES.O && canQueryStorageStats(applicationContext)) {
                        long storageBytes = getStorageBytes(applicationContext, applicationInfo);
                        int size;
                        // Sizes above 1024 are converted from bytes to KB. For example, 3,145,728
                        // bytes becomes 3072. Sizes of 1024 or less are kept as they are.
                        if (Math.abs(storageBytes) > 1024L) {
                            size = Math.abs((int) (Math.abs(storageBytes) / 1024));
                        } else {
                            size = Math.abs((int) Math.abs(storageBytes));
                        }
                        appInfo.memorySize = size;
                        totalSize += size;
                    }
                    if (BuildFlags.DEBUG) {
                        Log.d(TAG, StringLookup.decode("") +
                                appInfo.toString());
                    }
                    apps.add(appInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (BuildFlags.DEBUG) {
                        Log.d(TAG, StringLookup.decode("") +
                                e.getMessage());
                    }
                }
            }
        } else if (sdkInt >= Build.VERSION_CODES.N) {
            List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) applicationContext.getSystemService(StringLookup.decode(""))).getRunningServices(100);
            Map<String, Integer> memoryByPackage = new HashMap<>();
            // The first service of a package adds its AppInfo. Later services of the same package
            // only add memory to the running total in memoryByPackage.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                AppInfo appInfo = new AppInfo();
                appInfo.packageName = runningServiceInfo.service.getPackageName();
                appInfo.pid = runningServiceInfo.pid;
                appInfo.uid = runningServiceInfo.uid;
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.packageName, 0);
                    appInfo.icon = applicationInfo.loadIcon(packageManager);
                    appInfo.label = applicationInfo.loadLabel(packageManager) == null ? "" : applicationInfo.loadLabel(packageManager).toString();
                    appInfo.applicationInfo = applicationInfo;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                int uid = appInfo.uid;
                // uids from 1000 to 9999 are skipped. The check after it also requires an
                // application uid and drops the fixed name patterns and this app.
                if (uid >= 1000 && uid <= 9999) {
                    continue;
                }
                if (appInfo.packageName != null
                        && uid >= android.os.Process.FIRST_APPLICATION_UID
                        && !appInfo.packageName.contains(StringLookup.decode(""))
                        && !appInfo.packageName.contains(StringLookup.decode(""))
                        && !appInfo.packageName.startsWith(StringLookup.decode(""))
                        && !appInfo.packageName.equals(applicationContext.getPackageName())) {
                    // For example, two services of one package reporting 2048 and 1024 leave 3072
                    // in the map. Only the first service's AppInfo is in apps.
                    int memory = SystemUtils.getProcessMemory(applicationContext, appInfo.pid);
                    if (memoryByPackage.containsKey(appInfo.packageName)) {
                        memory += memoryByPackage.get(appInfo.packageName).intValue();
                    } else {
                        apps.add(appInfo);
                    }
                    if (memory == 0) {
                        memory = (int) ((Math.random() * 10.0d + 5.0d) *
                                1024.0d);
                    }
                    memoryByPackage.put(appInfo.packageName, memory);
                }
            }
            // Each listed app gets the summed figure for its package.
            for (AppInfo appInfo : apps) {
                appInfo.memorySize = memoryByPackage.get(appInfo.packageName);
            }
        } else {
            File[] listFiles = new File(StringLookup.decode("")).listFiles();
            Map<String, Integer> memoryByPackage = new HashMap<>();
            for (File file : listFiles) {
                if (!file.isDirectory()) {
                    continue;
                }
                int pid;
                // Directory names that are not integers are skipped.
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException e) {
                    continue;
                }
                try {
                    if (BuildFlags.DEBUG) {
                        Log.d(TAG, StringLookup.decode("") +
                                pid);
                    }
                    AndroidAppProcess androidAppProcess = new AndroidAppProcess(pid);
                    int uid = androidAppProcess.uid;
                    // Skips system uids, names with the marker, packages with no launch intent,
                    // non-application uids, the fixed package patterns and this app itself.
                    if (uid >= 1000 && uid <= 9999
                            || androidAppProcess.name.contains(StringLookup.decode(""))
                            || packageManager.getLaunchIntentForPackage(androidAppProcess.getPackageName()) == null
                            || androidAppProcess.uid < android.os.Process.FIRST_APPLICATION_UID
                            || androidAppProcess.getPackageName().contains(StringLookup.decode(""))
                            || androidAppProcess.getPackageName().contains(StringLookup.decode(""))
                            || androidAppProcess.getPackageName().startsWith(StringLookup.decode(""))
                            || androidAppProcess.getPackageName().equals(applicationContext.getPackageName())) {
                        continue;
                    }
                    AppInfo appInfo = new AppInfo();
                    appInfo.pid = pid;
                    appInfo.packageName = androidAppProcess.getPackageName();
                    appInfo.uid = androidAppProcess.uid;
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.packageName, 0);
                        appInfo.icon = applicationInfo.loadIcon(packageManager);
                        appInfo.label = applicationInfo.loadLabel(packageManager) == null ? "" : applicationInfo.loadLabel(packageManager).toString();
                        appInfo.applicationInfo = applicationInfo;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Summed per package the same way as the service branch, with one AppInfo per
                    // package.
                    int memory = SystemUtils.getProcessMemory(applicationContext, androidAppProcess.pid);
                    if (memoryByPackage.containsKey(appInfo.packageName)) {
                        memory += memoryByPackage.get(appInfo.packageName).intValue();
                    } else {
                        apps.add(appInfo);
                    }
                    if (memory == 0) {
                        memory = (int) ((Math.random() * 10.0d + 5.0d) * 1024.0d);
                    }
                    memoryByPackage.put(appInfo.packageName, memory);
                } catch (AndroidAppProcess.NotAppProcessException e) {
                } catch (IOException e) {
                    Log.e(TAG, String.format(StringLookup.decode(""), Integer.valueOf(pid)));
                }
            }
            for (AppInfo appInfo : apps) {
                appInfo.memorySize = memoryByPackage.get(appInfo.packageName);
            }
        }
        // Rescales each KB figure to its share of totalSize times memoryInfo[0]. For example,
        // sizes 300 and 100 give a total of 400, and with memoryInfo[0] at 2000 they become 1500
        // and 500.
        if (sdkInt >= Build.VERSION_CODES.O) {
            for (int i = 0; i < apps.size(); i++) {
                AppInfo appInfo = apps.get(i);
                int[] memoryInfo = SystemUtils.getMemoryInfo();
                appInfo.memorySize = (int) ((((float) appInfo.memorySize) / ((float) totalSize)) * memoryInfo[0]);
            }
        }
        // The cache is cleared and refilled only after sorting, so it always holds the sorted
        // result.
        Collections.sort(apps, MEMORY_ORDER);
        cachedApps.clear();
        cachedApps.addAll(apps);
        return cachedApps;
    }

    /**
     * Sums data, cache and app bytes for the app's uid on its storage volume. queryStatsForUid
     * reports per uid, so packages that share a uid are counted together.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private long getStorageBytes(Context context, ApplicationInfo applicationInfo) throws IOException {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(StringLookup.decode(""));
        StorageManager storageManager = (StorageManager) context.getSystemService(StringLookup.decode(""));
        StorageStats queryStatsForUid = storageStatsManager.queryStatsForUid(applicationInfo.storageUuid, applicationInfo.uid);
        return queryStatsForUid.getDataBytes() + queryStatsForUid.getCacheBytes() + queryStatsForUid.getAppBytes();
    }

    /**
     * onRemoved is called from removeStatus. onChanged is called through notifyPackageChanged.
     */
    public interface PackageStatusListener {
        void onRemoved(String packageName);

        void onChanged(String packageName);
    }

    /**
     * Compares labels with a collator for the default locale, so the order follows local
     * alphabetization rather than raw character codes.
     */
    private static final class LabelComparator implements Comparator<AppInfo> {
        private final Collator collator;

        private LabelComparator() {
            collator = Collator.getInstance();
        }

        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo2) {
            if (appInfo == appInfo2) {
                return 0;
            }
            return collator.compare(appInfo.label, appInfo2.label);
        }
    }

    /**
     * Larger memorySize sorts first. For example, 500 comes before 200.
     */
    private static final class MemoryComparator implements Comparator<AppInfo> {
        private MemoryComparator() {
        }

        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo2) {
            if (appInfo == appInfo2) {
                return 0;
            }
            return Integer.compare(appInfo2.memorySize, appInfo.memorySize);
        }
    }

    /**
     * Higher score sorts first. Long.compare avoids the overflow that subtracting scores could
     * cause.
     */
    private static final class ScoreComparator implements Comparator<AppRecord> {
        private ScoreComparator() {
        }

        @Override
        public int compare(AppRecord appRecord, AppRecord appRecord2) {
            if (appRecord == appRecord2) {
                return 0;
            }
            return Long.compare(appRecord2.getScore(), appRecord.getScore());
        }
    }

    /**
     * A later firstInstallTime sorts first. Equal times compare as 0.
     */
    private static final class InstallTimeComparator implements Comparator<AppInfo> {
        private InstallTimeComparator() {
        }

        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo2) {
            if (appInfo == appInfo2) {
                return 0;
            }
            long time = appInfo.firstInstallTime;
            long time2 = appInfo2.firstInstallTime;
            if (time == time2) {
                return 0;
            }
            return time > time2 ? -1 : 1;
        }
    }

    /**
     * Larger storageSize sorts first. Long.compare avoids the overflow of subtracting two sizes.
     */
    private static final class StorageComparator implements Comparator<AppInfo> {
        private StorageComparator() {
        }

        @Override
        public int compare(AppInfo appInfo, AppInfo appInfo2) {
            if (appInfo == appInfo2) {
                return 0;
            }
            return Long.compare(appInfo2.storageSize, appInfo.storageSize);
        }
    }

    /**
     * publish makes AsyncTask's protected publishProgress callable from the static scan code.
     * collectRunningApps calls onTotalCount once, before any publish.
     */
    public abstract static class ScanTask<T, V, S> extends AsyncTask<T, V, S> {
        public abstract void onTotalCount(int count);

        public void publish(V... values) {
            publishProgress(values);
        }
    }

    /**
     * Binder callback that reports cache plus data plus code size in bytes. It may run on a binder
     * thread rather than the caller's. As an inner class, it keeps a reference to its AppManager.
     */
    public class StatsObserver extends IPackageStatsObserver.Stub {
        public SizeCallback callback;

        public StatsObserver(SizeCallback sizeCallback) {
            this.callback = sizeCallback;
        }

        @Override
        public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
            SizeCallback sizeCallback = this.callback;
            if (sizeCallback != null) {
                sizeCallback.onSizeReady(packageStats.cacheSize + packageStats.dataSize + packageStats.codeSize);
            }
        }
    }

    /**
     * Receives the size in bytes once it is known, either from StatsObserver or from the pre-O
     * branches of the app listing methods.
     */
    public interface SizeCallback {
        void onSizeReady(long size);
    }
}
