package app.booster.core;

import android.content.Context;

/** Engine type 3. */
public class SlowEngine extends Engine
{
    @Override
    public String getTitle(Context context)
    {
        return StringDecoder.decode("");
    }

    @Override
    public int getType()
    {
        return 3;
    }

    @Override
    public ToolCard createCard()
    {
        return new ToolCard();
    }
}
