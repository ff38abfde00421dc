/*
 * Binds the result page's title bar by finding its back and title text views under a given root
 * and keeping them with that root. The root must be a LinearLayout, otherwise the cast throws.
 */
package app.booster.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

public final class BoostResultTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backView;

  @NonNull
  public final TextView titleView;

  private BoostResultTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView backView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backView = backView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostResultTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block with id set to the view that was not
    // found. A successful lookup of both views returns from inside the block.
    missingId: {
      id = R.id.result_title_back;
      TextView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.result_title_text;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new BoostResultTitleBinding((LinearLayout) rootView, backView, titleView);
    }
    // The error names the missing view by its resource name. For example, if the back view is
    // absent, the message ends with result_title_back's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
