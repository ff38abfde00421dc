package app.booster.core;

/** Actions and package names shared between the app's components. */
public final class ActionConstants
{
    /** The app's own package: kept out of the running-app scans; its signature is checked. */
    public static final String APP_PACKAGE = "com.app.booster";

    public static final String RESERVED_PACKAGE = APP_PACKAGE;

    /** Action of the intents that carry a package broadcast to CommonJobService / CommonIntentService. */
    public static final String ACTION_PACKAGE_EVENT = "com.app.booster.action.PACKAGE_EVENT";

    /** 1: the junk scan runs its categories on two threads (trash and memory, then the rest); else one thread each. */
    public static final int MODE_BATCH = 0;

    private ActionConstants()
    {
    }
}
