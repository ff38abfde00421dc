/** Stand-in for the TalkingData analytics SDK: init does nothing; nothing is sent. */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent
{
    public static boolean LOG_ON = true;

    public static void init(Context context)
    {
    }

    public static void setReportUncaughtExceptions(boolean report)
    {
    }
}
