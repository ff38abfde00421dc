/*
 * On Android 9 and later, checks the WebView data directory lock file for the current process and,
 * if it is held or cannot be locked, deletes and recreates it. Non-default processes also get
 * their own WebView data directory suffix. Candidate paths are built into a set from the app data
 * directory, two directory layouts and the process name, and only the first one found on disk is
 * handled. Any exception is printed and swallowed, so startup continues either way.
 */
package com.app.booster.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

import app.booster.core.BaseStartup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.booster.core.ProcessUtils;
import app.booster.core.RomUtils;
import app.booster.core.StringDecoder;

public class WebViewInitStartup extends BaseStartup<String> {

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @Nullable
    @Override
    public String create(@NonNull Context context) {
        // WebView.setDataDirectorySuffix only exists from API 28, so older versions return at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        try {
            Set<String> dirSet = new HashSet<>();
            String dataBasePath = context.getDataDir().getAbsolutePath();

            String DIR_ON_9 = StringDecoder.decode("");
            String DIR_ON_10 = StringDecoder.decode("");
            String LOCK_NAME = StringDecoder.decode("");

            String currentProcessName = ProcessUtils.getCurrentProcessName(context);

            // A null or empty process name also differs from the package name and takes this
            // branch; the package name is then used as the suffix.
            if (!TextUtils.equals(context.getPackageName(), currentProcessName)) {//判断不等于默认进程名称
                String processName = TextUtils.isEmpty(currentProcessName)
                        ? context.getPackageName() : currentProcessName;
                // Gives this process its own WebView data directory; the WebView API requires this
                // call before any WebView is created in the process.
                WebView.setDataDirectorySuffix(processName);

                String newDirSuffix = StringDecoder.decode("") + processName;

                dirSet.add(dataBasePath + DIR_ON_9 + newDirSuffix + LOCK_NAME);
                // The second directory layout is added only when RomUtils reports the device needs
                // it.
                if (RomUtils.needsExtraWebViewDir()) {
                    dirSet.add(dataBasePath + DIR_ON_10 + newDirSuffix + LOCK_NAME);
                }
            } else {

                String newDirSuffix = StringDecoder.decode("") + currentProcessName;

                //默认 路径
                dirSet.add(dataBasePath + DIR_ON_9 + LOCK_NAME);
                //增加进程后缀路径
                dirSet.add(dataBasePath + DIR_ON_9 + newDirSuffix + LOCK_NAME);

                if (RomUtils.needsExtraWebViewDir()) {
                    //默认路径
                    dirSet.add(dataBasePath + DIR_ON_10 + LOCK_NAME);
                    //增加进程后缀路径
                    dirSet.add(dataBasePath + DIR_ON_10 + newDirSuffix + LOCK_NAME);
                }
            }

            // 只处理第一个存在的锁文件
            for (String path : dirSet) {
                File file = new File(path);
                if (file.exists()) {
                    tryLockOrRecreateFile(file);
                    break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }


    @TargetApi(Build.VERSION_CODES.P)
    private static void tryLockOrRecreateFile(File file) {
        try {
            FileChannel channel = new RandomAccessFile(file,
                    StringDecoder.decode("")).getChannel();
            // tryLock returns null when another process holds the lock; a lock acquired here is
            // released at once, leaving the file as it was. If this process already holds a lock
            // on the file, tryLock throws instead, and the catch path runs.
            FileLock lock = channel.tryLock();
            if (lock != null) {
                lock.close();//关闭
            } else {
                // A lock held elsewhere leads to delete, and the file is recreated only if the
                // delete succeeded.
                boolean deleteResult = file.delete();//锁被占用
                createFile(file, deleteResult);
            }
            channel.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            //lock 的IO 异常时
            boolean deleted = file.exists() ? file.delete() : false;
            createFile(file, deleted);
        }
    }

    private static void createFile(File file, boolean deleted) {
        try {
            // Creates an empty file only after a successful delete and only if nothing has
            // recreated it in between; errors are printed and ignored.
            if (deleted) {
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
