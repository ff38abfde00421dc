package app.booster.core;

import android.content.Context;

/** A tool engine that EngineFactory makes by type: its title, its type and the card that shows it. */
public abstract class Engine
{
    public abstract String getTitle(Context context);

    public abstract int getType();

    public abstract ToolCard createCard();
}
