package app.booster.core;

import com.olsspace.core.TTInfo;

/** The download an ad-SDK report is about. */
public class ReportPayload
{
    public final TTInfo info;

    public ReportPayload(TTInfo info)
    {
        this.info = info;
    }
}
