package app.booster.core;

/** A transform of data (ByteTransform is the byte one). */
public interface Codec
{
}
