package app.booster.core;

import android.content.Context;

/**
 * The leftovers scanner picked by {@code useAlternateScanner}. The first commit tells nothing of how it differs
 * (nor what its mode means), so it scans as the slow one does.
 */
public class FastTrashScanner extends UninstalledTrashScanner
{
    public FastTrashScanner(Context context, BaseScanner scanner, int mode)
    {
        super(context, scanner);
    }
}
