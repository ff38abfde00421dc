package app.booster.core;

/** The security tool's card. */
public class SecurityToolCard extends ToolCard
{
}
