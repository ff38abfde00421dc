/*
 * Engine of type 2. Its title comes from StringDecoder.decode, and each createCard call returns a
 * new plain ToolCard.
 */
package app.booster.core;

import android.content.Context;

/** Engine type 2, EngineFactory's default. */
public class DefaultEngine extends Engine
{
    @Override
    public String getTitle(Context context)
    {
        return StringDecoder.decode("");
    }

    @Override
    public int getType()
    {
        return 2;
    }

    @Override
    public ToolCard createCard()
    {
        return new ToolCard();
    }
}
