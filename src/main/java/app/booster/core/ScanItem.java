package app.booster.core;

/** An item a scan hands to ScanCallback2.onItemReady; the first commit names no member of it and nothing uses it. */
public class ScanItem
{
}
