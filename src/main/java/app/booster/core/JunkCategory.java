package app.booster.core;

import android.content.Context;

/**
 * Scans one category of junk for a BaseScanner: reports progress and sizes to it and adds what it finds
 * to its result.
 */
public abstract class JunkCategory
{
    protected final Context context;
    protected final BaseScanner scanner;
    protected final CleanProgressListener progressListener;
    protected final CleanResultListener resultListener;
    protected final ScanResultHolder results;
    protected volatile boolean cancelled;
    protected volatile boolean stopped;
    protected volatile boolean scanning;

    public JunkCategory(Context context, BaseScanner scanner)
    {
        this.context = context;
        this.scanner = scanner;
        this.progressListener = scanner;
        this.resultListener = scanner;
        this.results = scanner.getScanResult();
    }

    /** Scans with {@code percent} as this category's share of the whole progress. */
    public void scan(int percent)
    {
        startScan(percent);
    }

    public void startScan(int percent)
    {
        if (scanning)
        {
            return;
        }
        scanning = true;
        try
        {
            onScan(percent);
        }
        finally
        {
            scanning = false;
        }
    }

    protected void onScan(int percent)
    {
    }

    public void cancel()
    {
        cancelled = true;
        stopped = true;
    }

    public boolean isRunning()
    {
        return scanning;
    }

    /** The share of {@code total} that item {@code index} of {@code count} gets; the last one takes the rest. */
    public int progressShare(int total, int index, int count)
    {
        if (count <= 0)
        {
            return 0;
        }
        int unit = total / count;
        return index < count - 1 ? unit : total - unit * (count - 1);
    }

    /** Equal shares of {@code total} for the items (no caller passes weights). */
    public int[] progressShares(int[] weights, String[] items, int total)
    {
        int[] shares = new int[items.length];
        for (int i = 0; i < items.length; i++)
        {
            shares[i] = progressShare(total, i, items.length);
        }
        return shares;
    }
}
