package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng's push tracker: click and dismiss tracking reports to no server. */
public class UTrack
{
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new UTrack();
        }
        return instance;
    }

    public void setClearPrevMessage(boolean clear)
    {
    }

    public void trackMsgClick(UMessage message)
    {
    }

    public void trackMsgDismissed(UMessage message)
    {
    }
}
