/*
 * Lists the running apps chosen for cleaning and makes one MemTask per app, sized by the memory of
 * all its processes. Each task is reported as found, followed by the category's progress and
 * total. Executing a task stops that app's background processes.
 */
package app.booster.core;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.app.booster.app.BoostApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The app memory category: the running apps AppManager's running-app scan selects for cleaning, sized by their
 * processes' memory; cleaning one stops its background processes.
 */
public class AppMemScanner extends JunkCategory
{
    private static final String TAG = "AppMemScanner";

    public AppMemScanner(Context context, BaseScanner scanner)
    {
        super(context, scanner);
    }

    @Override
    protected void onScan(int percent)
    {
        long total = 0;
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningApp> apps = AppManager.listRunningApps(context, am, new HashMap<>(), false, false, null);
            for (RunningApp app : apps)
            {
                if (cancelled)
                {
                    break;
                }
                // There is one task per app, and its size is the sum over every pid of that app.
                MemTask task = new MemTask();
                task.type = JunkType.APP_MEM;
                task.name = app.packageName;
                task.packageName = app.packageName;
                for (int pid : app.pids)
                {
                    // The 1024L factor makes the product long, so a large reading doesn't overflow
                    // int; a reading of 2048 adds 2,097,152 to the task's size.
                    task.size += SystemUtils.getProcessMemory(context, pid) * 1024L;
                }
                total += task.size;
                resultListener.onJunkFound(JunkType.APP_MEM, task);
            }
        }
        catch (RuntimeException e)
        {
            // A failure while listing or measuring ends the loop early, and apps already reported
            // stay reported.
            Log.w(TAG, "running apps not listed", e);
        }
        finally
        {
            // Because this is in finally, the listeners hear this category end with its total
            // after success, cancel or failure alike.
            progressListener.onProgress(percent, null);
            progressListener.onTypeSize(JunkType.APP_MEM, total);
        }
    }

    /** A running app: cleaning it stops its background processes. */
    public static class MemTask extends BaseTask
    {
        @Override
        public void execute()
        {
            SystemUtils.cleanApps(BoostApplication.getInstance(), Collections.singletonList(packageName));
            // The task is marked completed as soon as cleanApps returns, without checking its
            // outcome.
            completed = true;
        }
    }
}
