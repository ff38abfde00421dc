package app.booster.core;

import android.content.Context;
import android.os.Bundle;

/**
 * What a scene flow starts with: the scene (order) type and the page extras. The caller also hands the context, the
 * drawn ad slot, its extra tag and whether the ad renders itself; nothing reads those.
 */
public class SceneParams
{
    public final String orderType;
    private final Bundle extra;

    public SceneParams(Context context, String slotId, String orderType, Bundle extra, String extraTag, boolean selfRender)
    {
        this.orderType = orderType;
        this.extra = extra;
    }

    public Bundle getExtra()
    {
        return extra;
    }
}
