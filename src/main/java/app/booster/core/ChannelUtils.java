package app.booster.core;

import android.content.Context;

/** The language channel RecordDatabase filters its rows by; 1 = rows of every language. */
public final class ChannelUtils
{
    public static final int CHANNEL_ALL = 1;

    private ChannelUtils()
    {
    }

    public static int getChannelType(Context context)
    {
        return CHANNEL_ALL;
    }
}
