package app.booster.core;

import android.content.Context;

/** The leftovers scanner the scans use by default: sizes each leftover folder whole. */
public class SlowTrashScanner extends UninstalledTrashScanner
{
    public SlowTrashScanner(Context context, BaseScanner scanner)
    {
        super(context, scanner);
    }
}
