/*
 * A Codec that maps one byte array to another, or throws CodecException.
 */
package app.booster.core;

public interface ByteTransform extends Codec {

    byte[] transform(byte[] data) throws CodecException;

}
