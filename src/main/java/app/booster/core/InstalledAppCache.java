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
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InstalledAppCache {
    private static final boolean DEBUG = false;
    private static final String LOG_TAG = StringDecoder.decode("");
    private static volatile InstalledAppCache instance;
    private Drawable defaultIcon;
    private String locale;
    private PackageListener listener;
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            InstalledAppCache.this.handleIntent(context, intent);
        }
    };
    private Context context;
    private Handler handler;
    private ArrayList<ListenerRef> listeners;
    private HashMap<String, InstalledApp> packages;
    private HashMap<String, Integer> categoryOf;
    private SparseArray<HashSet<String>> packagesByCategory;
    private PackageManager packageManager;
    private AtomicBoolean receiversRegistered;
    private String selfPackageName;
    private HashSet<Integer> systemCategories;
    private HandlerThread workerThread;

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

    public static class BatchPackageEvent extends AppEvent {
        public boolean isEnabled;
        public String[] packageNames;
        public int[] uids;

        @Override
        public String toString() {
            return super.toString();
        }
    }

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

        public static PackageEvent create(int i, String str, int i2) {
            PackageEvent packageEvent = new PackageEvent();
            packageEvent.type = i;
            packageEvent.packageName = str;
            packageEvent.extra = i2;
            return packageEvent;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    private InstalledAppCache(Context context2) {
        this.context = context2;
        this.packageManager = context2.getPackageManager();
        this.selfPackageName = this.context.getPackageName();
        this.receiversRegistered = new AtomicBoolean(false);
        this.packages = new HashMap<>();
        this.packagesByCategory = new SparseArray<>();
        this.categoryOf = new HashMap<>();
        this.systemCategories = new HashSet<>();
        this.listeners = new ArrayList<>();
        this.workerThread = new HandlerThread(StringDecoder.decode(""));
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper());
    }

    private void postEvent(final AppEvent appEvent) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                InstalledAppCache.this.notifyListeners(appEvent);
            }
        });
    }

    @TargetApi(8)
    private void handleBatchBroadcast(Context context2, Intent intent) {
        String[] stringArrayExtra = intent.getStringArrayExtra(StringDecoder.decode(""));
        final int[] intArrayExtra = intent.getIntArrayExtra(StringDecoder.decode(""));
        if (stringArrayExtra == null || stringArrayExtra.length == 0 || intArrayExtra == null || intArrayExtra.length == 0) {
            String str = LOG_TAG;
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(Arrays.toString(stringArrayExtra));
            sb.append(StringDecoder.decode(""));
            sb.append(Arrays.toString(intArrayExtra));
            Logger.warn(str, sb.toString());
            return;
        }
        final boolean equals = StringDecoder.decode("").equals(intent.getAction());
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            for (String str2 : stringArrayExtra) {
                if (equals) {
                    InstalledApp queryPackage = queryPackage(str2);
                    if (queryPackage != null) {
                        this.packages.put(str2, queryPackage);
                        indexPackage(str2, queryPackage, false);
                    }
                } else {
                    InstalledApp appInfo4 = (InstalledApp) this.packages.get(str2);
                    if (appInfo4 != null) {
                        appInfo4.enabled = false;
                    }
                }
            }
        }
        BatchPackageEvent batchPackageEvent = new BatchPackageEvent();
        batchPackageEvent.type = 6;
        batchPackageEvent.isEnabled = equals;
        batchPackageEvent.packageNames = stringArrayExtra;
        batchPackageEvent.uids = intArrayExtra;
        postEvent(batchPackageEvent);
    }

    private void onPackageAdded(String str, int i) {
        InstalledApp queryPackage = queryPackage(str);
        if (queryPackage == null) {
            Logger.error(LOG_TAG, StringDecoder.decode("") + str);
            return;
        }
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            this.packages.put(str, queryPackage);
            indexPackage(str, queryPackage, false);
        }
        postEvent(PackageEvent.create(2, str, i));
    }

    private void onPackageRemoved(String str, int i) {
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            this.packages.remove(str);
            this.categoryOf.remove(str);
            removeFromCategory(str, i);
            PackageListener listener = this.listener;
            if (listener != null) {
                listener.onPackageRemoved(str);
            }
        }
        postEvent(PackageEvent.create(3, str, i));
    }

    private void onPackageUpdated(String str, int i) {
        InstalledApp queryPackage = queryPackage(str);
        if (queryPackage == null) {
            Logger.error(LOG_TAG, StringDecoder.decode("") + str);
            return;
        }
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            this.packages.put(str, queryPackage);
            PackageListener listener = this.listener;
            if (listener != null) {
                listener.onPackageUpdated(str);
            }
        }
        postEvent(PackageEvent.create(4, str, i));
    }

    private void onPackageStatusChanged(String str, int i) {
        InstalledApp appInfo4;
        synchronized (InstalledAppCache.class) {
            appInfo4 = (InstalledApp) this.packages.get(str);
        }
        if (appInfo4 == null) {
            Logger.error(LOG_TAG, StringDecoder.decode("") + str);
            return;
        }
        appInfo4.refresh();
        postEvent(PackageEvent.create(5, str, i));
    }

    private void handleIntent(Context context2, Intent intent) {
        String action = intent.getAction();
        if (StringDecoder.decode("").equals(action) || StringDecoder.decode("").equals(action)) {
            handleBatchBroadcast(context2, intent);
            return;
        }
        String schemeSpecificPart = URI.create(intent.getDataString()).getSchemeSpecificPart();
        boolean booleanExtra = intent.getBooleanExtra(StringDecoder.decode(""), false);
        int intExtra = intent.getIntExtra(StringDecoder.decode(""), -1);
        if (StringDecoder.decode("").equals(action) && !booleanExtra) {
            onPackageAdded(schemeSpecificPart, intExtra);
        } else if (StringDecoder.decode("").equals(action) && !booleanExtra) {
            onPackageRemoved(schemeSpecificPart, intExtra);
        } else if (StringDecoder.decode("").equals(action)) {
            onPackageUpdated(schemeSpecificPart, intExtra);
        } else if (StringDecoder.decode("").equals(action)) {
            onPackageStatusChanged(schemeSpecificPart, intExtra);
        }
    }

    private void removeFromCategory(String str, int i) {
        HashSet hashSet = (HashSet) this.packagesByCategory.get(i);
        if (hashSet != null) {
            hashSet.remove(str);
        }
    }

    private void indexPackage(String str, InstalledApp appInfo4, boolean z) {
        int categoryId = appInfo4.getUid();
        if (categoryId != -1) {
            HashSet hashSet = (HashSet) this.packagesByCategory.get(categoryId);
            if (hashSet == null) {
                hashSet = new HashSet();
                this.packagesByCategory.append(categoryId, hashSet);
            }
            hashSet.add(str);
            this.categoryOf.put(str, Integer.valueOf(categoryId));
            if (z && appInfo4.isSystemApp()) {
                this.systemCategories.add(Integer.valueOf(categoryId));
            }
        }
    }

    private void notifyListeners(AppEvent appEvent) {
        ArrayList arrayList = new ArrayList();
        synchronized (this.listeners) {
            int i = 0;
            while (i < this.listeners.size()) {
                ListenerRef listenerRef = (ListenerRef) this.listeners.get(i);
                if (((AppChangeListener) listenerRef.listenerRef.get()) == null) {
                    this.listeners.remove(i);
                } else {
                    arrayList.add(listenerRef);
                    i++;
                }
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ListenerRef listenerRef2 = (ListenerRef) it.next();
            if (!listenerRef2.cancelled) {
                AppChangeListener appChangeListener = (AppChangeListener) listenerRef2.listenerRef.get();
                if (appChangeListener != null) {
                    appChangeListener.onPackageEvent(appEvent);
                }
            }
        }
    }

    private InstalledApp queryPackage(String str) {
        try {
            return new InstalledApp(this.context, this.packageManager.getPackageInfo(str, 0));
        } catch (NameNotFoundException unused) {
            try {
                return new InstalledApp(this.context, this.packageManager.getPackageInfo(str, 8192));
            } catch (NameNotFoundException unused2) {
                return null;
            }
        }
    }

    public static InstalledAppCache getInstance(Context context2) {
        if (instance == null) {
            synchronized (InstalledAppCache.class) {
                if (instance == null) {
                    instance = new InstalledAppCache(context2.getApplicationContext());
                    instance.registerReceivers();
                }
            }
        }
        return instance;
    }

    private void loadInstalledPackages() {
        if (this.packages.size() == 0) {
            if (this.locale == null) {
                this.locale = this.context.getResources().getConfiguration().locale.toString();
            }
            Iterator it = this.packageManager.getInstalledPackages(0).iterator();
            while (it.hasNext()) {
                PackageInfo packageInfo = (PackageInfo) it.next();
                InstalledApp appInfo4 = new InstalledApp(this.context, packageInfo);
                this.packages.put(packageInfo.packageName, appInfo4);
                indexPackage(packageInfo.packageName, appInfo4, true);
            }
            for (PackageInfo packageInfo2 : this.packageManager.getInstalledPackages(8192)) {
                if (!this.packages.containsKey(packageInfo2.packageName)) {
                    InstalledApp appInfo42 = new InstalledApp(this.context, packageInfo2);
                    this.packages.put(packageInfo2.packageName, appInfo42);
                    indexPackage(packageInfo2.packageName, appInfo42, true);
                }
            }
        }
    }

    @TargetApi(8)
    public void registerReceivers() {
        if (this.receiversRegistered.compareAndSet(false, true)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(""));
            intentFilter.addAction(StringDecoder.decode(""));
            this.context.registerReceiver(this.packageReceiver, intentFilter);
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction(StringDecoder.decode(""));
            intentFilter2.addAction(StringDecoder.decode(""));
            intentFilter2.addAction(StringDecoder.decode(""));
            intentFilter2.addAction(StringDecoder.decode(""));
            intentFilter2.addDataScheme(StringDecoder.decode(""));
            this.context.registerReceiver(this.packageReceiver, intentFilter2);
        }
    }

    public void onLocaleChanged(Locale locale2) {
        String locale3 = locale2.toString();
        if (!locale3.equals(this.locale)) {
            this.locale = locale3;
            synchronized (InstalledAppCache.class) {
                for (InstalledApp refreshLocale : this.packages.values()) {
                    refreshLocale.refreshLocale();
                }
            }
            AppEvent appEvent = new AppEvent();
            appEvent.type = 1;
            postEvent(appEvent);
        }
    }

    public void addListener(AppChangeListener appChangeListener) {
        if (appChangeListener == null) {
            Logger.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }
        synchronized (this.listeners) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ListenerRef listenerRef = (ListenerRef) it.next();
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

    public void removeListener(AppChangeListener appChangeListener) {
        if (appChangeListener == null) {
            Logger.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }
        synchronized (this.listeners) {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                ListenerRef listenerRef = (ListenerRef) this.listeners.get(i);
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

    public InstalledApp getPackage(String str) {
        return findPackage(str, false, false);
    }

    public InstalledApp findPackage(String str, boolean z, boolean z2) {
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            InstalledApp appInfo4 = (InstalledApp) this.packages.get(str);
            if (appInfo4 != null) {
                if (z && !appInfo4.enabled) {
                    return null;
                }
                if (z2 && !appInfo4.isActive()) {
                    return null;
                }
                return appInfo4;
            }
            return null;
        }
    }

    public InstalledApp getOrCreatePackage(String str) {
        return getOrCreatePackage(str, false);
    }

    public InstalledApp getOrCreatePackage(String str, boolean z) {
        InstalledApp findPackage = findPackage(str, z, false);
        return findPackage == null ? InstalledApp.createPlaceholder(this.context, str) : findPackage;
    }

    public InstalledApp requirePackage(String str) throws NameNotFoundException {
        return requirePackage(str, false, false);
    }

    public InstalledApp requirePackage(String str, boolean z, boolean z2) throws NameNotFoundException {
        InstalledApp findPackage = findPackage(str, z, z2);
        if (findPackage != null) {
            return findPackage;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(StringDecoder.decode(""));
        throw new NameNotFoundException(sb.toString());
    }

    public ArrayList<InstalledApp> queryPackages(PackageQuery packageQuery) {
        ArrayList<InstalledApp> arrayList = new ArrayList<>();
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            for (InstalledApp appInfo4 : this.packages.values()) {
                if ((!packageQuery.enabledOnly || appInfo4.enabled) && ((!packageQuery.activeOnly || appInfo4.isActive()) && (packageQuery.includeSystemApps || !appInfo4.isSystemApp() || (packageQuery.includeSystemUpdates && appInfo4.isSystemUpdate())))) {
                    if (packageQuery.includeSelf || !appInfo4.packageName.equals(this.selfPackageName)) {
                        arrayList.add(appInfo4);
                    }
                }
            }
        }
        return arrayList;
    }

    public ArrayList<InstalledApp> listPackages(boolean z, boolean z2) {
        ArrayList<InstalledApp> arrayList = new ArrayList<>();
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            for (InstalledApp appInfo4 : this.packages.values()) {
                if ((!z || appInfo4.enabled) && (!z2 || appInfo4.isActive())) {
                    arrayList.add(appInfo4);
                }
            }
        }
        return arrayList;
    }

    public PackageListener getListener() {
        return this.listener;
    }

    public Drawable getDefaultIcon() {
        if (this.defaultIcon == null) {
            this.defaultIcon = this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return this.defaultIcon;
    }

    public InstalledApp findEnabledPackage(String str) {
        return findPackage(str, true, false);
    }

    public InstalledApp findEnabledPackage(String str, boolean z) {
        return findPackage(str, true, z);
    }

    public InstalledApp requireEnabledPackage(String str) throws NameNotFoundException {
        return requirePackage(str, true, false);
    }

    public ArrayList<InstalledApp> getEnabledPackages() {
        return getEnabledPackages(false);
    }

    public ArrayList<InstalledApp> getEnabledPackages(boolean z) {
        return listPackages(true, z);
    }

    public String[] getPackageNamesInCategory(int i) {
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            HashSet hashSet = (HashSet) this.packagesByCategory.get(i);
            if (hashSet == null || hashSet.size() <= 0) {
                return null;
            }
            return (String[]) hashSet.toArray(new String[hashSet.size()]);
        }
    }

    public int getCategoryOf(String str) {
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            Integer num = (Integer) this.categoryOf.get(str);
            if (num == null) {
                return -1;
            }
            int intValue = num.intValue();
            return intValue;
        }
    }

    public boolean isSystemCategory(int i) {
        if (i < 10000) {
            return true;
        }
        synchronized (InstalledAppCache.class) {
            loadInstalledPackages();
            boolean contains = this.systemCategories.contains(Integer.valueOf(i));
            return contains;
        }
    }
}
