package app.booster.core;

import java.io.Serializable;

/** A risky app found by the antivirus scan. */
public class AntivirusItem implements Serializable
{
    public final String packageName;
    public boolean selected;
    public boolean checked;

    public AntivirusItem(String packageName)
    {
        this.packageName = packageName;
    }
}
