package app.booster.core;

import android.os.IInterface;

/** The receiving side of a value that a bound service hands over. */
public interface TitleBinder extends IInterface
{
    void setTitle(String title);

    void notifyClosed();
}
