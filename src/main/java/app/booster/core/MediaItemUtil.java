package app.booster.core;

import java.util.List;

public final class MediaItemUtil {
    public static MediaItem identity(MediaItem item, List dummy) {
        return item;
    }
}
