/*
 * Binds the item_permission layout's child views to typed fields: an icon image, a repair image,
 * info and title texts and a repair button under a RelativeLayout root. inflate never attaches
 * during inflation and instead adds the root to the parent itself when asked. Both inflate paths
 * end in bind, which looks up every child view and fails on the first one missing.
 */
package app.booster.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.google.android.material.button.MaterialButton;

public final class ItemPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView repairImage;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final MaterialButton repairButton;

  @NonNull
  public final TextView titleText;

  private ItemPermissionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull ImageView repairImage, @NonNull TextView infoText,
      @NonNull MaterialButton repairButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.repairImage = repairImage;
    this.infoText = infoText;
    this.repairButton = repairButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater returns the layout root itself, which bind needs;
    // the parent is still passed so that it supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPermissionBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the missing view's id for
    // the error below; only when all five views are found does the block return.
    missingId: {
      id = R.id.iv_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iv_repair;
      ImageView repairImage = rootView.findViewById(id);
      if (repairImage == null) {
        break missingId;
      }

      id = R.id.tx_info;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.tx_repair;
      MaterialButton repairButton = rootView.findViewById(id);
      if (repairButton == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the bound view is the layout's RelativeLayout root, as inflate provides.
      return new ItemPermissionBinding((RelativeLayout) rootView, iconImage, repairImage, infoText,
          repairButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup("").concat(missingId));
  }
}
