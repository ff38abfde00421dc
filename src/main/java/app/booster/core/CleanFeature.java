/*
 * Lists the cleaning features the app tells apart, seven constants in all.
 */
package app.booster.core;

public enum CleanFeature {
    JUNK_CLEAN,
    CPU_COOL,
    BATTERY_SAVER,
    ACCELERATE_ACC,
    NOTIFICATION_CLEAR,
    WIFI_DETECT,
    IMAGE_RECOVERY
}
