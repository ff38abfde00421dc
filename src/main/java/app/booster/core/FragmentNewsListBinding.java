/*
 * Holds the required views of the news-list layout, found by id in bind. Binding fails with a
 * NullPointerException that names the first id not found, and the root must be a FrameLayout.
 * setController makes the refresh footer follow the feed: after each loaded page the footer's
 * no-more state matches the controller's hasMore.
 */
package app.booster.core;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binds fragment_new_list; its controller's end of the channel switches the footer to "no more". */
public final class FragmentNewsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View arrowView;

  @NonNull
  public final View emptyDataView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ContentLoadingProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentNewsListBinding(@NonNull FrameLayout rootView, @NonNull View arrowView,
      @NonNull View emptyDataView, @NonNull View emptyView,
      @NonNull ContentLoadingProgressBar loadingView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.emptyDataView = emptyDataView;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public void setController(FeedController controller) {
    // attach also tells the page's callback that its feed was attached. The lambda runs only after
    // a page loads, not after a failure. For example, an empty later page sets hasMore false, and
    // this call then sets the footer to no more data.
    controller.attach(() -> refreshLayout.setNoMoreData(!controller.hasMore()));
  }

  @NonNull
  public static FragmentNewsListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id holding
    // the first view that was not found.
    missingId: {
      id = R.id.arrowView;
      View arrowView = rootView.findViewById(id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.emptyDataIvViewNewsListFragment;
      View emptyDataView = rootView.findViewById(id);
      if (emptyDataView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ContentLoadingProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root throws
      // ClassCastException here.
      return new FragmentNewsListBinding((FrameLayout) rootView, arrowView, emptyDataView, emptyView,
          loadingView, recyclerView, refreshLayout);
    }
    // getResourceName gives the id's full name in package:type/entry form, which makes the error
    // point to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
