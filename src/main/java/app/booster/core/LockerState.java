package app.booster.core;

/** State of the app-lock screen that LockerService shows over a locked app. */
public enum LockerState
{
    HIDDEN,
    SHOWING,
    SHOWN
}
