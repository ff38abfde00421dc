/*
 * Holds typed references to the views of the similar-image filter layout, whose root is a
 * LinearLayout. inflate builds the view tree and passes it to bind. bind looks up each view by id
 * and wraps the two included layouts in their own bindings. It returns a binding only when every
 * view is found, and otherwise throws with the name of the missing id.
 */
package app.booster.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.ui.similar_image.DXEmptyView;
import com.app.booster.view.FLProgressBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SimilarImageFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial autoFilterSwitch;

  /**
   * Binding of an included layout, not a plain view; loading below is built the same way.
   */
  @NonNull
  public final BoostResultTitleBinding boostResultTitle;

  @NonNull
  public final MaterialButton bottomButton;

  @NonNull
  public final DXEmptyView emptyView;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final FLProgressBar progressBar;

  @NonNull
  public final ListView similarList;

  private SimilarImageFilterBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial autoFilterSwitch, @NonNull BoostResultTitleBinding boostResultTitle,
      @NonNull MaterialButton bottomButton, @NonNull DXEmptyView emptyView,
      @NonNull TextView imageCount, @NonNull LoadingBinding loading,
      @NonNull FLProgressBar progressBar, @NonNull ListView similarList) {
    this.rootView = rootView;
    this.autoFilterSwitch = autoFilterSwitch;
    this.boostResultTitle = boostResultTitle;
    this.bottomButton = bottomButton;
    this.emptyView = emptyView;
    this.imageCount = imageCount;
    this.loading = loading;
    this.progressBar = progressBar;
    this.similarList = similarList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach.
   */
  @NonNull
  public static SimilarImageFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, then adds the root itself when asked, so parent must be
   * non-null when attachToParent is true. When given, the parent still supplies the root's layout
   * parameters.
   */
  @NonNull
  public static SimilarImageFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_similar_imagefilter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id before searching, so breaking out of the labelled block leaves id
   * naming the first missing view. Lookups run in a fixed order and stop at the first failure.
   */
  @NonNull
  public static SimilarImageFilterBinding bind(@NonNull View rootView) {
    // Remembers the id of the view that was not found for the error message
    int id;
    missingId: {
      id = R.id.auto_filt_switch;
      SwitchMaterial autoFilterSwitch = rootView.findViewById(id);
      if (autoFilterSwitch == null) {
        break missingId;
      }

      id = R.id.boost_result_title;
      View boostResultTitle = rootView.findViewById(id);
      if (boostResultTitle == null) {
        break missingId;
      }
      // The included layout is found as a plain view and then wrapped by its own binding's bind.
      BoostResultTitleBinding binding_boostResultTitle = BoostResultTitleBinding.bind(boostResultTitle);

      id = R.id.bottom_button;
      MaterialButton bottomButton = rootView.findViewById(id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      DXEmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.image_count;
      TextView imageCount = rootView.findViewById(id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.progress_bar;
      FLProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.similar_list;
      ListView similarList = rootView.findViewById(id);
      if (similarList == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The root is cast, so a root that is not a
      // LinearLayout throws ClassCastException.
      return new SimilarImageFilterBinding((LinearLayout) rootView, autoFilterSwitch,
          binding_boostResultTitle, bottomButton, emptyView, imageCount, binding_loading,
          progressBar, similarList);
    }
    // The id becomes its package-qualified resource name, for example one ending in
    // id/image_count, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
