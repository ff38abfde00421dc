/*
 * Runs FileJunkScanner's folder walk for APK files alone, with the inherited scanning flag raised
 * while the walk runs.
 */
package app.booster.core;

import android.content.Context;

/** The APK files category: FileJunkScanner's folder walk for APK_FILE. */
public class ApkFileScanner extends FileJunkScanner
{
    public ApkFileScanner(Context context, BaseScanner scanner)
    {
        super(context, scanner, new JunkType[]{JunkType.APK_FILE});
    }

    @Override
    public void scan(int percent)
    {
        scanning = true;
        try
        {
            super.scan(percent);
        }
        finally
        {
            // This sits in finally so the flag drops even when the walk throws.
            scanning = false;
        }
    }
}
