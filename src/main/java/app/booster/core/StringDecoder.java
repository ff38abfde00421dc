package app.booster.core;

/**
 * Hidden strings. Nothing is decoded: a non-empty argument comes back as it is,
 * an empty one as the short name of its call site (class and line, joined by an underscore), so that two hidden constants
 * never meet as one key, action or extra.
 */
public final class StringDecoder
{
    private StringDecoder()
    {
    }

    public static String decode(String s)
    {
        if (s != null && !s.isEmpty())
        {
            return s;
        }
        for (StackTraceElement e : new Throwable().getStackTrace())
        {
            String cls = e.getClassName();
            if (!cls.endsWith(".StringDecoder") && !cls.endsWith(".StringLookup") && !cls.endsWith(".StringCodec")
                    && !cls.endsWith(".StringStore") && !cls.endsWith(".Decoder"))
            {
                return cls.substring(cls.lastIndexOf('.') + 1) + "_" + e.getLineNumber();
            }
        }
        return "";
    }

    public static String a(String s)
    {
        return decode(s);
    }
}
