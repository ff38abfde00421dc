/*
 * Holds the views of the settings item layout. inflate always inflates detached and then passes
 * the root to bind. bind looks up the five child views by id and keeps them in final fields. If
 * any one is missing it throws a NullPointerException naming that id's resource.
 */
package app.booster.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final CheckBox btnSwitch;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView title;

  private SettingsItemBinding(@NonNull FrameLayout rootView, @NonNull View bottomBorder,
      @NonNull CheckBox btnSwitch, @NonNull TextView desc, @NonNull LinearLayout layout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.btnSwitch = btnSwitch;
    this.desc = desc;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand lets bind always receive the inflated root
    // itself; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.setting_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after any break, id still holds the first view that
    // was not found and the error can name it.
    missingId: {
      id = R.id.bottom_border;
      View bottomBorder = rootView.findViewById(id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      CheckBox btnSwitch = rootView.findViewById(id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new SettingsItemBinding((FrameLayout) rootView, bottomBorder, btnSwitch, desc, layout,
          title);
    }
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
