package app.booster.core;

import android.content.Context;

import com.app.booster.app.LauncherBadgeManager;

/** The launcher badge as the main screen sees it: once the app is open, the badge is cleared. */
public final class BadgeManager
{
    private static final BadgeManager INSTANCE = new BadgeManager();

    private BadgeManager()
    {
    }

    public static BadgeManager getInstance(Context context)
    {
        return INSTANCE;
    }

    public void update()
    {
        LauncherBadgeManager.getInstance().clearBadge();
    }
}
