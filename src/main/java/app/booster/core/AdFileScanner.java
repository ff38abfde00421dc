package app.booster.core;

import android.content.Context;

/** The ad files category: no rule tells an ad file apart, so it finds none and reports a size of 0. */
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
