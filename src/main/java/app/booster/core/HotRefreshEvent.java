package app.booster.core;

/** Posted when the recommend channel has no more items. */
public class HotRefreshEvent
{
}
