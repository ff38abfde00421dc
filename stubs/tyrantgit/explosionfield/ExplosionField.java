/**
 * Stand-in for the tyrantgit ExplosionField library: a transparent view laid over the activity's content, where
 * the library draws its particle explosions (the app attaches it and draws none).
 */
package tyrantgit.explosionfield;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ExplosionField extends View
{
    public ExplosionField(Context context)
    {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity)
    {
        ViewGroup root = activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }
}
