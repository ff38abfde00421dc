package app.booster.core;

/** Posted on the app's event bus when the antivirus findings change. */
public class VirusEvent
{
    private final boolean risk;

    public VirusEvent(boolean risk)
    {
        this.risk = risk;
    }

    public boolean hasRisk()
    {
        return risk;
    }
}
