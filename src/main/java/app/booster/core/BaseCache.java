package app.booster.core;

import android.util.LruCache;

/** A size-bounded cache that drops the least recently used entry first. */
public class BaseCache<K, V> extends LruCache<K, V>
{
    public BaseCache(int maxSize)
    {
        super(maxSize);
    }
}
