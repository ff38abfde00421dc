/*
 * Finds files through the MediaStore files table and reports them as LARGE_FILE junk. startScan
 * guards against re-entry and runs scanLargeFiles, which keeps the rows that have a usable path
 * outside two excluded prefixes and whose file still exists. Each kept row becomes an item through
 * addFileEntry, the items are sorted largest first, and the scanner is told that the scan finished
 * and what the summed size was.
 */
package app.booster.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public class LargeFileScanner extends JunkCategory {
    /**
     * Equals 10 × 1024 × 1024 bytes, that is 10 MiB.
     */
    public static final long LARGE_FILE_MIN_SIZE = 10485760L;
    public static final String volumeName = StringDecoder.decode("");

    public LargeFileScanner(Context context, BaseScanner baseScanner) {
        super(context, baseScanner);
    }

    /**
     * Wraps one found file as an unselected, collapsed item with count 1; size and record time
     * come from the cursor row, the modification time from the file itself.
     */
    private void addFileEntry(File file, String path, long size, long recordTime) {
        JunkItem item = new JunkItem();
        item.recordTime = recordTime;
        JunkType junkType = JunkType.LARGE_FILE;
        item.type = junkType;
        item.name = file.getName();
        item.modifiedTime = file.lastModified();
        item.fileType = FileTypes.fromName(item.name);
        item.path = path;
        item.count = 1;
        item.size = size;
        item.selected = false;
        item.expanded = false;
        if (!this.stopped) {
            this.results.add(junkType, item);
        }
    }

    /**
     * MediaStore.Files needs API level 11.
     */
    @TargetApi(11)
    private void scanLargeFiles(int percent) {
        long totalSize = 0;
        Cursor cursor = null;
        try {
            // The three projected columns are read by position below: 0 is the path, 1 the size
            // and 2 the record time.
            cursor = this.context.getContentResolver().query(MediaStore.Files.getContentUri(volumeName),
                    new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")},
                    StringDecoder.decode(""), null, null);
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    // A stopped scan reports what it found so far, unsorted.
                    if (this.stopped) {
                        return;
                    }
                    String path = cursor.getString(0);
                    if (!TextUtils.isEmpty(path)) {
                        String relative = PathUtils.relativePath(path);
                        if (!TextUtils.isEmpty(relative) && !relative.startsWith(StringDecoder.decode(""))
                                && !relative.startsWith(StringDecoder.decode(""))) {
                            long size = cursor.getLong(1);
                            long time = cursor.getLong(2);
                            File file = new File(path);
                            if (file.exists()) {
                                totalSize += size;
                                addFileEntry(file, path, size, time);
                            }
                        }
                    }
                }
                // Largest files first.
                Collections.sort(this.results.get(JunkType.LARGE_FILE), new Comparator<BaseTask>() {
                    @Override
                    public int compare(BaseTask first, BaseTask second) {
                        long size = first.size;
                        long otherSize = second.size;
                        if (size < otherSize) {
                            return 1;
                        }
                        if (size > otherSize) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
        } catch (Exception unused) {
            // The size found before the failure is still reported.
        } finally {
            // Runs on every exit, including the early return for a stopped scan and a swallowed
            // exception, so the scanner always gets both callbacks; the cursor is closed only
            // after them.
            this.scanner.onScanFinished(percent, null);
            this.scanner.onCategorySize(JunkType.LARGE_FILE, totalSize);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void startScan(int percent) {
        // A call made while a scan is running returns at once, without any callbacks.
        if (this.scanning) {
            return;
        }
        this.scanning = true;
        scanLargeFiles(percent);
        // Cleared after the scan so that a later call can scan again.
        this.scanning = false;
    }
}
