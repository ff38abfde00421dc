package app.booster.core;

/** What a junk scan tells the screens that follow it. */
public interface JunkScanListener
{
    void onScanStarted();

    void onScanCancelled();

    void onScanFinished();

    void onTypeScanned(JunkType type, long size);

    void onPathScanned(String path, int progress, long size);
}
