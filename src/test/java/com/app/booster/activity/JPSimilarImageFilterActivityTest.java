/*
 * Tests the similar-picture screen against a fake MediaStore provider registered under
 * MediaStore.AUTHORITY. picture() writes a real PNG into the app's external pictures folder and
 * adds a row of id, path and length to the provider's static list, which the activity's query
 * returns and its delete removes. start() builds the activity and polls until the loading view is
 * gone. One test runs grouping and deletion through the screen, one checks the empty state, and
 * one calls the static distance and group methods directly on hand-made fingerprints. NATIVE
 * graphics mode makes setPixel and PNG compression real, so fingerprints come from actual pixels.
 */
package com.app.booster.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.app.booster.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Similar pictures: pictures alike are grouped, the best of each kept, the rest selected and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JPSimilarImageFilterActivityTest
{
    /** The MediaStore's pictures: rows of id, path, size. */
    public static class Pictures extends ContentProvider
    {
        /**
         * Static so the provider instance the resolver holds and the test share one list; it
         * outlives each test, hence the clear in setUp.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
        {
            // Selection, arguments and sort are ignored and every row is returned.
            // MatrixCursor.addRow needs a row as long as the column list, so a caller's projection
            // must name exactly three columns, in the order id, path, size.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows)
            {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            long id = ContentUris.parseId(uri);
            // The id is the URI's last path segment. row[0] holds a boxed Long because picture()
            // passes a long. The result is 1 whenever anything was removed, even if several rows
            // shared the id.
            return rows.removeIf(row -> (long) row[0] == id) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    private File dir;

    /** Without a default handler, the crash reporter that the app starts ends the JVM when a thread throws. */
    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
        {
            // An existing handler is kept; one is installed only where none is set.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    @Before
    public void setUp()
    {
        // A fresh provider over an empty list for every test.
        Pictures.rows.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet in the test environment.
        dir.mkdirs();
    }

    @Test
    public void groupsPicturesAlikeKeepsTheBestAndDeletesTheRest() throws Exception
    {
        // Five pictures: a horizontal gradient at 64 px and a fainter one at 128 px, a vertical
        // gradient and the same with noise of 0 to 2 added, and a checkerboard of 16-px squares.
        File sunset = picture(1, 64, (x, y) -> gray(x * 4));
        File sunsetBig = picture(2, 128, (x, y) -> gray(x * 2 + 8));
        File sky = picture(3, 64, (x, y) -> gray(y * 4));
        File skyCopy = picture(4, 64, (x, y) -> gray(y * 4 + ((x + y) % 3)));
        File checks = picture(5, 64, (x, y) -> ((x / 16 + y / 16) % 2 == 0) ? Color.BLACK : Color.WHITE);

        JPSimilarImageFilterActivity activity = start();
        TextView count = activity.findViewById(R.id.image_count);
        // Five pictures scanned; the count text is the resource formatted with 5 and 2.
        assertEquals(activity.getString(R.string.similar_image_count, 5, 2), count.getText().toString());
        activity.findViewById(R.id.bottom_button).performClick();

        // The bigger of the horizontal pair is kept. The vertical pair is the same size, so
        // exactly one of them survives. The checkerboard, alike to nothing, is kept. That leaves 3
        // provider rows and a deleted count of 2.
        assertFalse(sunset.exists());
        assertTrue(sunsetBig.exists());
        assertTrue(sky.exists() != skyCopy.exists());
        assertTrue(checks.exists());
        assertEquals(3, Pictures.rows.size());
        TextView deleted = activity.findViewById(R.id.v2_1_real);
        assertEquals("2", deleted.getText().toString());
    }

    @Test
    public void noPicturesShowsTheEmptyView()
    {
        JPSimilarImageFilterActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertFalse(activity.findViewById(R.id.bottom_button).isEnabled());
    }

    @Test
    public void picturesAreAlikeUpToSixBitsApart()
    {
        // After the leading p the hex digits differ only in the low byte: 0x3f has six bits set
        // and 0x7f seven, which gives the distances 6 and 7 asserted below.
        JPSimilarImageFilterActivity.Picture a = fingerprinted(1, "p0000000000000000", 100, 10);
        JPSimilarImageFilterActivity.Picture b = fingerprinted(2, "p000000000000003f", 400, 10);
        JPSimilarImageFilterActivity.Picture c = fingerprinted(3, "p000000000000007f", 400, 10);
        JPSimilarImageFilterActivity.Picture d = fingerprinted(4, "p0000000000000000", 100, 20);
        assertEquals(6, JPSimilarImageFilterActivity.distance(a.fingerprint, b.fingerprint));
        assertEquals(7, JPSimilarImageFilterActivity.distance(a.fingerprint, c.fingerprint));

        // c is left out although it is one bit from b, because it is seven from a, so a chain of
        // near neighbours does not join a group. A picture with no match forms no group, so there
        // is one group, not two.
        List<List<JPSimilarImageFilterActivity.Picture>> groups = JPSimilarImageFilterActivity.group(Arrays.asList(a, b, c, d));
        assertEquals(1, groups.size());
        // Order [b, d, a]: b has the most pixels, 400; d and a tie at 100, and d, size 20, comes
        // before a, size 10.
        assertEquals(Arrays.asList(b, d, a), groups.get(0));
    }

    private static JPSimilarImageFilterActivity.Picture fingerprinted(long id, String fingerprint, long pixels, long size)
    {
        // The fields are set directly, so no file is decoded and the path is never opened.
        JPSimilarImageFilterActivity.Picture picture = new JPSimilarImageFilterActivity.Picture(id, "/p" + id, size);
        picture.fingerprint = fingerprint;
        picture.pixels = pixels;
        return picture;
    }

    private JPSimilarImageFilterActivity start()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPSimilarImageFilterActivity.class);
        // After setup the scan is still running; up to 300 rounds of 20 ms simulated plus 10 ms
        // real follow, and a scan still loading after that fails the assertion below.
        JPSimilarImageFilterActivity activity = Robolectric.buildActivity(JPSimilarImageFilterActivity.class, intent)
                .setup().get();
        View loading = activity.findViewById(R.id.loading);
        for (int i = 0; i < 300 && loading.getVisibility() == View.VISIBLE; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                // Keeps the interrupt flag set; the loop just goes on polling.
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(View.GONE, loading.getVisibility());
        return activity;
    }

    private interface Pixels
    {
        int at(int x, int y);
    }

    private static int gray(int v)
    {
        return Color.rgb(v, v, v);
    }

    private File picture(long id, int side, Pixels pixels) throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < side; x++)
        {
            for (int y = 0; y < side; y++)
            {
                // x * 64 / side maps every picture onto a 0 to 63 grid. With side 128, each source
                // value fills a 2 by 2 block, so the big picture has the same pattern at twice the
                // size.
                bitmap.setPixel(x, y, pixels.at(x * 64 / side, y * 64 / side));
            }
        }
        File file = new File(dir, id + ".png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless; the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The length is read after the stream has closed, so the size column is the finished
        // file's size.
        Pictures.rows.add(new Object[]{id, file.getPath(), file.length()});
        return file;
    }
}
