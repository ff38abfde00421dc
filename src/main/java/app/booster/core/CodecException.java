package app.booster.core;

/** A codec failed to transform its input. */
public class CodecException extends Exception
{
}
