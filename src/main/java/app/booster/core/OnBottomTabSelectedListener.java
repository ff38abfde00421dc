package app.booster.core;

/** Told which bottom-bar tab was selected. */
public interface OnBottomTabSelectedListener
{
    void onTabSelected(int index);
}
