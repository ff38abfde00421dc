/*
 * Keeps a process-wide map from key to Catalog.CatalogItem, in insertion order, behind static add,
 * get and remove methods. Each method locks both the class and the map.
 */
package app.booster.core;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemRegistry {

    private static Map<String, Catalog.CatalogItem> entries = new LinkedHashMap<>();

    public static synchronized boolean add(String key, Catalog.CatalogItem item) {
        if (TextUtils.isEmpty(key) || item == null) {
            return false;
        }
        synchronized (entries) {
            // Accepted only when key equals item.getKey() and no entry exists for it. The first
            // registration wins; a second add with the same key returns false and keeps the old
            // item.
            if (entries.containsKey(item.getKey()) || !key.equals(item.getKey())) {
                return false;
            }
            entries.put(key, item);
            return true;
        }
    }

    public static synchronized Catalog.CatalogItem get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (entries) {
            // Returns null for an empty or absent key.
            if (entries.containsKey(key)) {
                return entries.get(key);
            }
            return null;
        }
    }

    public static synchronized boolean remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        synchronized (entries) {
            // Returns true only when an entry was present and removed.
            if (entries.containsKey(key)) {
                entries.remove(key);
                return true;
            }
            return false;
        }
    }
}
