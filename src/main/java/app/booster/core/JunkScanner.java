/*
 * Scans for junk of the requested types and cleans the items the caller picks, on background
 * threads. Adding the first listener starts a scan: buildCategories turns the types into scanner
 * categories and splits 100 progress points among them. startScanThreads then runs each category's
 * scan with its share, either on separate threads or in two batch threads. startClean adds the
 * chosen tasks to the shared scan result, deletes them on a named thread and calls the callback
 * when done. isBusy follows scanning through the categories' running state, while the active flag
 * follows cleaning.
 */
package app.booster.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JunkScanner extends BaseScanner {
    private static final String THREAD_NAME = StringLookup.lookup("");
    private static final boolean DEBUG = true;
    private static final String TAG = JunkScanner.class.getSimpleName();
    /**
     * Copy-on-write, so the list can be changed from one thread while another thread iterates it.
     */
    private List<JunkScanListener> listeners = new CopyOnWriteArrayList<>();
    private boolean active = false;
    /**
     * Number of requested types that produced or joined a category, so both trash types count; at
     * 0, startScanThreads returns without scanning.
     */
    private int categoryCount;
    private List<JunkCategory> categories;
    /**
     * How many requested types each category covers; a shared trash scanner can reach 2.
     */
    private HashMap<JunkCategory, Integer> categoryWeights = new HashMap<>();
    /**
     * Each category's share of the 100 progress points, passed to its scan.
     */
    private HashMap<JunkCategory, Integer> progressWeights = new HashMap<>();
    private ScanResultHolder scanResult;
    private boolean useAlternateScanner = false;

    public JunkScanner(Context context, JunkType[] types, boolean useAlternateScanner) {
        super(context, types);
        if (types == null || types.length == 0) {
            Log.e(TAG, StringLookup.lookup(""));
        }
        this.useAlternateScanner = useAlternateScanner;
    }

    /**
     * Example with storage access and types APP_CACHE, UNINSTALLED_APP, APP_TRASH_FILE, APK_FILE:
     * three categories with weights 1, 2 and 1, count 4 and unit 25, giving progress shares of 25,
     * 50 and, for the last, 100 - 75 = 25.
     */
    private int buildCategories() {
        boolean hasStorage = FileUtils.canAccess(getStorage());
        UninstalledTrashScanner trashScanner = null;
        this.categories = new ArrayList<>();
        int count = 0;

        for (JunkType type : types) {
            JunkCategory cat;

            if (type == JunkType.APP_CACHE) {
                cat = new AppCacheScanner(context, this);
                this.categories.add(cat);
                this.categoryWeights.put(cat, 1);
                count++;
            } else if (type == JunkType.APP_MEM) {
                cat = new AppMemScanner(context, this);
                this.categories.add(cat);
                this.categoryWeights.put(cat, 1);
                count++;
            } else if (type == JunkType.UNINSTALLED_APP || type == JunkType.APP_TRASH_FILE) {
                // Trash and APK types need readable storage; without it they are skipped and add
                // nothing to count.
                if (!hasStorage) continue;

                // Both trash types share one scanner, so the second type raises its weight instead
                // of adding a category.
                if (trashScanner == null) {
                    trashScanner = useAlternateScanner
                            ? new FastTrashScanner(context, this, 1)
                            : new SlowTrashScanner(context, this);
                    this.categories.add(trashScanner);
                    this.categoryWeights.put(trashScanner, 1);
                    count++;
                } else {
                    this.categoryWeights.put(trashScanner, this.categoryWeights.get(trashScanner) + 1);
                    count++;
                }
            } else if (type == JunkType.APK_FILE) {
                if (!hasStorage) continue;
                cat = new ApkFileScanner(context, this);
                this.categories.add(cat);
                this.categoryWeights.put(cat, 1);
                count++;
            } else if (type == JunkType.AD_FILE) {
                cat = new AdFileScanner(context, this);
                this.categories.add(cat);
                this.categoryWeights.put(cat, 1);
                count++;
            } else if (type == JunkType.LARGE_FILE) {
                cat = new LargeFileScanner(context, this);
                this.categories.add(cat);
                this.categoryWeights.put(cat, 1);
                count++;
            }
        }

        int weightSum = 0;
        int totalCategories = this.categories.size();
        // No category may be available, e.g. without storage access
        int unit = count > 0 ? 100 / count : 0;

        for (int i = 0; i < totalCategories; i++) {
            JunkCategory cat = this.categories.get(i);
            // The last category takes whatever remains, so integer division never leaves the total
            // short of 100: three categories of weight 1 get 33, 33 and 34.
            if (i < totalCategories - 1) {
                int weight = this.categoryWeights.get(cat) * unit;
                this.progressWeights.put(cat, weight);
                weightSum += weight;
            } else {
                this.progressWeights.put(cat, 100 - weightSum);
            }
        }

        return count;
    }

    public static void runClean(JunkScanner scanner, CleanCallback cb, List<BaseTask> tasks) {
        scanner.cleanItems(cb, tasks);
    }

    private void cleanItems(CleanCallback cb, List<BaseTask> tasks) {
        List<String> cacheDirs = CacheDirs.getDirs(context);
        boolean cacheCleared = false;

        for (BaseTask task : tasks) {
            if (task.type == JunkType.APP_CACHE) {
                // Below API 26, one call clears the cache and it runs at most once per clean; from
                // API 26 on, each task's package directory is deleted under every cache root.
                if (Build.VERSION.SDK_INT < 26) {
                    if (!cacheCleared) {
                        AppCacheScanner.clearCache(context);
                        cacheCleared = true;
                    }
                } else {
                    for (String path : cacheDirs) {
                        String pkgPath = path + StringLookup.lookup("") + task.name + StringLookup.lookup("");
                        File file = new File(pkgPath);
                        if (file.exists() && file.isDirectory()) {
                            PackageCompat.deleteRecursively(file);
                            // Marked completed only if a matching directory existed under at least
                            // one root.
                            task.completed = true;
                        }
                    }
                }
            } else {
                task.clean();
            }
        }
        // Cleared before the callback, so isActive already reads false inside onFinish.
        this.active = false;
        if (cb != null) {
            cb.onFinish();
        }
    }

    private void startScanThreads() {
        reset();
        this.categoryCount = buildCategories();
        // Nothing to scan, for example when every requested type needed storage that cannot be
        // accessed.
        if (this.categoryCount <= 0) return;

        int size = this.categories.size();
        List<JunkCategory> batch = new ArrayList<>();
        List<JunkCategory> partialBatch = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            JunkCategory cat = this.categories.get(i);

            // In batch mode, trash and memory scanners run in sequence on one thread and the rest
            // run on another. Otherwise every category but the last gets its own thread, and the
            // last scans on the current thread.
            if (ActionConstants.MODE_BATCH == 1) {
                if (cat instanceof UninstalledTrashScanner || cat instanceof AppMemScanner) {
                    partialBatch.add(cat);
                } else {
                    batch.add(cat);
                }
            } else {
                if (i < size - 1) {
                    new Thread(() -> {
                        scanCategory(cat);
                    }).start();
                } else {
                    int weight = this.progressWeights.get(cat);
                    cat.scan(weight);
                }
            }
        }

        if (ActionConstants.MODE_BATCH == 1) {
            new Thread(() -> {
                scanBatch(batch);
            }).start();

            new Thread(() -> {
                scanPartialBatch(partialBatch);
            }).start();
        }
    }

    private void scanCategory(JunkCategory cat) {
        int weight = this.progressWeights.get(cat);
        cat.scan(weight);
    }

    private void scanBatch(List<JunkCategory> batch) {
        for (JunkCategory cat : batch) {
            int weight = this.progressWeights.get(cat);
            cat.scan(weight);
        }
    }

    private void scanPartialBatch(List<JunkCategory> partialBatch) {
        for (JunkCategory cat : partialBatch) {
            int weight = this.progressWeights.get(cat);
            cat.scan(weight);
        }
    }

    private void startScanning() {
        startScanThreads();
    }

    @Override
    public void addListener(JunkScanListener listener) {
        // Checked before cancelled is cleared; because isBusy reports false while cancelled is
        // set, adding a listener after a cancel starts a new scan.
        boolean running = isBusy();
        this.cancelled = false;
        // A listener that is already present is not added twice and does not start a scan.
        if (this.listeners.contains(listener)) return;
        this.listeners.add(listener);
        // A scan under way reports to the new listener as well
        if (running) return;

        // The scan starts on a new thread, so this method returns at once.
        new Thread(() -> {
            startScanning();
        }).start();
    }

    public void removeListener(JunkScanListener listener) {
        if (listener != null && this.listeners != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public void cancelScan(boolean notify) {
        // Does nothing when no category is running, so an idle scanner never notifies listeners of
        // a cancel.
        if (!isBusy()) return;

        this.cancelled = true;
        if (this.categories != null) {
            for (JunkCategory cat : this.categories) {
                cat.cancel();
            }
        }

        if (notify) {
            notifyCancelled();
        }
    }

    public void startClean(CleanCallback cb, List<BaseTask> tasks) {
        // While a scan is running, the clean request is dropped without calling the callback.
        if (isBusy()) return;
        if (cb != null) {
            cb.onStart();
        }
        this.active = true;

        List<String> cachedList = new ArrayList<>();
        for (BaseTask task : tasks) {
            this.scanResult.add(task);
            if (task.type == JunkType.APP_MEM) {
                cachedList.add(task.name);
            }
        }

        // The APP_MEM task names and the current time are saved only when at least one such task
        // was chosen.
        if (!cachedList.isEmpty()) {
            AppPrefs.setLastFullShowTime(this.context, System.currentTimeMillis());
            AppPrefs.setCachedList(this.context, cachedList);
        }

        Thread cleanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JunkScanner.runClean(JunkScanner.this, cb, tasks);
            }
        }, THREAD_NAME);
        cleanThread.start();
    }

    /**
     * True only from startClean until cleanItems finishes, and false whenever cancelled is set.
     */
    public boolean isActive() {
        return !this.cancelled && this.active;
    }

    public boolean isBusy() {
        if (this.cancelled) return false;

        if (this.categories != null) {
            for (JunkCategory cat : this.categories) {
                if (cat.isRunning()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public List<JunkScanListener> getListeners() {
        return this.listeners;
    }

    @Override
    public int getCategoryCount() {
        return this.categoryCount;
    }

    /**
     * Created on first use and then kept; startClean adds its tasks to this same holder.
     */
    @Override
    public ScanResultHolder getScanResult() {
        if (this.scanResult == null) {
            this.scanResult = new ScanResultHolder();
        }
        return this.scanResult;
    }
}
