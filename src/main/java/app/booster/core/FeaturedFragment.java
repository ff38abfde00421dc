/*
 * Shows the featured page from the R.string.featured_url resource in the layout's web view, or the
 * empty-state view when that resource is empty. onBackPressed lets the host use the page's own
 * history before leaving the tab, and it relies on onCreateView having stored the web view.
 */
package app.booster.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;

/** The featured tab: the featured page (R.string.featured_url) in a web view, or an empty state. */
public class FeaturedFragment extends BaseFragment
{
    private WebView webView;

    public static FeaturedFragment newInstance()
    {
        return new FeaturedFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        webView = view.findViewById(R.id.featured_web);
        // A blank URL means the tab has no page to show, so nothing is loaded and only the empty
        // view is visible.
        String url = getString(R.string.featured_url);
        if (TextUtils.isEmpty(url))
        {
            webView.setVisibility(View.GONE);
            view.findViewById(R.id.featured_empty).setVisibility(View.VISIBLE);
        }
        else
        {
            // A plain WebViewClient makes links open inside this web view; without a client the
            // system would hand them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        }
        return view;
    }

    /** Back goes back in the featured page's history first; true when it did. */
    public boolean onBackPressed()
    {
        // Before onCreateView runs, webView is null, so back is not consumed and the host handles
        // it.
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return false;
    }
}
