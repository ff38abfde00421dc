package app.booster.core;

/** What a junk clean tells its screen: it started, and it is done. */
public interface CleanCallback
{
    void onStart();

    void onFinish();
}
