/*
 * Walks each scan root folder by folder under per-rule limits and passes every file it visits to
 * the registered handlers, reporting progress as shares of the percent it was given. The only
 * handler, ApkScanner, exists only when APK_FILE is requested; it counts files that CacheManager
 * already knows and reports each one as found. The call path is scan, startScan, scanRoot for each
 * root, the recursive scanDirectory, then dispatchFile and a handler. rootPath, currentHandler and
 * the inherited cancelled flag are shared by these steps, so ApkScanner is only meaningful while
 * scanRoot is running.
 */
package app.booster.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileJunkScanner extends JunkCategory {

    public static final String[] EXCLUDED_PATHS = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    private static final int MAX_LEVELS = 10;
    /**
     * Used by the catch-all root rule built in scanRoot, together with MAX_DIRS; each rule carries
     * its own limits.
     */
    private static final int MAX_FILES = 30;
    private static final int MAX_DIRS = 15;
    private String rootPath;
    private String[] subPaths = new String[]{
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
    };


    /**
     * The requested types in the order given; sizeByType holds a running byte total per type, and
     * every entry starts at 0.
     */
    private final ArrayList<JunkType> types = new ArrayList<>();
    private final String[] scanRoots;
    private final Map<JunkType, Long> sizeByType = new HashMap<>();
    private ArrayList<FileHandler> handlers = new ArrayList<>();
    /**
     * The handler that matched last; dispatchFile tries it first, because files in one folder tend
     * to match the same handler.
     */
    private FileHandler currentHandler = null;
    private long dirCount = 0;

    /**
     * Claims a file when its path has the required ending and does not lie under any
     * EXCLUDED_PATHS entry of the root being scanned.
     */
    public final class ApkScanner extends FileHandler {
        private ApkScanner() {
            super();
        }

        @Override
        public boolean handle(File file) {
            String path = file.getAbsolutePath();


            if (!path.endsWith(StringDecoder.decode(""))) {
                return false;
            }


            for (String excludedPath : FileJunkScanner.EXCLUDED_PATHS) {
                // Excluded entries are resolved against the root that scanRoot set, so this check
                // depends on a scan being under way.
                File excludedFile = new File(FileJunkScanner.this.rootPath, excludedPath);
                if (path.startsWith(excludedFile.getAbsolutePath())) {
                    return false;
                }
            }

            // The file counts as handled even when processApkPath finds no cached task for it,
            // which still makes the scan treat its folder as worth listing in full.
            processApkPath(path);
            return true;
        }
    }

    /**
     * Normalizes the path to the form of its scan root, then offers the file to the last matching
     * handler and after that to each other handler in list order. A handler that claims the file
     * becomes current, and true tells the caller that some handler took the file.
     */
    private boolean dispatchFile(File file) {
        String path = FileUtils.normalizePath(file.getAbsolutePath(), this.scanRoots);
        File normalizedFile = new File(path);
        FileHandler lastHandler = this.currentHandler;
        if (lastHandler != null && lastHandler.handle(normalizedFile)) {
            return true;
        }
        for (int i = 0; i < this.handlers.size(); i++) {
            FileHandler handler = this.handlers.get(i);
            if (handler != this.currentHandler && handler.handle(normalizedFile)) {
                this.currentHandler = handler;
                return true;
            }
        }
        return false;
    }

    public FileJunkScanner(Context context, BaseScanner lifecycle, JunkType[] junkTypes) {
        // The rule paths are relative; scanRoot prefixes them with each root and drops those whose
        // folder does not exist there.
        super(context, lifecycle);

        this.scanRules = new ScanRule[]{
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode(""), 2, Integer.MAX_VALUE, Integer.MAX_VALUE),
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode(""), 3, Integer.MAX_VALUE, Integer.MAX_VALUE),
                new ScanRule(StringDecoder.decode(""), 3, Integer.MAX_VALUE, Integer.MAX_VALUE),
                new ScanRule(StringDecoder.decode(""), 3),
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode("")),
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode(""), 3),
                new ScanRule(StringDecoder.decode(""), MAX_LEVELS),
                new ScanRule(StringDecoder.decode(""), MAX_LEVELS),
                new ScanRule(StringDecoder.decode(""), MAX_LEVELS),
                new ScanRule(StringDecoder.decode(""), MAX_LEVELS),
                new ScanRule(StringDecoder.decode(""), 2),
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode(""), 1),
                new ScanRule(StringDecoder.decode(""), 6),
                new ScanRule(StringDecoder.decode(""), 6),
                new ScanRule(StringDecoder.decode(""), 6),
                new ScanRule(StringDecoder.decode(""), MAX_LEVELS),
                new ScanRule(StringDecoder.decode(""), MAX_LEVELS),
                new ScanRule(StringDecoder.decode(""), MAX_LEVELS)
        };
        this.scanRoots = lifecycle.getScanRoots();
        // A scan needs at least one root and one type, and an empty or null array for either fails
        // at construction.
        if (scanRoots == null || scanRoots.length == 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (junkTypes == null || junkTypes.length == 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }


        for (JunkType junkType : junkTypes) {

            this.types.add(junkType);
            // A duplicated APK_FILE entry adds a second ApkScanner, while sizeByType keeps a
            // single total for it.
            if (JunkType.APK_FILE == junkType) {
                this.handlers.add(new ApkScanner());
            }
            this.sizeByType.put(junkType, 0L);
        }
    }

    private ScanRule[] scanRules;

    /**
     * Splits remainingPercent across the roots and scans them in order. Nothing is walked when the
     * scanner is cancelled, when no root is readable, or when no handler exists, and in the latter
     * two cases the whole share is reported at once.
     */
    public void startScan(int remainingPercent) {
        if (!cancelled) {
            // Storage that cannot be read reports every type with its current total, which is 0
            // before any walk; scan then reports the four file types once more.
            if (!FileUtils.isAccessible(this.scanRoots)) {
                for (JunkType junkType : this.types) {
                    this.progressListener.onTypeSize(junkType, this.sizeByType.get(junkType));
                }
                this.progressListener.onProgress(remainingPercent, null);
                return;
            }

            // Without a handler no file could be counted, so the walk is skipped and the four file
            // types are reported as 0.
            if (this.handlers.size() == 0) {
                this.progressListener.onProgress(remainingPercent, null);
                for (JunkType junkType : this.types) {
                    if (junkType == JunkType.APK_FILE || junkType == JunkType.LARGE_FILE || junkType == JunkType.LOG_FILE || junkType == JunkType.TEMP_FILE) {
                        this.progressListener.onTypeSize(junkType, 0);
                    }
                }
                return;
            }

            int len = this.scanRoots.length;
            if (len == 0) {
                this.progressListener.onProgress(remainingPercent, null);
            }
            // progressShares gives one share per root, and rootPercents[i] belongs to
            // scanRoots[i].
            int[] rootPercents = progressShares(null, this.scanRoots, remainingPercent);

            for (int i = 0; i < len; i++) {
                this.scanRoot(this.scanRoots[i], rootPercents[i]);
            }
        }
    }

    /**
     * Builds the rule list for one root: the fixed rules whose folders exist under it, followed by
     * a catch-all rule for the root itself. Each rule is then walked with its own share of
     * rootPercent.
     */
    private void scanRoot(String rootPath, int rootPercent) {
        this.rootPath = rootPath;
        ArrayList<ScanRule> newRules = new ArrayList<ScanRule>();
        // The catch-all rule walks the whole root under the file and folder limits, and expanding
        // its top level lifts those limits for the root's own entries.
        ScanRule root = new ScanRule(this.rootPath, 4, MAX_FILES, MAX_DIRS);
        root.setExpandTopLevel(true);
        for (String subPath : this.subPaths) {
            subPath = rootPath + subPath;
            File file = new File(subPath);
            // Existing subPaths folders are excluded from the catch-all rule only; this keeps that
            // rule out of them, and scanDirectory skips any folder whose path equals an exclude.
            if (file.exists()) {
                root.addExclude(subPath);
            }
        }

        for (int i = 0; i < this.scanRules.length; ++i) {
            // The rule is copied before its path is changed, so the shared template keeps its
            // relative path for the next root.
            ScanRule rule = this.scanRules[i].copy();
            rule.path = rootPath + rule.path;
            File file = new File(rule.path);
            if (file.exists()) {
                newRules.add(rule);
            }
        }
        // The catch-all rule is added last, so it takes the final share of the root's percent.
        newRules.add(root);

        int ruleNb = newRules.size();
        for (int i = 0; i < ruleNb; i++) {
            int subPercent = progressShare(rootPercent, i, ruleNb);
            ScanRule rule = newRules.get(i);
            this.scanDirectory(rule, new FileRef(rule.path), 1, subPercent, true);
        }
    }

    /**
     * Visits one entry of a rule. A file is dispatched, and a folder is listed when it lies within
     * rule.maxDepth and is not excluded. The method returns true only for a folder that was
     * listed, even an empty one, and the caller counts only those folders against maxDirs. Each
     * exit reports the percent it was given, so a rule's progress adds up whatever path the walk
     * takes.
     */
    private boolean scanDirectory(ScanRule rule, File dir, int level, int percent, boolean scanRegister) {
        String dirPath = FileUtils.normalizePath(dir.getAbsolutePath(), this.scanRoots);
        if (!cancelled) {
            // A rule's path may be a single file, and an entry that is not a folder is handed
            // straight to the handlers.
            if (!dir.isDirectory()) {
                this.dispatchFile(dir);
                this.progressListener.onProgress(percent, dir.getAbsolutePath());
                return false;
            }


            // Levels start at 1 for the rule's own folder. With maxDepth 1 its subfolders reach
            // level 2 and are reported without being listed, and they do not count against
            // maxDirs.
            if (level > rule.maxDepth) {
                this.progressListener.onProgress(percent, dir.getAbsolutePath());
                return false;
            }


            // Sub-directories only keep checking excludes while one of them lies below this directory
            boolean subScanRegister = false;
            if (scanRegister) {

                for (String excludePath : rule.excludes) {
                    if (excludePath.startsWith(dirPath)) {
                        if (excludePath.equals(dirPath)) {
                            this.progressListener.onProgress(percent, dir.getAbsolutePath());
                            return false;
                        }
                        subScanRegister = true;
                        break;
                    }
                }
            }

            ++this.dirCount;

            File[] subFiles = dir.listFiles();
            int maxFileNb = rule.maxFiles;
            // With expandTopLevel set, every file directly in the rule's folder is offered, and
            // the other folders keep rule.maxFiles.
            if (rule.expandTopLevel && level == 1) {
                maxFileNb = Integer.MAX_VALUE;
            }
            if (subFiles == null || subFiles.length <= 0) {
                this.progressListener.onProgress(percent, dir.getAbsolutePath());
                return true;

            } else {
                int fileNb = subFiles.length;
                int leftPercent = percent;
                int i = 0;

                int dirNb = 0;
                int maxDirNb = rule.maxDirs;
                while (i < fileNb) {
                    if (cancelled) {
                        return false;
                    }
                    // Each entry gets a slice of this folder's percent, and leftPercent keeps the
                    // slices of entries that were skipped.
                    int subPercent = progressShare(percent, i, fileNb);
                    File subFile = subFiles[i];

                    // Once maxFileNb reaches 0, later files in this folder are passed over and
                    // only subfolders are still visited.
                    if (subFile.isFile() && maxFileNb > 0) {
                        if (this.dispatchFile(subFile)) {
                            // A claimed file lifts the limit for the rest of the folder. For
                            // example, with a limit of 30, a match at the fifth file lets all
                            // remaining files through.
                            maxFileNb = Integer.MAX_VALUE;
                        }
                        this.progressListener.onProgress(subPercent, subFile.getAbsolutePath());
                        --maxFileNb;
                        leftPercent -= subPercent;
                    } else if (subFile.isDirectory() && (dirNb < maxDirNb || (level == 1) && rule.expandTopLevel)) {

                        if (this.scanDirectory(rule, subFiles[i], level + 1, subPercent, subScanRegister)) {
                            ++dirNb;
                        }
                        leftPercent -= subPercent;
                    }
                    ++i;
                }
                // Tops up with the slices of skipped entries, reported under the last entry's
                // path, so the folder's reports reach its full share.
                if (leftPercent > 0) {
                    this.progressListener.onProgress(leftPercent, subFiles[fileNb - 1].getAbsolutePath());
                }

                return true;

            }


        }

        // Reached only when cancelled; the share is still reported so that progress adds up.
        this.progressListener.onProgress(percent, dir.getAbsolutePath());
        return false;
    }

    /**
     * The walk comes first, and only afterwards are the four file-type totals reported; other
     * requested types are not reported here.
     */
    @Override
    public void scan(int remainingPercent) {
        this.startScan(remainingPercent);

        for (JunkType junkType : this.types) {
            if (junkType == JunkType.APK_FILE || junkType == JunkType.LARGE_FILE || junkType == JunkType.LOG_FILE || junkType == JunkType.TEMP_FILE) {
                this.progressListener.onTypeSize(junkType, this.sizeByType.get(junkType));
            }
        }
    }

    /**
     * The private constructor means only classes nested in this file can add handlers.
     */
    public abstract class FileHandler {
        private FileHandler() {
        }

        public abstract boolean handle(File file);
    }

    /**
     * Only a path already held by CacheManager with a task counts, and that task's size is added
     * to the APK total. It returns false when the scan is cancelled or no task is found.
     */
    private boolean processApkPath(String path) {
        if (cancelled) {
            return false;
        }
        BaseTask baseTask = null;
        CacheItem cacheItem = CacheManager.getInstance().get(path);
        if (cacheItem != null) {
            baseTask = cacheItem.getTask();
        }

        if (baseTask == null) {
            return false;
        }
        if (!cancelled) {
            // The total is read and written here without any guard, and it starts at 0 only when
            // the constructor was given APK_FILE.
            this.sizeByType.put(JunkType.APK_FILE, this.sizeByType.get(JunkType.APK_FILE) + baseTask.size);
            this.resultListener.onJunkFound(JunkType.APK_FILE, baseTask);
        }
        return true;
    }
}
