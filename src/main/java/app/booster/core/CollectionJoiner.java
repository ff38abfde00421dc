/*
 * Joins strings with comma-space separators, and returns fixed messages instead for a null or
 * empty collection.
 */
package app.booster.core;

import java.util.Collection;
import java.util.Iterator;

public class CollectionJoiner {

    public static String join(Collection<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            sb.append("list is null");
        } else if (list.isEmpty()) {
            sb.append("list is empty");
        } else {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                sb.append(tag);
                // Checking hasNext after appending puts separators only between elements, so [a,
                // b] gives "a, b" with no trailing comma.
                if (iterator.hasNext()) {
                    sb.append(", ");
                }
            }
        }
        return sb.toString();
    }
}
