/*
 * Keeps one shared cache of installed packages, kept current by a broadcast receiver, with label
 * and icon data for each package. A lazily created singleton holds two maps that share the same
 * InstalledPackage objects: all listed packages, and the subset treated as enabled. The first
 * query fills both maps through ensureLoaded. After that, package broadcasts reach the onPackage
 * methods or handleEvent, which edit the maps under lock and then tell the registered
 * ChangeListener objects. Static helpers wrap the singleton for lookups, lists, labels and icons,
 * which are held weakly in a separate map of AppMeta entries.
 */
package app.booster.core;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.app.booster.app.BoostApplication;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@TargetApi(8)
public final class InstalledAppCache2 {
    private static final boolean DEBUG = false;
    private static final String TAG = StringDecoder.decode("");
    /**
     * String form of PackageSignature.get(context), taken at first load; checkSignatureChanged
     * compares the current value against it.
     */
    private String signature;

    private static InstalledAppCache2 instance;

    private Context context;
    private PackageManager packageManager;

    /**
     * Every cached package by name; its values are the same objects held in enabledApps, so
     * refresh or reset on one is seen through both maps.
     */
    private final HashMap<String, InstalledPackage> allApps;
    /**
     * Subset treated as enabled; each value is taken from allApps or put into both maps together.
     */
    private final HashMap<String, InstalledPackage> enabledApps;
    /**
     * Label and icon data per package name; entries are created on demand and nothing here removes
     * them, even when the package goes away.
     */
    private HashMap<String, AppMeta> iconCache;

    /**
     * Guards allApps and enabledApps; the listener list uses its own monitor instead.
     */
    private Object lock = new Object();

    /**
     * Codes passed to ChangeListener.onEvent; EVENT_REFRESH comes with a null package when a whole
     * set changed.
     */
    public static final int EVENT_REFRESH = 0;
    public static final int EVENT_ADDED = 1;
    public static final int EVENT_REMOVED = 2;
    public static final int EVENT_CHANGED = 3;
    public static final int EVENT_FLAG_CHANGED = 4;

    public interface ChangeListener {
        void onEvent(int event, String packageId);
    }

    /**
     * Guarded by synchronizing on the list itself; notifyListeners iterates over a copy.
     */
    private ArrayList<ChangeListener> listeners = new ArrayList<>();
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // These two actions carry their packages as a string array extra rather than a data
            // URI, so handleEvent processes them in bulk.
            if (StringDecoder.decode("").equals(action)
                    || StringDecoder.decode("").equals(action)) {
                handleEvent(context, intent);
            } else if (StringDecoder.decode("").equals(action)) {

                // Reloads only the enabled set; allApps is left as it is.
                refreshEnabledApps();
            } else {

                // The package name is the scheme-specific part of the data URI, everything after
                // the scheme and its colon.
                String pkg = URI.create(intent.getDataString())
                        .getSchemeSpecificPart();

                // While this extra is true, the add and remove branches are skipped and the
                // package keeps its entry; the change branch does not check it.
                boolean replacing = intent.getBooleanExtra(
                        StringDecoder.decode(""), false);
                if (StringDecoder.decode("").equals(action) && !replacing) {
                    onPackageAdded(pkg);
                } else if (StringDecoder.decode("").equals(action)
                        && !replacing) {
                    onPackageRemoved(pkg);
                } else if (StringDecoder.decode("").equals(action)
                        || StringDecoder.decode("").equals(action)) {
                    onPackageChanged(pkg);
                }
            }
        }

    };

    /**
     * The same receiver is registered twice because a filter with a data scheme matches only
     * intents that carry data of that scheme, so actions sent without a data URI need the first,
     * scheme-less filter.
     */
    private InstalledAppCache2() {
        this.context = BoostApplication.getInstance();
        this.packageManager = context.getPackageManager();
        allApps = new HashMap<>();
        enabledApps = new HashMap<>();
        iconCache = new HashMap<>();

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));

        context.registerReceiver(packageReceiver, filter);
        filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addDataScheme(StringDecoder.decode(""));
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * Reuses the cached icon only when an AppMeta exists, its weak reference still holds a
     * drawable, and the icon was loaded since the last change or the package needs no refresh. So
     * it reloads when !iconLoaded && needsIconRefresh(). For example, after onPackageChanged
     * clears iconLoaded, a package whose needsIconRefresh() is true loads again. Load failures are
     * swallowed, and a null result falls back to the platform default app icon.
     */
    public static Drawable loadIcon(InstalledPackage info) {
        Drawable result = null;
        String pkg = info.packageName;
        InstalledAppCache2 cache = getInstance();
        AppMeta meta = cache.findMeta(pkg);
        WeakReference<Drawable> ref;
        // Reuse the cached icon unless it is missing or may be out of date
        if (meta == null || (ref = meta.icon) == null || (result = ref.get()) == null
                || !(meta.iconLoaded || !info.needsIconRefresh())) {

            PackageInfo pInfo = info.getPackageInfo();
            if (pInfo != null) {

                try {
                    result = pInfo.applicationInfo.loadIcon(BoostApplication
                            .getInstance().getPackageManager());
                } catch (Throwable e) {
                }
                if (result != null) {

                    // Creates the AppMeta if absent and marks the icon loaded; only a weak
                    // reference is kept, so the drawable can still be garbage collected.
                    updateMeta(meta, pkg, null, result);
                }
            }
        }

        if (result == null) {

            result = BoostApplication.getInstance().getResources()
                    .getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return result;
    }

    /**
     * Any failure, such as an unknown package, is reported as disabled rather than thrown.
     */
    public static int getEnabledSetting(String pkg) {
        try {
            return BoostApplication.getInstance().getPackageManager()
                    .getApplicationEnabledSetting(pkg);
        } catch (Exception e) {

            return PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }
    }

    public static InstalledPackage getApp(String pkg) {
        return findApp(pkg, false);
    }

    /**
     * Never returns null: an unknown name yields a new InstalledPackage built from the name alone,
     * which is not put into either map.
     */
    public static InstalledPackage findApp(String pkg, boolean enabledOnly) {
        InstalledPackage info;
        if (enabledOnly) {

            info = getInstance().findEnabledApp(pkg);
        } else {

            info = getInstance().findInstalledApp(pkg);
        }

        if (info == null) {

            info = new InstalledPackage(pkg);
        }
        return info;
    }

    /**
     * Unlike getApp, an unknown or null name throws, with the name at the start of the message.
     */
    public static InstalledPackage requireApp(String pkg)
            throws PackageManager.NameNotFoundException {
        InstalledPackage info = getInstance().findInstalledApp(pkg);
        if (info == null) {
            throw new PackageManager.NameNotFoundException(pkg
                    + StringDecoder.decode(""));
        }
        return info;
    }

    /**
     * Same as requireApp, but looks only in the enabled set.
     */
    public static InstalledPackage requireEnabledApp(String pkg)
            throws PackageManager.NameNotFoundException {
        InstalledPackage info = getInstance().findEnabledApp(pkg);
        if (info == null) {
            throw new PackageManager.NameNotFoundException(pkg
                    + StringDecoder.decode(""));
        }
        return info;
    }

    /**
     * Copy of the enabled set; passing true skips the isEnabled filtering.
     */
    public static ArrayList<InstalledPackage> getEnabledApps() {
        return getInstance().listEnabledApps(true);
    }

    /**
     * Starts from the full unfiltered list and drops packages whose flagged field is set.
     */
    public static ArrayList<InstalledPackage> getVisibleApps() {
        ArrayList<InstalledPackage> result = new ArrayList<InstalledPackage>();
        for (InstalledPackage info : getInstance().getApps(true)) {
            if (!info.flagged) {

                result.add(info);
            }
        }
        return result;
    }

    public static ArrayList<InstalledPackage> getAllApps() {
        return getInstance().getApps(true);
    }

    /**
     * Any Throwable or a null result becomes an empty list, so callers can iterate without checks.
     */
    private static List<PackageInfo> getInstalledPackagesSafe(PackageManager pm,
                                                              int flags) {
        List<PackageInfo> old = null;
        try {
            old = pm.getInstalledPackages(flags);
        } catch (Throwable e) {
        }
        if (old == null) {
            old = Collections.emptyList();
        }
        return old;
    }

    /**
     * Builds both maps outside the lock and swaps them in under it, so readers never see a
     * half-filled map. The first query includes uninstalled packages. The second omits that flag
     * and keeps only names found in the first, sharing their objects. For example, a package
     * listed only with the uninstalled flag lands in allApps but not in enabledApps.
     */
    private void rebuildCache() {
        List<PackageInfo> installed = getInstalledPackagesSafe(packageManager,
                PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);
        HashMap<String, InstalledPackage> installedMap = new HashMap<String, InstalledPackage>();
        for (PackageInfo pInfo : installed) {
            InstalledPackage info = new InstalledPackage(pInfo);
            installedMap.put(info.packageName, info);

        }
        List<PackageInfo> enabledList = getInstalledPackagesSafe(
                packageManager, PackageManager.GET_DISABLED_COMPONENTS);
        HashMap<String, InstalledPackage> enabledMap = new HashMap<String, InstalledPackage>();
        for (PackageInfo pInfo : enabledList) {
            InstalledPackage info = installedMap.get(pInfo.packageName);
            if (info != null) {
                enabledMap.put(pInfo.packageName, info);
            }
        }
        synchronized (lock) {
            allApps.clear();
            allApps.putAll(installedMap);
            enabledApps.clear();
            enabledApps.putAll(enabledMap);
        }
    }

    /**
     * Recomputes only the enabled set from objects already in allApps; names missing from allApps
     * are skipped. If the cache has not been loaded yet, allApps is empty and the enabled set
     * stays empty.
     */
    private void refreshEnabledApps() {
        List<PackageInfo> enabledList = packageManager.getInstalledPackages(
                PackageManager.GET_DISABLED_COMPONENTS);
        synchronized (lock) {
            enabledApps.clear();
            for (PackageInfo pInfo : enabledList) {
                InstalledPackage info = allApps.get(pInfo.packageName);
                if (info != null) {

                    enabledApps.put(pInfo.packageName, info);
                }
            }
        }
        notifyListeners(EVENT_REFRESH, null);
    }

    /**
     * A null label or icon leaves the existing value unchanged. A null meta is first created and
     * stored, so the returned meta is always in iconCache.
     */
    private static AppMeta updateMeta(AppMeta meta, String pkg, String label,
                                      Drawable icon) {
        if (meta == null) {

            InstalledAppCache2 cache = getInstance();
            meta = cache.createMeta(pkg);
        }
        if (label != null) {

            meta.label = label;
        }
        if (icon != null) {

            meta.icon = new WeakReference<Drawable>(icon);
            meta.iconLoaded = true;
        }
        return meta;
    }

    /**
     * Stores a label that getLabel then returns instead of the package name; a null label changes
     * nothing but still creates the entry.
     */
    public static void setLabel(String pkg, String label) {
        InstalledAppCache2 cache = getInstance();
        AppMeta meta = cache.findMeta(pkg);
        updateMeta(meta, pkg, label, null);
    }

    private AppMeta findMeta(String pkg) {
        if (pkg == null) {
            return null;
        }
        return iconCache.get(pkg);
    }

    /**
     * Replaces any existing entry for the same name.
     */
    private AppMeta createMeta(String pkg) {
        AppMeta meta = new AppMeta();
        iconCache.put(pkg, meta);
        return meta;
    }

    /**
     * Lazy singleton, synchronized on the class so the constructor, and with it the receiver
     * registration, runs once.
     */
    public static synchronized InstalledAppCache2 getInstance() {
        if (instance == null) {

            instance = new InstalledAppCache2();
        }
        return instance;
    }

    /**
     * Falls back to the package name when no label was set.
     */
    public static String getLabel(InstalledPackage info) {
        String pkg = info.packageName;
        InstalledAppCache2 cache = getInstance();
        AppMeta meta = cache.findMeta(pkg);
        String label;
        if (meta != null) {
            label = meta.label;
        } else {
            label = null;
        }
        if (label == null) {
            label = pkg;
        }

        return label;
    }

    /**
     * Loads only while allApps is empty, so if the package manager returns nothing the next call
     * tries again. The lock here is the instance monitor, which is separate from lock.
     */
    private synchronized void ensureLoaded() {
        if (allApps.size() == 0) {

            signature = PackageSignature.get(context).toString();

            rebuildCache();
        }
    }

    /**
     * Marks the cached icon stale so that loadIcon reloads it when the package asks for a refresh;
     * the label and weak reference are kept.
     */
    private void clearChanged(String pkgName) {
        if (pkgName == null) {
            return;
        }

        AppMeta meta = iconCache.get(pkgName);
        if (meta != null) {
            meta.iconLoaded = false;
        }
    }

    /**
     * Applies a bulk broadcast: each named package already cached is refreshed and then added to
     * or removed from the enabled set, depending on the action. Unknown names are skipped.
     * Listeners get the package name only when the array has exactly one entry, and null
     * otherwise.
     */
    private void handleEvent(Context context, Intent intent) {
        String[] pkgArray = intent
                .getStringArrayExtra(StringDecoder.decode(""));
        if (pkgArray == null || pkgArray.length == 0) {
            return;
        }

        String aName = intent.getAction();

        ensureLoaded();

        boolean add = StringDecoder.decode("")
                .equals(aName);
        synchronized (lock) {
            for (String pkg : pkgArray) {
                InstalledPackage info = findInstalledApp(pkg);
                if (info != null) {

                    info.refresh();
                    if (add) {
                        enabledApps.put(pkg, info);
                    } else {
                        enabledApps.remove(pkg);
                    }
                }
            }
        }
        notifyListeners(add ? EVENT_REFRESH : EVENT_REFRESH,
                pkgArray.length == 1 ? pkgArray[0] : null);
    }

    /**
     * On a change, every cached package is reset and listeners get one EVENT_REFRESH with no name.
     * Before the first load the stored value is null, so any signature counts as changed.
     */
    public void checkSignatureChanged() {
        String sign = PackageSignature.get(context).toString();
        if (sign.equals(signature)) {

            return;
        }
        signature = sign;

        synchronized (lock) {
            for (InstalledPackage info : allApps.values()) {
                info.reset();
            }
        }
        notifyListeners(EVENT_REFRESH, null);
    }

    /**
     * ensureLoaded must run first: once one entry is put into allApps the map is no longer empty,
     * and the full load would then be skipped. A package whose info cannot be read is ignored and
     * no event is sent.
     */
    public void onPackageAdded(String pkg) {
        ensureLoaded();
        PackageInfo pInfo = getPackageInfoSafe(pkg);
        if (pInfo == null) {
            return;
        }
        synchronized (lock) {
            InstalledPackage info = new InstalledPackage(pInfo);
            allApps.put(info.packageName, info);
            // A positive timestamp is what puts a new package into the enabled set; zero or less
            // keeps it only in allApps.
            if (info.getTimestamp() > 0) {
                enabledApps.put(info.packageName, info);
            }

        }
        notifyListeners(EVENT_ADDED, pkg);
    }

    /**
     * Removing an unknown name changes nothing, but listeners are still told. The AppMeta entry
     * stays, and only its icon is marked stale.
     */
    public void onPackageRemoved(String pkg) {
        ensureLoaded();
        synchronized (lock) {
            allApps.remove(pkg);
            enabledApps.remove(pkg);

            clearChanged(pkg);
        }
        notifyListeners(EVENT_REMOVED, pkg);
    }

    /**
     * Replaces the entry with one built from fresh package info. If that info cannot be read, the
     * package stays removed from both maps and no listener is called.
     */
    public void onPackageChanged(String pkg) {
        ensureLoaded();
        boolean hasFlagChanged = false;
        synchronized (lock) {
            InstalledPackage old = allApps.remove(pkg);
            enabledApps.remove(pkg);

            clearChanged(pkg);

            PackageInfo pInfo = getPackageInfoSafe(pkg);
            if (pInfo == null) {
                return;
            }
            InstalledPackage info = new InstalledPackage(pInfo);

            // A missing old entry counts as unflagged. For example, old absent and new flagged
            // gives true != false, so EVENT_FLAG_CHANGED follows EVENT_CHANGED.
            hasFlagChanged = info.flagged != (old != null && old.flagged);

            allApps.put(info.packageName, info);
            if (info.getTimestamp() > 0) {
                enabledApps.put(info.packageName, info);
            }

        }
        // Listeners run after the lock is released, with EVENT_CHANGED before EVENT_FLAG_CHANGED.
        notifyListeners(EVENT_CHANGED, pkg);
        if (hasFlagChanged) {
            notifyListeners(EVENT_FLAG_CHANGED, pkg);
        }
    }

    public void addListener(ChangeListener cl) {
        synchronized (listeners) {
            listeners.add(cl);
        }
    }

    public void removeListener(ChangeListener cl) {
        synchronized (listeners) {
            listeners.remove(cl);
        }
    }

    /**
     * Tries without the uninstalled-packages flag first, then with it. Returns null when both
     * lookups throw NameNotFoundException; other exceptions are not caught.
     */
    public PackageInfo getPackageInfoSafe(String pkg) {
        try {
            return packageManager
                    .getPackageInfo(
                            pkg,
                            PackageManager.GET_DISABLED_COMPONENTS
                                    | PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }

        try {
            return packageManager
                    .getPackageInfo(
                            pkg,
                            PackageManager.GET_UNINSTALLED_PACKAGES
                                    | PackageManager.GET_DISABLED_COMPONENTS
                                    | PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Copies under the lock, then filters the copy: true returns everything, while false drops
     * entries whose isEnabled() is false. The returned list belongs to the caller.
     */
    public ArrayList<InstalledPackage> getApps(boolean allowThird) {
        ensureLoaded();
        ArrayList<InstalledPackage> result;
        synchronized (lock) {
            result = new ArrayList<InstalledPackage>(allApps.values());
        }
        if (allowThird) {
            return result;
        }
        for (Iterator<InstalledPackage> iter = result.iterator(); iter.hasNext(); ) {
            InstalledPackage info = iter.next();
            if (!info.isEnabled()) {
                iter.remove();
            }
        }
        return result;
    }

    public InstalledPackage findInstalledApp(String pkg) {
        if (pkg == null) {
            return null;
        }

        ensureLoaded();
        synchronized (lock) {
            return allApps.get(pkg);
        }
    }

    /**
     * Same copy-then-filter steps as getApps, applied to the enabled set.
     */
    public ArrayList<InstalledPackage> listEnabledApps(boolean allowThird) {
        ensureLoaded();
        ArrayList<InstalledPackage> result;
        synchronized (lock) {
            result = new ArrayList<InstalledPackage>(enabledApps.values());
        }
        if (allowThird) {
            return result;
        }
        for (Iterator<InstalledPackage> iter = result.iterator(); iter.hasNext(); ) {
            InstalledPackage info = iter.next();
            if (!info.isEnabled()) {
                iter.remove();
            }
        }
        return result;
    }

    /**
     * A null name returns null without loading the cache.
     */
    public InstalledPackage findEnabledApp(String pkg) {
        if (pkg == null) {
            return null;
        }

        ensureLoaded();
        synchronized (lock) {
            return enabledApps.get(pkg);
        }
    }

    /**
     * Unknown packages count as not enabled.
     */
    public boolean isEnabled(String pkg) {
        InstalledPackage info = findInstalledApp(pkg);
        if (info != null) {
            return info.isEnabled();
        }
        return false;
    }

    /**
     * Calls listeners on the caller's thread from a snapshot taken under the list monitor. A
     * listener may therefore add or remove listeners without disturbing the loop, and that monitor
     * is not held during callbacks.
     */
    public void notifyListeners(int type, String pkg) {
        ArrayList<ChangeListener> list;
        synchronized (listeners) {
            list = new ArrayList<ChangeListener>(listeners);
        }
        for (ChangeListener cl : list) {
            cl.onEvent(type, pkg);
        }
    }

    /**
     * Display data for one package: a label set through setLabel, a weak reference to the last
     * loaded icon, and whether that icon was loaded since the last change. Only createMeta
     * constructs these entries.
     */
    public static final class AppMeta {
        public String label;
        public WeakReference<Drawable> icon;
        public boolean iconLoaded;

        private AppMeta() {
        }
    }

}
