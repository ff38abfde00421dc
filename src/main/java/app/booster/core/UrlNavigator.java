/*
 * Opens a URL with an ACTION_VIEW intent, passes the title as EXTRA_TITLE, and does nothing when
 * the URL is null or empty.
 */
package app.booster.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens a pushed or linked URL in the browser. */
public final class UrlNavigator
{
    private UrlNavigator()
    {
    }

    public static void openUrl(Context context, String title, String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // NEW_TASK lets a context that is not an activity start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
