package app.booster.core;

import android.content.Context;

/**
 * The ad files category. The first commit holds no rule that tells an ad file (the ad trash groups of
 * AdTrashCategory are hidden), so it finds none and reports a size of 0.
 */
public class AdFileScanner extends JunkCategory
{
    public AdFileScanner(Context context, BaseScanner scanner)
    {
        super(context, scanner);
    }

    @Override
    protected void onScan(int percent)
    {
        progressListener.onProgress(percent, null);
        progressListener.onTypeSize(JunkType.AD_FILE, 0);
    }
}
