/*
 * Binds the result_view_top_layout's child views to typed fields: a NormalResultView, a
 * DeepResultView and five FontTextView values under a ResultViewTopLayout root. Both inflate
 * overloads end in bind, which looks up every child by id and throws on the first one missing.
 */
package app.booster.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.ui.similar_image.DeepResultView;
import com.app.booster.ui.similar_image.NormalResultView;
import com.app.booster.ui.similar_image.ResultViewTopLayout;
import com.app.booster.view.FontTextView;

public final class ResultViewTopLayoutBinding implements ViewBinding {
  @NonNull
  private final ResultViewTopLayout rootView;

  @NonNull
  public final NormalResultView crownView;

  @NonNull
  public final DeepResultView medalView;

  /**
   * The five value fields map to ids v1_1_real through v2_2_real, matching the digits in their
   * names.
   */
  @NonNull
  public final FontTextView value11Text;

  @NonNull
  public final FontTextView value12Text;

  @NonNull
  public final FontTextView value13Text;

  @NonNull
  public final FontTextView value21Text;

  @NonNull
  public final FontTextView value22Text;

  private ResultViewTopLayoutBinding(@NonNull ResultViewTopLayout rootView,
      @NonNull NormalResultView crownView, @NonNull DeepResultView medalView,
      @NonNull FontTextView value11Text, @NonNull FontTextView value12Text,
      @NonNull FontTextView value13Text, @NonNull FontTextView value21Text,
      @NonNull FontTextView value22Text) {
    this.rootView = rootView;
    this.crownView = crownView;
    this.medalView = medalView;
    this.value11Text = value11Text;
    this.value12Text = value12Text;
    this.value13Text = value13Text;
    this.value21Text = value21Text;
    this.value22Text = value22Text;
  }

  @Override
  @NonNull
  public ResultViewTopLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultViewTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultViewTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root that bind casts;
    // the parent only supplies layout params, and the root is added to it by hand when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.result_view_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultViewTopLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Setting id before each lookup leaves it holding the missing view's id when a break leaves
    // the block; returning from inside the block skips the throw.
    missingId: {
      id = R.id.huangguan;
      NormalResultView crownView = rootView.findViewById(id);
      if (crownView == null) {
        break missingId;
      }

      id = R.id.jiangpai;
      DeepResultView medalView = rootView.findViewById(id);
      if (medalView == null) {
        break missingId;
      }

      id = R.id.v1_1_real;
      FontTextView value11Text = rootView.findViewById(id);
      if (value11Text == null) {
        break missingId;
      }

      id = R.id.v1_2_real;
      FontTextView value12Text = rootView.findViewById(id);
      if (value12Text == null) {
        break missingId;
      }

      id = R.id.v1_3_real;
      FontTextView value13Text = rootView.findViewById(id);
      if (value13Text == null) {
        break missingId;
      }

      id = R.id.v2_1_real;
      FontTextView value21Text = rootView.findViewById(id);
      if (value21Text == null) {
        break missingId;
      }

      id = R.id.v2_2_real;
      FontTextView value22Text = rootView.findViewById(id);
      if (value22Text == null) {
        break missingId;
      }

      // The cast requires the bound view to be the ResultViewTopLayout root, as inflate provides.
      return new ResultViewTopLayoutBinding((ResultViewTopLayout) rootView, crownView, medalView,
          value11Text, value12Text, value13Text, value21Text, value22Text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup("").concat(missingId));
  }
}
