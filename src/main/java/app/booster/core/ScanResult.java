package app.booster.core;

/** The outcome of one scan row or worker step: the value that the row produced. */
public class ScanResult
{
    public Object value;
}
