/*
 * Shows a loading overlay over the page with a title and a message, and hides it again. The
 * overlay is inflated once, on the first show, and then reused, so showLoading and hideLoading can
 * be called repeatedly in any order.
 */
package app.booster.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.booster.R;

/** Base of the pages that show a loading overlay while they work. */
public class BaseLoadingActivity extends AppCompatActivity
{
    private View loadingView;

    public void showLoading(String title, String message)
    {
        // The overlay is created lazily. addContentView lays it over the page's own content and
        // makes it fill the window.
        if (loadingView == null)
        {
            loadingView = getLayoutInflater().inflate(R.layout.clean_loading, null);
            addContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ((TextView) loadingView.findViewById(R.id.loading_title)).setText(title);
        ((TextView) loadingView.findViewById(R.id.loading_message)).setText(message);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading()
    {
        // Hiding before any show does nothing, because no overlay exists yet.
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
    }
}
