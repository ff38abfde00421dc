package app.booster.core;

import android.content.Context;

/**
 * The placement enum that SceneConfig's rules are keyed by (also reached as AdConfigRegistry.AdPlacement
 * and SceneConstants.AdPlacement), and the entry that starts a scene flow.
 */
public class AdConstants
{
    public static final String LOG_PREFIX = "scene";

    public enum AdPlacement
    {
        NO_RISK, LOW_RISK, MEDIUM_RISK, HIGH_RISK, FIVE_RISK, SIX_RISK, SEVEN_RISK, EIGHT_RISK, VIDEO_RISK,
        LOCK_SAVER_RISK, SPLAH_RISK, OUTER_INTERSTITIAL_RISK, RECHARGE_SCREEN_SAVER, PACKAGE_ADD_FULL_SCREEN_RISK,
        PACKAGE_DEL_FULL_SCREEN_RISK, WIFI_FULL_SCREEN_RISK, LOW_BATTERY_FULL_SCREEN_RISK, AB_FULL_SCREEN_RISK,
        UNLOCK_FULL_SCREEN_RISK, AB_NATIVE, PACK_ADD_NATIVE, PACK_DEL_NATIVE, WIFI_NATIVE, LOW_BATTERY,
        LOW_BATTERY_FAST, MEMORY_TOO_MUCH, STORAGE_GROWTH_FAST, APP_EXIT, UNLOCK_BOOT_APP, CONNECT_MOBILE_NETWORK,
        IMAGE_RECOVERY, LOCK_APP, WIFI_RESULT_LEVEL, HIGHPRICE_UNLOCK_CLEAN, EMPTY_SCENE, PAGE_RETRY_START_RISK,
        EXIT_APP_DIALOG, MINI_RENDERED_LEVEL, HOME_INTERSTITIAL_LEVEL, RECHARGE_PROTECT, SZLM_SDK_CONTROLL,
        INSTALL_APP, CONCEAL_RISK, GAH_START_DIR
    }

    /** Starts the scene flow named {@code flow} (e.g. FlowConfig.wifiConnection()) through the scene engine. */
    public static void startFlow(Context context, String flow)
    {
        SceneSdk.getInstance(context).startFlow(flow);
    }
}
