package app.booster.core;

import java.util.Collection;
import java.util.Iterator;

public class CollectionJoiner {

    public static String join(Collection<String> list) {
        StringBuilder sb = new StringBuilder();
        String text;
        if (list == null) {
            text = "list is null";
            sb.append(text);
        } else if (list.isEmpty()) {
            text = "list is empty";
            sb.append(text);
        } else {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                boolean hasNext = iterator.hasNext();
                sb.append(tag);
                if (hasNext) {
                    sb.append(", ");
                }
            }
        }
        return sb.toString();
    }
}
