package app.booster.core;

/** Hidden strings: decodes nothing (see StringDecoder). */
public final class Decoder
{
    private Decoder()
    {
    }

    public static String decode(String s)
    {
        return StringDecoder.decode(s);
    }
}
