/*
 * Saves a small bitmap as PNG into the cache folder and checks the boolean result of
 * BitmapUtils.saveToFile, once for a path that works and once for a path that cannot be opened.
 */
package app.booster.core;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BitmapUtils.saveToFile tells whether the picture was saved. (Nothing in the app saves pictures through it yet.) */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest
{
    @Test
    public void saveToFileReportsWhetherItSaved()
    {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();

        assertTrue(BitmapUtils.saveToFile(bitmap, new File(dir, "saved.png"), Bitmap.CompressFormat.PNG));
        assertTrue(new File(dir, "saved.png").length() > 0);
        // The missing subfolder is never created, so the file cannot be opened and false is
        // expected rather than an exception.
        assertFalse(BitmapUtils.saveToFile(bitmap, new File(dir, "missing/saved.png"), Bitmap.CompressFormat.PNG));
    }
}
