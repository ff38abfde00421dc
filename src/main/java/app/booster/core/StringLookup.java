/*
 * Offers three static names, decode, lookup and get, and each forwards its argument to
 * StringDecoder.decode and returns that result.
 */
package app.booster.core;

/** Hidden strings: decodes nothing (see app.booster.core.StringDecoder). */
public class StringLookup
{
    protected StringLookup()
    {
    }

    public static String decode(String s)
    {
        return app.booster.core.StringDecoder.decode(s);
    }

    public static String lookup(String s)
    {
        return app.booster.core.StringDecoder.decode(s);
    }

    public static String get(String s)
    {
        return app.booster.core.StringDecoder.decode(s);
    }
}
