/*
 * Keeps an in-memory picture of the device's installed packages, with lookups by package name and
 * by uid, and keeps it current from package broadcasts. The map is filled lazily: any query, or
 * any broadcast handler, first calls loadInstalledPackages while holding the
 * InstalledAppCache.class monitor, and that call reads the full list only while the map is empty.
 * handleIntent routes each broadcast to an add, remove, update, status or batch handler. That
 * handler changes the maps under the lock and then calls postEvent, which runs notifyListeners on
 * a private HandlerThread. Weakly held AppChangeListeners therefore never run on the broadcast
 * thread and never run inside the cache lock.
 */
package app.booster.core;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The package maps, uid indexes and systemUids are guarded by the InstalledAppCache.class monitor,
 * and the listeners list is guarded by its own monitor.
 */
public final class InstalledAppCache {
    private static final boolean DEBUG = false;
    private static final String LOG_TAG = StringDecoder.decode("");
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile InstalledAppCache instance;
    private Drawable defaultIcon;
    /**
     * String form of the last locale seen. It is set on the first load and compared in
     * onLocaleChanged, so repeated calls with the same locale do nothing.
     */
    private String locale;
    /**
     * Single callback that is called synchronously, inside the class lock, on removals and
     * updates. It is separate from the weakly held AppChangeListener list.
     */
    private PackageListener listener;
    /**
     * Registered without a Handler, so onReceive runs on the app's main thread and forwards every
     * matching broadcast to handleIntent.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            InstalledAppCache.this.handleIntent(context, intent);
        }
    };
    private Context context;
    private Handler handler;
    private ArrayList<ListenerRef> listeners;
    /**
     * An empty map is treated as not yet loaded, so the next access through loadInstalledPackages
     * refills it from PackageManager.
     */
    private HashMap<String, InstalledApp> packages;
    private HashMap<String, Integer> uidOf;
    /**
     * Reverse index that indexPackage fills: several packages can share one uid, so each uid maps
     * to a set of names.
     */
    private SparseArray<HashSet<String>> packagesByUid;
    private PackageManager packageManager;
    private AtomicBoolean receiversRegistered;
    private String selfPackageName;
    /**
     * Filled only during the initial load, from packages whose isSystemApp is true. It is read by
     * isSystemUid.
     */
    private HashSet<Integer> systemUids;
    private HandlerThread workerThread;

    /**
     * With the defaults, a query returns enabled packages, includes system apps and system
     * updates, and excludes this app itself.
     */
    public static class PackageQuery {
        public boolean activeOnly = false;
        public boolean enabledOnly = true;
        public boolean includeSelf = false;
        public boolean includeSystemApps = true;
        public boolean includeSystemUpdates = true;
    }

    public interface AppChangeListener {
        void onPackageEvent(AppEvent appEvent);
    }

    /**
     * Base event whose type holds one of the TYPE_ constants; subclasses add the package data that
     * the type needs.
     */
    public static class AppEvent {
        public static final int TYPE_ADDED = 2;
        public static final int TYPE_BATCH = 6;
        public static final int TYPE_LOCALE = 1;
        public static final int TYPE_NONE = 0;
        public static final int TYPE_REMOVED = 3;
        public static final int TYPE_STATUS = 5;
        public static final int TYPE_UPDATED = 4;
        public int type;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(type);
            return sb.toString();
        }
    }

    /**
     * Carries the arrays taken straight from a batch broadcast. isEnabled is true when the
     * broadcast's action was the one treated as making packages available.
     */
    public static class BatchPackageEvent extends AppEvent {
        public boolean isEnabled;
        public String[] packageNames;
        public int[] uids;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Holds the listener weakly, so registering does not keep it alive. The cancelled flag stops
     * delivery even when notifyListeners has already copied this entry into its snapshot.
     */
    public static class ListenerRef {
        public boolean cancelled = false;
        public String className;
        public WeakReference<AppChangeListener> listenerRef;

        public ListenerRef(AppChangeListener appChangeListener) {
            className = appChangeListener.getClass().getName();
            listenerRef = new WeakReference<>(appChangeListener);
        }
    }

    public static class PackageEvent extends AppEvent {
        public int extra;
        public String packageName;

        public static PackageEvent create(int type, String packageName, int extra) {
            PackageEvent packageEvent = new PackageEvent();
            packageEvent.type = type;
            packageEvent.packageName = packageName;
            packageEvent.extra = extra;
            return packageEvent;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * The worker thread must be started before getLooper is called, otherwise the Handler has no
     * looper to attach to. getInstance passes the application context, so the cache never holds an
     * Activity.
     */
    private InstalledAppCache(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.selfPackageName = this.context.getPackageName();
        this.receiversRegistered = new AtomicBoolean(false);
        this.packages = new HashMap<>();
        this.packagesByUid = new SparseArray<>();
        this.uidOf = new HashMap<>();
        this.systemUids = new HashSet<>();
        this.listeners = new ArrayList<>();
        this.workerThread = new HandlerThread(StringDecoder.decode(""));
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper());
    }

    /**
     * Only queues the call on the worker thread and returns at once, so listeners run after the
     * caller has released the cache lock.
     */
    private void postEvent(final AppEvent appEvent) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                InstalledAppCache.this.notifyListeners(appEvent);
            }
        });
    }

    @TargetApi(8)
    private void handleBatchBroadcast(Context context, Intent intent) {
        String[] packageNames = intent.getStringArrayExtra(StringDecoder.decode(""));
        final int[] uids = intent.getIntArrayExtra(StringDecoder.decode(""));
        if (packageNames == null || packageNames.length == 0 || uids == null || uids.length == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(Arrays.toString(packageNames));
            sb.append(StringDecoder.decode(""));
            sb.append(Arrays.toString(uids));
            Logger.warn(LOG_TAG, sb.toString());
            return;
        }
        // Only one of the two batch actions counts as making packages available; the other one
        // disables the listed entries.
        final boolean available = StringDecoder.decode("").equals(intent.getAction());
        synchronized (InstalledAppCache.class) {
            // Loads the full list first, so a cache that was never read still ends up complete
            // before this change is applied to it.
            loadInstalledPackages();
            for (String packageName : packageNames) {
                if (available) {
                    // Re-queries each package and indexes it again. Names that PackageManager no
                    // longer knows are skipped without logging.
                    InstalledApp app = queryPackage(packageName);
                    if (app != null) {
                        this.packages.put(packageName, app);
                        indexPackage(packageName, app, false);
                    }
                } else {
                    InstalledApp app = this.packages.get(packageName);
                    if (app != null) {
                        // Entries are kept in the map but flagged as disabled, so lookups that ask
                        // for enabled-only results skip them until they become available again.
                        app.enabled = false;
                    }
                }
            }
        }
        BatchPackageEvent batchPackageEvent = new BatchPackageEvent();
        batchPackageEvent.type = AppEvent.TYPE_BATCH;
        batchPackageEvent.isEnabled = available;
        batchPackageEvent.packageNames = packageNames;
        batchPackageEvent.uids = uids;
        postEvent(batchPackageEvent);
    }

    /**
     * Queries PackageManager before taking the lock, so the binder call does not hold up other
     * threads. If the query fails, the handler logs it and posts no event.
     */
    private void onPackageAdded(String packageName, int uid) {
        InstalledApp app = queryPackage(packageName);
        if (app == null) {
            Logger.error(LOG_TAG, StringDecoder.decode("") + packageName);
            return;
        }
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            this.packages.put(packageName, app);
            indexPackage(packageName, app, false);
        }
        postEvent(PackageEvent.create(AppEvent.TYPE_ADDED, packageName, uid));
    }

    /**
     * Clears the entry from the map and both uid indexes; systemUids is left unchanged. If the
     * broadcast had no uid extra, uid is -1 and removeFromUid finds no set to update.
     */
    private void onPackageRemoved(String packageName, int uid) {
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            this.packages.remove(packageName);
            this.uidOf.remove(packageName);
            removeFromUid(packageName, uid);
            PackageListener listener = this.listener;
            if (listener != null) {
                listener.onPackageRemoved(packageName);
            }
        }
        postEvent(PackageEvent.create(AppEvent.TYPE_REMOVED, packageName, uid));
    }

    /**
     * Replaces the cached entry with a freshly queried one. The PackageListener is told inside the
     * lock, and AppChangeListeners are told later on the worker thread.
     */
    private void onPackageUpdated(String packageName, int uid) {
        InstalledApp app = queryPackage(packageName);
        if (app == null) {
            Logger.error(LOG_TAG, StringDecoder.decode("") + packageName);
            return;
        }
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            this.packages.put(packageName, app);
            PackageListener listener = this.listener;
            if (listener != null) {
                listener.onPackageUpdated(packageName);
            }
        }
        postEvent(PackageEvent.create(AppEvent.TYPE_UPDATED, packageName, uid));
    }

    /**
     * Reads the entry under the lock but refreshes it outside the lock. The refresh updates the
     * object that is already cached and does not replace it.
     */
    private void onPackageStatusChanged(String packageName, int uid) {
        InstalledApp app;
        synchronized (InstalledAppCache.class) {
            app = this.packages.get(packageName);
        }
        if (app == null) {
            Logger.error(LOG_TAG, StringDecoder.decode("") + packageName);
            return;
        }
        app.refresh();
        postEvent(PackageEvent.create(AppEvent.TYPE_STATUS, packageName, uid));
    }

    private void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        // The two batch actions carry array extras instead of a package data URI, so they are
        // routed before the code reads getDataString.
        if (StringDecoder.decode("").equals(action) || StringDecoder.decode("").equals(action)) {
            handleBatchBroadcast(context, intent);
            return;
        }
        // The package name is the scheme-specific part of the data URI: for "scheme:name" it is
        // "name".
        String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(StringDecoder.decode(""), false);
        int uid = intent.getIntExtra(StringDecoder.decode(""), -1);
        // When the replacing extra is true, the add and remove actions are ignored. Only the
        // update action then refreshes the package, so a replaced package is never dropped from
        // the cache in the middle.
        if (StringDecoder.decode("").equals(action) && !replacing) {
            onPackageAdded(packageName, uid);
        } else if (StringDecoder.decode("").equals(action) && !replacing) {
            onPackageRemoved(packageName, uid);
        } else if (StringDecoder.decode("").equals(action)) {
            onPackageUpdated(packageName, uid);
        } else if (StringDecoder.decode("").equals(action)) {
            onPackageStatusChanged(packageName, uid);
        }
    }

    /**
     * Leaves an emptied set in place; getPackageNamesOfUid treats an empty set the same as a
     * missing one.
     */
    private void removeFromUid(String packageName, int uid) {
        HashSet<String> packageNames = this.packagesByUid.get(uid);
        if (packageNames != null) {
            packageNames.remove(packageName);
        }
    }

    /**
     * Packages whose uid is -1 get no uid index entries. The initialLoad flag limits systemUids to
     * packages found during the full load.
     */
    private void indexPackage(String packageName, InstalledApp app, boolean initialLoad) {
        int uid = app.getUid();
        if (uid != -1) {
            HashSet<String> packageNames = this.packagesByUid.get(uid);
            if (packageNames == null) {
                packageNames = new HashSet<>();
                this.packagesByUid.append(uid, packageNames);
            }
            packageNames.add(packageName);
            this.uidOf.put(packageName, uid);
            if (initialLoad && app.isSystemApp()) {
                this.systemUids.add(uid);
            }
        }
    }

    /**
     * Prunes listeners that were garbage collected and copies the live ones while holding the list
     * lock. It then calls the listeners outside that lock, so a listener can add or remove
     * listeners without a ConcurrentModificationException or a deadlock.
     */
    private void notifyListeners(AppEvent appEvent) {
        ArrayList<ListenerRef> liveListeners = new ArrayList<>();
        synchronized (this.listeners) {
            int i = 0;
            while (i < this.listeners.size()) {
                ListenerRef listenerRef = this.listeners.get(i);
                if (listenerRef.listenerRef.get() == null) {
                    // The index stays the same after a removal, because the next element shifts
                    // into slot i.
                    this.listeners.remove(i);
                } else {
                    liveListeners.add(listenerRef);
                    i++;
                }
            }
        }
        for (ListenerRef listenerRef : liveListeners) {
            if (!listenerRef.cancelled) {
                AppChangeListener appChangeListener = listenerRef.listenerRef.get();
                if (appChangeListener != null) {
                    appChangeListener.onPackageEvent(appEvent);
                }
            }
        }
    }

    /**
     * Tries the normal lookup first and then retries with GET_UNINSTALLED_PACKAGES. It returns
     * null only when neither lookup finds the name.
     */
    private InstalledApp queryPackage(String packageName) {
        try {
            return new InstalledApp(this.context, this.packageManager.getPackageInfo(packageName, 0));
        } catch (NameNotFoundException e) {
            try {
                return new InstalledApp(this.context, this.packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES));
            } catch (NameNotFoundException e2) {
                return null;
            }
        }
    }

    /**
     * Double-checked creation: the second null check under the lock stops two threads from both
     * building an instance. Receivers are registered once, right after construction.
     */
    public static InstalledAppCache getInstance(Context context) {
        if (instance == null) {
            synchronized (InstalledAppCache.class) {
                if (instance == null) {
                    instance = new InstalledAppCache(context.getApplicationContext());
                    instance.registerReceivers();
                }
            }
        }
        return instance;
    }

    /**
     * Callers must hold the InstalledAppCache.class lock. The second pass adds only names the
     * first pass did not return, so an entry from the first pass is never overwritten.
     */
    private void loadInstalledPackages() {
        if (this.packages.size() == 0) {
            if (this.locale == null) {
                this.locale = this.context.getResources().getConfiguration().locale.toString();
            }
            for (PackageInfo packageInfo : this.packageManager.getInstalledPackages(0)) {
                InstalledApp app = new InstalledApp(this.context, packageInfo);
                this.packages.put(packageInfo.packageName, app);
                indexPackage(packageInfo.packageName, app, true);
            }
            for (PackageInfo packageInfo : this.packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)) {
                if (!this.packages.containsKey(packageInfo.packageName)) {
                    InstalledApp app = new InstalledApp(this.context, packageInfo);
                    this.packages.put(packageInfo.packageName, app);
                    indexPackage(packageInfo.packageName, app, true);
                }
            }
        }
    }

    @TargetApi(8)
    public void registerReceivers() {
        // compareAndSet lets only the first caller register, so the receiver is never registered
        // twice.
        if (this.receiversRegistered.compareAndSet(false, true)) {
            // This filter declares no data scheme, so it matches only intents without data, which
            // is the shape of the batch broadcasts.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(""));
            intentFilter.addAction(StringDecoder.decode(""));
            this.context.registerReceiver(this.packageReceiver, intentFilter);
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(StringDecoder.decode(""));
            packageFilter.addAction(StringDecoder.decode(""));
            packageFilter.addAction(StringDecoder.decode(""));
            packageFilter.addAction(StringDecoder.decode(""));
            // An IntentFilter with a data scheme is needed to match intents that carry a data URI,
            // which is why these four actions use their own filter.
            packageFilter.addDataScheme(StringDecoder.decode(""));
            this.context.registerReceiver(this.packageReceiver, packageFilter);
        }
    }

    /**
     * Compares the string forms of the two locales: the same locale returns early with no work.
     * Otherwise every cached entry refreshes its locale-dependent data under the lock, and a
     * TYPE_LOCALE event is posted.
     */
    public void onLocaleChanged(Locale newLocale) {
        String localeName = newLocale.toString();
        if (!localeName.equals(this.locale)) {
            this.locale = localeName;
            synchronized (InstalledAppCache.class) {
                for (InstalledApp app : this.packages.values()) {
                    app.refreshLocale();
                }
            }
            AppEvent appEvent = new AppEvent();
            appEvent.type = AppEvent.TYPE_LOCALE;
            postEvent(appEvent);
        }
    }

    /**
     * Ignores a null listener with a warning. A listener that is already registered, compared by
     * identity, is not added a second time.
     */
    public void addListener(AppChangeListener appChangeListener) {
        if (appChangeListener == null) {
            Logger.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }
        synchronized (this.listeners) {
            for (ListenerRef listenerRef : this.listeners) {
                if (listenerRef.listenerRef.get() == appChangeListener) {
                    return;
                }
            }
            this.listeners.add(new ListenerRef(appChangeListener));
        }
    }

    public void setListener(PackageListener packageListener) {
        this.listener = packageListener;
    }

    /**
     * Removes only the first entry that refers to this listener. Setting cancelled first makes an
     * in-flight snapshot in notifyListeners skip it.
     */
    public void removeListener(AppChangeListener appChangeListener) {
        if (appChangeListener == null) {
            Logger.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }
        synchronized (this.listeners) {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                ListenerRef listenerRef = this.listeners.get(i);
                if (listenerRef.listenerRef.get() == appChangeListener) {
                    listenerRef.cancelled = true;
                    this.listeners.remove(i);
                    return;
                }
            }
        }
    }

    public ArrayList<InstalledApp> getPackages() {
        return listPackages(false, false);
    }

    public InstalledApp getPackage(String packageName) {
        return findPackage(packageName, false, false);
    }

    /**
     * Returns null when the package is unknown, disabled while enabledOnly is true, or inactive
     * while activeOnly is true.
     */
    public InstalledApp findPackage(String packageName, boolean enabledOnly, boolean activeOnly) {
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            InstalledApp app = this.packages.get(packageName);
            if (app != null) {
                if (enabledOnly && !app.enabled) {
                    return null;
                }
                if (activeOnly && !app.isActive()) {
                    return null;
                }
                return app;
            }
            return null;
        }
    }

    public InstalledApp getOrCreatePackage(String packageName) {
        return getOrCreatePackage(packageName, false);
    }

    /**
     * When no entry passes the filter, it returns a placeholder built for the name; this method
     * does not write that placeholder into the map.
     */
    public InstalledApp getOrCreatePackage(String packageName, boolean enabledOnly) {
        InstalledApp app = findPackage(packageName, enabledOnly, false);
        return app == null ? InstalledApp.createPlaceholder(this.context, packageName) : app;
    }

    public InstalledApp requirePackage(String packageName) throws NameNotFoundException {
        return requirePackage(packageName, false, false);
    }

    /**
     * Same filtering as findPackage, but an unknown or filtered-out name throws
     * NameNotFoundException, with a message that starts with the package name.
     */
    public InstalledApp requirePackage(String packageName, boolean enabledOnly, boolean activeOnly) throws NameNotFoundException {
        InstalledApp app = findPackage(packageName, enabledOnly, activeOnly);
        if (app != null) {
            return app;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(packageName);
        sb.append(StringDecoder.decode(""));
        throw new NameNotFoundException(sb.toString());
    }

    public ArrayList<InstalledApp> queryPackages(PackageQuery packageQuery) {
        ArrayList<InstalledApp> result = new ArrayList<>();
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            for (InstalledApp app : this.packages.values()) {
                // System apps pass when includeSystemApps is true, or when includeSystemUpdates is
                // true and the app is a system update. For example, with includeSystemApps false
                // and includeSystemUpdates true, an updated system app is kept and an untouched
                // system app is dropped.
                if ((!packageQuery.enabledOnly || app.enabled) && ((!packageQuery.activeOnly || app.isActive()) && (packageQuery.includeSystemApps || !app.isSystemApp() || (packageQuery.includeSystemUpdates && app.isSystemUpdate())))) {
                    if (packageQuery.includeSelf || !app.packageName.equals(this.selfPackageName)) {
                        result.add(app);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns a new list, so callers may change it without touching the cache. The InstalledApp
     * objects in it are the cached ones.
     */
    public ArrayList<InstalledApp> listPackages(boolean enabledOnly, boolean activeOnly) {
        ArrayList<InstalledApp> result = new ArrayList<>();
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            for (InstalledApp app : this.packages.values()) {
                if ((!enabledOnly || app.enabled) && (!activeOnly || app.isActive())) {
                    result.add(app);
                }
            }
        }
        return result;
    }

    public PackageListener getListener() {
        return this.listener;
    }

    /**
     * Loaded on first use and reused after that.
     */
    public Drawable getDefaultIcon() {
        if (this.defaultIcon == null) {
            this.defaultIcon = this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return this.defaultIcon;
    }

    public InstalledApp findEnabledPackage(String packageName) {
        return findPackage(packageName, true, false);
    }

    public InstalledApp findEnabledPackage(String packageName, boolean activeOnly) {
        return findPackage(packageName, true, activeOnly);
    }

    public InstalledApp requireEnabledPackage(String packageName) throws NameNotFoundException {
        return requirePackage(packageName, true, false);
    }

    public ArrayList<InstalledApp> getEnabledPackages() {
        return getEnabledPackages(false);
    }

    public ArrayList<InstalledApp> getEnabledPackages(boolean activeOnly) {
        return listPackages(true, activeOnly);
    }

    /**
     * Returns null, not an empty array, for an unknown uid. The array is a fresh copy of the set.
     */
    public String[] getPackageNamesOfUid(int uid) {
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            HashSet<String> packageNames = this.packagesByUid.get(uid);
            if (packageNames == null || packageNames.size() <= 0) {
                return null;
            }
            return packageNames.toArray(new String[packageNames.size()]);
        }
    }

    /**
     * Returns -1 for a name that has no indexed uid.
     */
    public int getUidOf(String packageName) {
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            Integer uid = this.uidOf.get(packageName);
            if (uid == null) {
                return -1;
            }
            return uid;
        }
    }

    /**
     * A uid below Process.FIRST_APPLICATION_UID counts as system without any load, for example
     * 1000. Higher uids count only if a system app had that uid during the initial load.
     */
    public boolean isSystemUid(int uid) {
        if (uid < Process.FIRST_APPLICATION_UID) {
            return true;
        }
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            return this.systemUids.contains(uid);
        }
    }
}
