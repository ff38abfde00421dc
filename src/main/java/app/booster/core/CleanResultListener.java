package app.booster.core;

/** A category scanner's findings, one task at a time. */
public interface CleanResultListener
{
    void onJunkFound(JunkType type, BaseTask task);
}
