package app.booster.core;

/** Hidden strings: decodes nothing (see StringDecoder). */
public final class StringStore
{
    private StringStore()
    {
    }

    public static String get(String s)
    {
        return StringDecoder.decode(s);
    }
}
