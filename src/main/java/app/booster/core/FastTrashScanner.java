package app.booster.core;

import android.content.Context;

/** The leftovers scanner picked by {@code useAlternateScanner}: it scans as the slow one does; its mode is not used. */
public class FastTrashScanner extends UninstalledTrashScanner
{
    public FastTrashScanner(Context context, BaseScanner scanner, int mode)
    {
        super(context, scanner);
    }
}
