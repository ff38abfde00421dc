/*
 * Fingerprints every picture that the MediaStore lists, on a background thread, then hands the
 * groups to the UI thread, which owns all later state. scan runs queryPictures, fingerprint for
 * each picture and group, posting progress as it goes, and ends in showGroups. The groups list,
 * the selected set and pictureCount are shared by refresh, the adapter and deleteSelected.
 * applyAutoFilter always rebuilds the selection from scratch, and refresh must follow any change
 * to it so the count, button and list stay in step.
 */
package com.app.booster.activity;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.booster.core.BaseActivity;
import app.booster.core.BitmapUtils;
import app.booster.core.Digests;
import app.booster.core.ResultViewTopLayoutBinding;
import app.booster.core.SimilarImageFilterBinding;
import app.booster.core.SimilarImageHeaderBinding;
import app.booster.core.SizeFormatter;

/**
 * Similar pictures: reads the pictures of the MediaStore, groups the ones alike (their 8x8 average-hash
 * fingerprints differ in at most MAX_DISTANCE bits), keeps the best of each group (most pixels, then the largest
 * file) and, with auto-filter on, selects the rest. The bottom button deletes the selected and shows what was freed.
 */
public class JPSimilarImageFilterActivity extends BaseActivity
{
    /**
     * Inclusive: fingerprints differing in 6 bits still group, 7 do not.
     */
    static final int MAX_DISTANCE = 6;
    private static final char FINGERPRINT_PREFIX = 'p';

    /**
     * Picture has no equals or hashCode here, so the selected set matches by object identity.
     */
    static class Picture
    {
        final long id;
        final String path;
        final long size;
        /**
         * Filled in by fingerprint(), from the bounds-only decode.
         */
        long pixels;
        /**
         * Stays null when the file cannot be read or decoded, and group then skips the picture.
         */
        String fingerprint;

        Picture(long id, String path, long size)
        {
            this.id = id;
            this.path = path;
            this.size = size;
        }
    }

    private SimilarImageFilterBinding binding;
    private SimilarImageHeaderBinding header;
    private final List<List<Picture>> groups = new ArrayList<>();
    private final Set<Picture> selected = new HashSet<>();
    private final GroupAdapter adapter = new GroupAdapter();
    /**
     * The number of pictures scanned, as opposed to the number grouped; it is shown in the count
     * line.
     */
    private int pictureCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = SimilarImageFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.boostResultTitle.titleView.setText(R.string.similar_title);
        binding.boostResultTitle.backView.setOnClickListener(v -> finish());
        header = SimilarImageHeaderBinding.inflate(getLayoutInflater(), binding.similarList, false);
        header.autoFiltSwitch.setTitle(getString(R.string.similar_title));
        header.autoFiltSwitch.setSummary(getString(R.string.similar_header_summary));
        binding.similarList.addHeaderView(header.getRoot(), null, false);
        binding.similarList.setAdapter(adapter);
        binding.autoFilterSwitch.setOnCheckedChangeListener((button, checked) -> applyAutoFilter(checked));
        binding.bottomButton.setOnClickListener(v -> deleteSelected());
        binding.bottomButton.setEnabled(false);
        binding.loading.loadingText.setText(R.string.similar_scanning);
        // Reading and decoding every picture is slow, so it runs off the main thread; scan posts
        // each UI change back with runOnUiThread.
        new Thread(this::scan).start();
    }

    private void scan()
    {
        List<Picture> pictures = queryPictures();
        runOnUiThread(() -> binding.progressBar.setMax(pictures.size()));
        for (int i = 0; i < pictures.size(); i++)
        {
            Picture picture = pictures.get(i);
            picture.fingerprint = fingerprint(picture);
            // The lambda needs an effectively final copy of the loop index.
            final int done = i + 1;
            runOnUiThread(() -> binding.progressBar.setProgress(done));
        }
        List<List<Picture>> found = group(pictures);
        // Groups are built on this thread too; only the finished result crosses to the UI.
        runOnUiThread(() -> showGroups(pictures.size(), found));
    }

    private List<Picture> queryPictures()
    {
        List<Picture> pictures = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        // The column indexes used below (0 id, 1 path, 2 size) follow this projection's order. A
        // null cursor yields an empty list, since try-with-resources skips closing a null
        // resource.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null))
        {
            while (cursor != null && cursor.moveToNext())
            {
                String path = cursor.getString(1);
                // Rows without a path or whose file is gone are dropped, so later reads and
                // deletes see only existing files.
                if (path != null && new File(path).isFile())
                {
                    pictures.add(new Picture(cursor.getLong(0), path, cursor.getLong(2)));
                }
            }
        }
        return pictures;
    }

    /** The picture's average hash: 64 bits, one per pixel of its 8x8 grey copy, set where brighter than the mean. */
    static String fingerprint(Picture picture)
    {
        byte[] data;
        try
        {
            data = Files.readAllBytes(new File(picture.path).toPath());
        }
        catch (IOException e)
        {
            return null;
        }
        // The first decode reads only the bounds, to learn the full size cheaply.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        picture.pixels = (long) options.outWidth * options.outHeight;
        options.inJustDecodeBounds = false;
        // This keeps the short side at 64 pixels or more. For 4000x3000: 3000/64 = 46, which
        // BitmapFactory rounds down to a power of two, 32, giving about 125x93.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 64);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null)
        {
            return null;
        }
        Bitmap small = BitmapUtils.scale(bitmap, true, 8, 8);
        int[] grey = new int[64];
        long sum = 0;
        for (int i = 0; i < 64; i++)
        {
            int c = small.getPixel(i % 8, i / 8);
            // Weighted luma on a 0 to 255 scale, in integer thousandths.
            grey[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            sum += grey[i];
        }
        byte[] bits = new byte[8];
        for (int i = 0; i < 64; i++)
        {
            // grey > sum/64 (the mean) without integer division. With sum 6400 (mean 100), 101*64
            // = 6464 > 6400 sets the bit, but 100 does not.
            if (grey[i] * 64L > sum)
            {
                // Row-major: pixel (x, y) becomes bit x of byte y.
                bits[i / 8] |= 1 << (i % 8);
            }
        }
        return Digests.toHex(FINGERPRINT_PREFIX, bits);
    }

    /** How many bits two fingerprints differ in. */
    static int distance(String a, String b)
    {
        int bits = 0;
        // Index 0 is skipped, and each later character is read as one hex digit. For 'a' (1010)
        // against '3' (0011), the XOR is 1001, which counts 2 bits. b must be at least as long as
        // a.
        for (int i = 1; i < a.length(); i++)
        {
            bits += Integer.bitCount(Character.digit(a.charAt(i), 16) ^ Character.digit(b.charAt(i), 16));
        }
        return bits;
    }

    /** Groups of two or more pictures alike, each with its best picture first. */
    static List<List<Picture>> group(List<Picture> pictures)
    {
        List<List<Picture>> groups = new ArrayList<>();
        List<Picture> left = new ArrayList<>(pictures);
        while (!left.isEmpty())
        {
            // Greedy and not transitive: each picture is compared only with its group's first.
            // With A-B at 5, A-C at 7 and B-C at 2, the result is {A, B}, and C is left alone.
            Picture first = left.remove(0);
            if (first.fingerprint == null)
            {
                continue;
            }
            List<Picture> group = new ArrayList<>();
            group.add(first);
            for (int i = 0; i < left.size(); i++)
            {
                Picture other = left.get(i);
                if (other.fingerprint != null && distance(first.fingerprint, other.fingerprint) <= MAX_DISTANCE)
                {
                    // The i-- makes the loop re-check the index that the removal shifted the next
                    // picture into.
                    group.add(left.remove(i--));
                }
            }
            if (group.size() > 1)
            {
                // Most pixels first; on a tie, the larger file first. Index 0 is the picture kept.
                group.sort((x, y) -> x.pixels != y.pixels ? Long.compare(y.pixels, x.pixels) : Long.compare(y.size, x.size));
                groups.add(group);
            }
        }
        return groups;
    }

    private void showGroups(int count, List<List<Picture>> found)
    {
        // The scan thread may finish after the activity has started to close.
        if (isFinishing())
        {
            return;
        }
        pictureCount = count;
        groups.clear();
        groups.addAll(found);
        binding.loading.getRoot().setVisibility(View.GONE);
        binding.emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        binding.similarList.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
        applyAutoFilter(binding.autoFilterSwitch.isChecked());
    }

    private void applyAutoFilter(boolean on)
    {
        // Clearing first means toggling the switch throws away any hand-made choices.
        selected.clear();
        if (on)
        {
            for (List<Picture> group : groups)
            {
                // Everything but index 0, the best picture.
                selected.addAll(group.subList(1, group.size()));
            }
        }
        refresh();
    }

    private void refresh()
    {
        long bytes = 0;
        for (Picture picture : selected)
        {
            // Sizes come from the MediaStore SIZE column, as read at query time.
            bytes += picture.size;
        }
        binding.imageCount.setText(getString(R.string.similar_image_count, pictureCount, groups.size()));
        binding.bottomButton.setText(getString(R.string.similar_delete_count, selected.size(),
                SizeFormatter.formatSize(bytes)));
        binding.bottomButton.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected()
    {
        long freed = 0;
        int deleted = 0;
        for (Picture picture : selected)
        {
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture.id);
            getContentResolver().delete(uri, null, null);
            File file = new File(picture.path);
            // A picture counts as deleted when the provider delete already removed the file or
            // File.delete succeeds. Its freed bytes are the recorded size, not a fresh
            // measurement.
            if (!file.exists() || file.delete())
            {
                freed += picture.size;
                deleted++;
            }
        }
        showResult(deleted, freed);
    }

    private void showResult(int deleted, long freed)
    {
        binding.autoFilterSwitch.setVisibility(View.GONE);
        binding.imageCount.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.similarList.setVisibility(View.GONE);
        binding.bottomButton.setVisibility(View.GONE);
        ResultViewTopLayoutBinding result = ResultViewTopLayoutBinding.inflate(getLayoutInflater(), binding.getRoot(), false);
        Pair<String, String> size = SizeFormatter.format(freed);
        // The crown shows when nothing was deleted, the medal otherwise.
        result.crownView.setVisibility(deleted == 0 ? View.VISIBLE : View.GONE);
        result.medalView.setVisibility(deleted == 0 ? View.GONE : View.VISIBLE);
        result.value11Text.setText(size.first);
        result.value12Text.setText(size.second);
        result.value13Text.setText(R.string.similar_freed);
        result.value21Text.setText(String.valueOf(deleted));
        result.value22Text.setText(R.string.similar_deleted_count);
        // Index 1 places the result just after the root's first child.
        binding.getRoot().addView(result.getRoot(), 1);
    }

    private class GroupAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return groups.size();
        }

        @Override
        public Object getItem(int position)
        {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = getLayoutInflater();
            // The row is reused, but its picture strip is rebuilt from empty each time.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_similar_group, parent, false);
            List<Picture> group = groups.get(position);
            ((TextView) view.findViewById(R.id.similar_group_title)).setText(getString(R.string.similar_group_title, group.size()));
            LinearLayout row = view.findViewById(R.id.similar_group_pictures);
            row.removeAllViews();
            for (int i = 0; i < group.size(); i++)
            {
                Picture picture = group.get(i);
                View item = inflater.inflate(R.layout.item_similar_picture, row, false);
                Glide.with(JPSimilarImageFilterActivity.this).load(new File(picture.path))
                        .into((ImageView) item.findViewById(R.id.similar_picture));
                item.findViewById(R.id.similar_picture_best).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                CheckBox check = item.findViewById(R.id.similar_picture_check);
                // The state is set before the listener is attached, so this does not trigger
                // refresh.
                check.setChecked(selected.contains(picture));
                check.setOnCheckedChangeListener((button, checked) ->
                {
                    // Set.add and remove return true only on a real change, so refresh runs only
                    // then. Its notifyDataSetChanged rebuilds the rows.
                    if (checked ? selected.add(picture) : selected.remove(picture))
                    {
                        refresh();
                    }
                });
                row.addView(item);
            }
            return view;
        }
    }
}
