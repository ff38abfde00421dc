/*
 * Backups are tracked in a private SharedPreferences file. Its keys are the copy file names, and
 * its values are the paths the pictures came from. pick asks for one or more images, and
 * onActivityResult resolves each to a path, copies it and reports how many copies succeeded.
 * reload lists the sorted keys, and each row shows the source path, a thumbnail of the copy and a
 * restore button.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;
import com.bumptech.glide.Glide;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.booster.core.BaseActivity;
import app.booster.core.BoostResultTitleBinding;

/**
 * Picture backup: copies of the pictures the user picks are kept in the app's own storage (files/picture_backup),
 * each with the path it came from; restoring a copy writes it back there, byte for byte.
 */
public class JPPictureBackupActivity extends BaseActivity
{
    /**
     * Request code that onActivityResult checks before it handles a pick.
     */
    static final int REQUEST_PICK = 1;
    static final String BACKUP_DIR = "picture_backup";
    private static final String PREFS = "picture_backup";

    private ListView list;
    private TextView empty;
    private final List<String> backups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_backup);
        BoostResultTitleBinding title = BoostResultTitleBinding.bind(findViewById(R.id.backup_title));
        title.titleView.setText(R.string.backup_title);
        title.backView.setOnClickListener(v -> finish());
        list = findViewById(R.id.backup_list);
        empty = findViewById(R.id.backup_empty);
        list.setAdapter(new BackupAdapter());
        findViewById(R.id.backup_pick).setOnClickListener(v -> pick());
        reload();
    }

    private void pick()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but a successful pick of this request with data is ignored.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null)
        {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multiple pick arrives as ClipData, and a single pick may arrive only through getData,
        // so ClipData is checked first and getData is the fallback.
        if (data.getClipData() != null)
        {
            for (int i = 0; i < data.getClipData().getItemCount(); i++)
            {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        }
        else if (data.getData() != null)
        {
            uris.add(data.getData());
        }
        // Counts only successful copies; e.g. three picks with one unresolved path report 2.
        int done = 0;
        for (Uri uri : uris)
        {
            String path = originalPath(uri);
            if (path != null && backUp(uri, path))
            {
                done++;
            }
        }
        Toast.makeText(this, getString(R.string.backup_done, done), Toast.LENGTH_SHORT).show();
        reload();
    }

    /**
     * A file Uri gives its path directly. Other Uris are queried for the DATA column, and a null
     * cursor or an empty result gives null, which skips the Uri.
     */
    private String originalPath(Uri uri)
    {
        if ("file".equals(uri.getScheme()))
        {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null))
        {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Names the copy with the current millisecond time plus the source file name, e.g. 123_cat.jpg
     * for /x/cat.jpg. On an IO or permission failure the partial copy is deleted, and the
     * preference entry is written only after a full copy.
     */
    private boolean backUp(Uri uri, String originalPath)
    {
        File copy = new File(backupDir(), System.currentTimeMillis() + "_" + new File(originalPath).getName());
        try (InputStream in = getContentResolver().openInputStream(uri))
        {
            Files.asByteSink(copy).writeFrom(in);
        }
        catch (IOException | SecurityException e)
        {
            copy.delete();
            return false;
        }
        prefs().edit().putString(copy.getName(), originalPath).apply();
        return true;
    }

    /**
     * Does nothing for a name with no entry. It creates the source's parent folders, overwrites
     * the file at the source path with the copy, and asks the media scanner to index it. A failed
     * write returns quietly with no toast. The copy and its entry stay, so the same backup can be
     * restored again.
     */
    void restore(String name)
    {
        String originalPath = prefs().getString(name, null);
        if (originalPath == null)
        {
            return;
        }
        File original = new File(originalPath);
        File parent = original.getParentFile();
        if (parent != null)
        {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(new File(backupDir(), name)))
        {
            Files.asByteSink(original).writeFrom(in);
        }
        catch (IOException e)
        {
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{originalPath}, null, null);
        Toast.makeText(this, R.string.backup_restored, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates files/picture_backup on each call when it is missing, so callers can write into it
     * directly.
     */
    private File backupDir()
    {
        File dir = new File(getFilesDir(), BACKUP_DIR);
        dir.mkdirs();
        return dir;
    }

    private SharedPreferences prefs()
    {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    /**
     * Rebuilds the list from the preference keys, sorted as strings; names whose millisecond
     * prefixes have equal length sort oldest first.
     */
    private void reload()
    {
        backups.clear();
        backups.addAll(prefs().getAll().keySet());
        Collections.sort(backups);
        ((BackupAdapter) list.getAdapter()).notifyDataSetChanged();
        empty.setVisibility(backups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Backed by the backups list itself, so reload's changes followed by notifyDataSetChanged
     * update the rows.
     */
    private class BackupAdapter extends ArrayAdapter<String>
    {
        BackupAdapter()
        {
            super(JPPictureBackupActivity.this, R.layout.item_picture_backup, backups);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_picture_backup, parent, false);
            String name = backups.get(position);
            ((TextView) view.findViewById(R.id.backup_name)).setText(prefs().getString(name, name));
            // Glide loads the thumbnail from the copy in the backup folder, not from the source
            // path.
            Glide.with(JPPictureBackupActivity.this).load(new File(backupDir(), name))
                    .into((ImageView) view.findViewById(R.id.backup_thumb));
            view.findViewById(R.id.backup_restore).setOnClickListener(v -> restore(name));
            return view;
        }
    }
}
