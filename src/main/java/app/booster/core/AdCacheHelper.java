/*
 * Binds feed image URLs to ImageViews through a Glide request manager tied to one activity's
 * lifecycle.
 */
package app.booster.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Loads (and caches) the images of the feed's items for one activity. */
public class AdCacheHelper
{
    private final RequestManager requests;

    public AdCacheHelper(Activity activity)
    {
        requests = Glide.with(activity);
    }

    public void load(ImageView view, String url)
    {
        // A null or empty URL first clears any pending Glide load on the view, so a recycled row
        // cannot later get the previous row's image; then the view is blanked.
        if (TextUtils.isEmpty(url))
        {
            requests.clear(view);
            view.setImageDrawable(null);
            return;
        }
        requests.load(url).into(view);
    }
}
