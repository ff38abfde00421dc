/*
 * Wraps the similar_imagelist_header layout: a LinearLayout root holding a DxPreference with the
 * id auto_filt_switch. inflate creates the view and hands it to bind, which finds the child and
 * builds the binding, or throws an exception naming the missing id.
 */
package app.booster.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.ui.similar_image.DxPreference;

public final class SimilarImageHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DxPreference autoFiltSwitch;

  private SimilarImageHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull DxPreference autoFiltSwitch) {
    this.rootView = rootView;
    this.autoFiltSwitch = autoFiltSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimilarImageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the view by hand, so parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static SimilarImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.similar_imagelist_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout or the cast fails. The labelled block lets a failed lookup
   * jump to the error path with id still set, so the message can show its resource name.
   */
  @NonNull
  public static SimilarImageHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auto_filt_switch;
      DxPreference autoFiltSwitch = rootView.findViewById(id);
      if (autoFiltSwitch == null) {
        break missingId;
      }

      return new SimilarImageHeaderBinding((LinearLayout) rootView, autoFiltSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get("").concat(missingId));
  }
}
