/*
 * Writes a 5000-byte picture with a known byte pattern into the app's external files and answers
 * the pick intent with that file's URI through the Robolectric shadow. It then checks the single
 * copy in the backup folder, deletes the original and restores it through the first list row,
 * comparing bytes at each step.
 */
package com.app.booster.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.app.booster.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A picked picture is copied into the app's storage; once the original is gone, restore puts it back as it was. */
@RunWith(RobolectricTestRunner.class)
public class JPPictureBackupActivityTest
{
    /** Without a default handler, the crash reporter that the app starts ends the JVM when a thread throws. */
    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
        {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    @Test
    public void backsUpAPickedPictureAndRestoresItByteForByte() throws Exception
    {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File original = new File(dir, "holiday.jpg");
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++)
        {
            // i * 31 cast to a byte gives varied values, so a copy with shifted or lost bytes
            // would not compare equal.
            bytes[i] = (byte) (i * 31);
        }
        Files.write(original.toPath(), bytes);

        JPPictureBackupActivity activity = Robolectric.buildActivity(JPPictureBackupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JPPictureBackupActivity.class)).setup().get();
        activity.findViewById(R.id.backup_pick).performClick();
        // The pick is started for a result, and its intent is the one the result below must
        // answer.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(original)));

        // listFiles returns null when the folder is missing, in which case the length check throws
        // instead of failing.
        File[] copies = new File(activity.getFilesDir(), JPPictureBackupActivity.BACKUP_DIR).listFiles();
        assertEquals(1, copies.length);
        assertArrayEquals(bytes, Files.readAllBytes(copies[0].toPath()));

        original.delete();
        assertFalse(original.exists());
        ListView list = activity.findViewById(R.id.backup_list);
        // The row view comes straight from the adapter, so the restore button is clicked without
        // laying out the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.backup_restore).performClick();
        // Restore writes the file back at the original path.
        assertArrayEquals(bytes, Files.readAllBytes(original.toPath()));
    }
}
