package app.booster.core;

/** A category scanner's progress: percent done (with the path reached) and each type's size. */
public interface CleanProgressListener
{
    void onProgress(int percent, String path);

    void onTypeSize(JunkType type, long size);
}
