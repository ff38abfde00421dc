package app.booster.core;

/** Values sent with reports. */
public final class ReportConstants
{
    /** Entry source of the tiny-video notification. */
    public static final String ENTRY_SOURCE = StringDecoder.decode("");

    private ReportConstants()
    {
    }
}
