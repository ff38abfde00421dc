/*
 * Runs a junk scan across several categories by collecting what the category scanners report
 * through the TrashScanListener callbacks. Found tasks go into the subclass's scan result, and
 * progress and per-type sizes are passed on to every listener. Call reset before each scan so the
 * result, progress and reported types start empty. The scan counts as finished when as many
 * distinct types have reported a size as getCategoryCount returns. Listeners then get
 * onScanFinished once for that scan.
 */
package app.booster.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A junk scan over several categories: collects what the category scanners report into the scan result
 * and tells the listeners; the scan is finished once every scanned type has reported its size.
 */
public abstract class BaseScanner implements TrashScanListener
{
    protected final Context context;
    protected final JunkType[] types;
    protected volatile boolean cancelled;
    /**
     * Holds the distinct types that have reported a size. It is an EnumSet, so a type that reports
     * twice counts once.
     */
    private final Set<JunkType> reportedTypes = EnumSet.noneOf(JunkType.class);
    private int progress;
    private boolean finished;

    public BaseScanner(Context context, JunkType[] types)
    {
        this.context = context;
        this.types = types;
    }

    public File getStorage()
    {
        return Environment.getExternalStorageDirectory();
    }

    public String[] getScanRoots()
    {
        return new String[]{getStorage().getAbsolutePath()};
    }

    /** Starts over: forgets the last scan's findings and tells the listeners a scan starts. */
    public void reset()
    {
        synchronized (this)
        {
            getScanResult().clear();
            reportedTypes.clear();
            progress = 0;
            finished = false;
        }
        for (JunkScanListener listener : getListeners())
        {
            listener.onScanStarted();
        }
    }

    public void notifyCancelled()
    {
        for (JunkScanListener listener : getListeners())
        {
            listener.onScanCancelled();
        }
    }

    public void addListener(JunkScanListener listener)
    {
        getListeners().add(listener);
    }

    public abstract List<JunkScanListener> getListeners();

    public abstract int getCategoryCount();

    public abstract ScanResultHolder getScanResult();

    @Override
    public void onProgress(int percent, String path)
    {
        int done;
        synchronized (this)
        {
            // Progress adds up each category scanner's share and is capped at 100 for listeners.
            // For example, shares of 40, 40 and 30 give 40, 80 and then 100, not 110.
            progress += percent;
            done = Math.min(progress, 100);
        }
        // A cancelled scan still counts its progress but stops telling listeners about it.
        if (cancelled)
        {
            return;
        }
        long size = getScanResult().getTotalSize();
        for (JunkScanListener listener : getListeners())
        {
            listener.onPathScanned(path, done, size);
        }
    }

    @Override
    public void onTypeSize(JunkType type, long size)
    {
        boolean done;
        synchronized (this)
        {
            reportedTypes.add(type);
            // The finished flag lets done become true only once per scan. With a count of 3, the
            // third distinct type sets done; a later report leaves it false.
            done = !finished && reportedTypes.size() >= getCategoryCount();
            finished |= done;
        }
        if (cancelled)
        {
            return;
        }
        for (JunkScanListener listener : getListeners())
        {
            listener.onTypeScanned(type, size);
        }
        if (done)
        {
            for (JunkScanListener listener : getListeners())
            {
                listener.onScanFinished();
            }
        }
    }

    @Override
    public void onJunkFound(JunkType type, BaseTask task)
    {
        // Tasks are stored even after a cancel, because this path does not check the cancelled
        // flag.
        getScanResult().add(type, task);
    }

    /** A category is through: the rest of its share of the progress. */
    public void onScanFinished(int percent, String path)
    {
        onProgress(percent, path);
    }

    public void onCategorySize(JunkType type, long size)
    {
        onTypeSize(type, size);
    }
}
