package app.booster.core;

/** Another name of AdConstants: its AdPlacement is AdConstants.AdPlacement. */
public class SceneConstants extends AdConstants
{
}
