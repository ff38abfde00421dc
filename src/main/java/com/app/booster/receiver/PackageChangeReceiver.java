package com.app.booster.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.app.booster.common.CommonIntentService;
import com.app.booster.common.CommonJobService;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.booster.core.ActionConstants;
import app.booster.core.AppManager;
import app.booster.core.PackageStateHelper;
import app.booster.core.StringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {

    private static final List<WeakReference<PackageChangeListener>> listeners = new ArrayList<WeakReference<PackageChangeListener>>();
    private static final String actionPrefix = StringDecoder.decode("");
    private static final AtomicInteger nextJobId = new AtomicInteger(1);


    private static void dispatchRemoved(Context context, String packageName, int pid) {
        final int size;
        final WeakReference<?>[] listenerSnapshots;
        final List<WeakReference<PackageChangeListener>> weakRefs = listeners;
        synchronized (weakRefs) {
            size = weakRefs.size();
            listenerSnapshots = new WeakReference<?>[size];
            weakRefs.toArray(listenerSnapshots);
        }
        for (int i = 0; i < size; ++i) {
            final PackageChangeListener listener = (PackageChangeListener) listenerSnapshots[i].get();
            if (listener == null) continue;
            listener.onPackageRemoved(context, packageName, pid);
        }
    }

    private static void dispatchChanged(Context context, String packageName, int pid) {
        final int size;
        final WeakReference<?>[] listenerSnapshots;
        final List<WeakReference<PackageChangeListener>> weakRefs = listeners;
        synchronized (weakRefs) {
            size = weakRefs.size();
            listenerSnapshots = new WeakReference<?>[size];
            weakRefs.toArray(listenerSnapshots);
        }
        for (int i = 0; i < size; ++i) {
            final PackageChangeListener listener = (PackageChangeListener) listenerSnapshots[i].get();
            if (listener == null) continue;
            listener.onPackageChanged(context, packageName, pid);
        }
    }

    private static void dispatchAdded(Context context, String packageName, int pid) {
        final int size;
        final WeakReference<?>[] listenerSnapshots;
        final List<WeakReference<PackageChangeListener>> weakRefs = listeners;
        synchronized (weakRefs) {
            size = weakRefs.size();
            listenerSnapshots = new WeakReference<?>[size];
            weakRefs.toArray(listenerSnapshots);
        }
        for (int i = 0; i < size; ++i) {
            final PackageChangeListener listener = (PackageChangeListener) listenerSnapshots[i].get();
            if (listener == null) continue;
            listener.onPackageAdded(context, packageName, pid);
        }
    }

    private static void invalidatePackageCache(Context context, String packageName, int pid) {
        AppManager.notifyPackageChanged(packageName);
    }

    public static void handlePackageIntent(Context context, Intent intent) {

        Intent origIntent = intent.getParcelableExtra(StringDecoder.decode(""));
        String origAction = origIntent.getAction();
        boolean replacing = origIntent.getBooleanExtra(StringDecoder.decode(""), false);
        int pid = origIntent.getIntExtra(StringDecoder.decode(""), -1);
        String packageName = URI.create(origIntent.getDataString()).getSchemeSpecificPart();
        
        if (StringDecoder.decode("").equals(origAction) && !replacing) {
            invalidatePackageCache(context, packageName, pid);
        } else if (StringDecoder.decode("").equals(origAction) && !replacing) {
            handleInstalledPackage(context, packageName, pid);
        } else if (StringDecoder.decode("").equals(origAction)) {
            handlePackageUpdated(context, packageName, pid);
        }
    }

    private static void handleInstalledPackage(Context context, String packageName, int pid) {
        AppManager.clearMatchingPackages();
        AppManager.getInstance(context).removePackage(context, packageName);
    }

    private static void handlePackageUpdated(Context context, String packageName, int pid) {
        
    }

    public static void addListener(PackageChangeListener listener) {
        if (listener == null) return;
        final List<WeakReference<PackageChangeListener>> weakRefs = listeners;
        synchronized (weakRefs) {
            boolean exists = false;
            for (Iterator<WeakReference<PackageChangeListener>> it = weakRefs.iterator(); it.hasNext();) {
                final PackageChangeListener packageChangeListener = it.next().get();
                if (packageChangeListener == null) {
                    it.remove();
                } else if (packageChangeListener == listener) {
                    exists = true;
                }
            }
            if (!exists) {
                weakRefs.add(new WeakReference<PackageChangeListener>(listener));
            }
        }
    }

    public static void removeListener(PackageChangeListener listener) {
        if (listener == null) return;
        final List<WeakReference<PackageChangeListener>> weakRefs = listeners;
        synchronized (weakRefs) {
            for (Iterator<WeakReference<PackageChangeListener>> it = weakRefs.iterator(); it.hasNext();) {
                final PackageChangeListener packageChangeListener = it.next().get();
                if (packageChangeListener == null) {
                    it.remove();
                } else if (packageChangeListener == listener) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Uri data = intent.getData();
        if (data == null) {
            return;
        }
        final String packageName = data.getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(StringDecoder.decode(""), false);
        final String action = intent.getAction();
        int pid = intent.getIntExtra(StringDecoder.decode(""), -1);
        if (StringDecoder.decode("").equals(action)) {
            if (!replacing) {
                dispatchRemoved(context, packageName, pid);
            }
            PackageStateHelper.updatePackageState(packageName, replacing);
        } else if (StringDecoder.decode("").equals(action)) {
            if (!replacing) {
                dispatchChanged(context, packageName, pid);
            }
        } else if (StringDecoder.decode("").equals(action)) {
            dispatchAdded(context, packageName, pid);
        }
        
        try {
            Intent serviceIntent = new Intent(context, CommonIntentService.class);
            serviceIntent.setAction(ActionConstants.ACTION_PACKAGE_EVENT);
            serviceIntent.putExtra(StringDecoder.decode(""), intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ComponentName jobService = new ComponentName(context, CommonJobService.class);
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder.decode(""));
                JobInfo.Builder builder = new JobInfo.Builder(nextJobId.getAndIncrement(), jobService);
                Bundle bundle = new Bundle();
                bundle.putParcelable(StringDecoder.decode(""), serviceIntent);
                jobScheduler.schedule(builder.setMinimumLatency(0L).setOverrideDeadline(60 * 1000L).setTransientExtras(bundle).build());
            } else {
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
        
        }
    }

    public interface PackageChangeListener {

        void onPackageRemoved(Context context, String packageName, int pid);

        void onPackageChanged(Context context, String packageName, int pid);

        void onPackageAdded(Context context, String packageName, int pid);
    }
}
