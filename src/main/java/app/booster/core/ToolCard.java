package app.booster.core;

/** The card an Engine shows. */
public class ToolCard
{
}
