package app.booster.core;

/** A key and its text, as the risk state lists them. */
public class SceneItem
{
    public final String key;
    public final String value;

    public SceneItem(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
