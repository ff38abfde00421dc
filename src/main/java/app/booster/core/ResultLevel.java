package app.booster.core;

/** How the network check was entered; its name travels as an extra between the check and its result page. */
public enum ResultLevel
{
    OUTER_FUNC
}
