/*
 * Deletes files for a cleaning task, either from an explicit list of paths or through the base
 * task's own execute logic. For each listed path it picks either a document-based delete or a
 * plain File delete, depending on platform support.
 */
package app.booster.core;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class FileDeleteTask extends BaseTask implements Serializable {

    public static final int STEP_NONE = 0;
    public static final int STEP_START = 1;
    public static final int STEP_SCAN = 2;
    public static final int STEP_CLEAN = 3;
    public static final int STEP_VERIFY = 4;
    public static final int STEP_REPORT = 5;
    public static final int STEP_FINISH = 6;

    public static final int TYPE_CACHE = 0;
    public static final int TYPE_TEMP = 1;
    public static final int TYPE_LOG = 2;
    public static final int TYPE_APK = 3;

    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;

    private static final long serialVersionUID = 1L;

    private static final String TAG = StringDecoder.decode("");

    public String displayName;
    public String sourcePath;
    public int fileType;
    public int fileCount;
    public String targetPath;

    public ArrayList<String> filePaths;
    public boolean useFileList;

    @Override
    public void execute() {
        // The list branch needs both the flag and a non-null list; an empty list still reaches the
        // completed flag without deleting anything.
        if (useFileList && filePaths != null) {
            for (String path : filePaths) {
                if (!TextUtils.isEmpty(path)) {
                    // Document-based deletion is used when direct deletion is unsupported, and
                    // also on KitKat regardless of that check.
                    if (!FileUtils.isDirectDeleteSupported() || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        FileUtils.deleteDocument(new FileRef(path));
                    } else {
                        FileUtils.deleteFile(new File(path), null);
                    }
                }
            }
            completed = true;
        } else if (!useFileList) {
            super.execute();
        } else {
            // Reached only when the list is requested but null; the task is then neither delegated
            // nor marked completed.
            Logger.log(TAG, StringDecoder.decode(""));
        }
    }

}
