package app.booster.core;

/** An item a scan hands to ScanCallback2.onItemReady. */
public class ScanItem
{
}
