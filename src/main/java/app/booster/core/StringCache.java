/*
 * A BaseCache with String keys and values, passing its size bound through.
 */
package app.booster.core;

public final class StringCache extends BaseCache<String, String> {

    public StringCache(int maxSize) {
        super(maxSize);
    }
}
