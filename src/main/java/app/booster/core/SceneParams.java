package app.booster.core;

import android.content.Context;
import android.os.Bundle;

/** What a scene flow starts with: the drawn ad slot, the scene (order) type and the page extras. */
public class SceneParams
{
    public final Context context;
    public final String slotId;
    public final String orderType;
    public final String extraTag;
    public final boolean selfRender;
    private final Bundle extra;

    public SceneParams(Context context, String slotId, String orderType, Bundle extra, String extraTag, boolean selfRender)
    {
        this.context = context;
        this.slotId = slotId;
        this.orderType = orderType;
        this.extra = extra;
        this.extraTag = extraTag;
        this.selfRender = selfRender;
    }

    public Bundle getExtra()
    {
        return extra;
    }
}
