package app.booster.core;

/** Engine type 3: the default engine's title and card. */
public class SlowEngine extends DefaultEngine
{
    @Override
    public int getType()
    {
        return 3;
    }
}
