/*
 * Finds the activity that would open a link sent as a VIEW intent, using the package manager's
 * best match without extra flags.
 */
package app.booster.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/** The activity a deep link opens, or null when none answers it. */
public final class ComponentResolver
{
    private ComponentResolver()
    {
    }

    public static ComponentName resolveComponent(Context context, String link)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // Returns null when nothing resolves or the match carries no activity. Otherwise it
        // returns the chosen activity's package and class name.
        return info == null || info.activityInfo == null ? null
                : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
