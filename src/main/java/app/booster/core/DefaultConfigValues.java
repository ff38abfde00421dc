package app.booster.core;

/** Defaults of the scene settings that SceneAdConfigManager reads until the stored values replace them. */
public class DefaultConfigValues
{
    /** Cut-off: the scene switch counts only before this time (2030-01-01, as the rules' expiry). */
    public static long sceneTimeStamp = 1893427200000L;
    public static boolean sceneAdSwitch = true;
    /** Minutes between scene interstitials; for a user in the first day the new-user value. */
    public static int sceneInterstitial = 30;
    public static int newUserSceneInterstitial = 60;
    /** Minutes between two scene pages. */
    public static int sceneShowInterval = 30;
    public static int wifiDayShowCount = 3;
    public static int wifiShowInterval = 30;
    /** Minutes after install in which a new user sees no scene. */
    public static int newUserProtectMinutes = 60;
}
