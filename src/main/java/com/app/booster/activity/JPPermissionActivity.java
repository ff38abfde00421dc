/*
 * Shows three permission rows: overlay, the component checked by AppManager.isComponentEnabled,
 * and the runtime permissions in PermissionUtils.REQUIRED_PERMISSIONS. Each row has a granted or
 * denied text and an ask button that opens the matching settings screen or runtime request.
 * refresh rereads all three on resume and after every settings or permission result, so a grant
 * made elsewhere shows on return.
 */
package com.app.booster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;
import com.app.booster.utils.SettingsPermissionHelper;

import app.booster.core.AppManager;
import app.booster.core.ItemPermissionBinding;
import app.booster.core.OverlayHelper;
import app.booster.core.PermissionUtils;

/** The permissions the home tab's tip checks, each shown granted or not, with a way to ask for it. */
public class JPPermissionActivity extends AppCompatActivity
{
    /**
     * Each row has its own request code, but every result leads to the same refresh, so the codes
     * are never told apart.
     */
    private static final int REQUEST_OVERLAY = 30001;
    private static final int REQUEST_NOTIFICATION = 30002;
    private static final int REQUEST_RUNTIME = 30003;

    private ItemPermissionBinding overlayRow;
    private ItemPermissionBinding notificationRow;
    private ItemPermissionBinding runtimeRow;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout rows = JPMenuActivity.openRows(this, R.string.permission_title);
        // Opens the system overlay settings for this package through a package: Uri.
        overlayRow = addRow(rows, R.string.permission_overlay, v -> startActivityForResult(
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
                REQUEST_OVERLAY));
        notificationRow = addRow(rows, R.string.permission_notification, v -> SettingsPermissionHelper.requestPermission(
                this, SettingsPermissionHelper.TYPE_ACCESSIBILITY, REQUEST_NOTIFICATION));
        runtimeRow = addRow(rows, R.string.permission_runtime, v -> PermissionUtils.request(
                this, REQUEST_RUNTIME, PermissionUtils.REQUIRED_PERMISSIONS));
    }

    /**
     * Inflates an item_permission row into the list and wires its repair button to the given ask
     * action.
     */
    private ItemPermissionBinding addRow(LinearLayout rows, @StringRes int title, View.OnClickListener ask)
    {
        ItemPermissionBinding row = ItemPermissionBinding.inflate(LayoutInflater.from(this), rows, true);
        row.titleText.setText(title);
        row.repairButton.setOnClickListener(ask);
        return row;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refresh();
    }

    /**
     * Reads all three states each time instead of only the one that changed.
     */
    private void refresh()
    {
        show(overlayRow, OverlayHelper.hasOverlayPermission());
        show(notificationRow, AppManager.isComponentEnabled(this));
        show(runtimeRow, PermissionUtils.hasPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS));
    }

    /**
     * A granted row shows the check image and hides the button; a denied row hides the image and
     * shows the button so the user can ask again.
     */
    private void show(ItemPermissionBinding row, boolean granted)
    {
        row.infoText.setText(granted ? R.string.permission_granted : R.string.permission_denied);
        row.repairImage.setVisibility(granted ? View.VISIBLE : View.GONE);
        row.repairButton.setVisibility(granted ? View.GONE : View.VISIBLE);
    }
}
