/*
 * Returns the media item unchanged and ignores the list argument.
 */
package app.booster.core;

import com.google.android.exoplayer2.MediaItem;

import java.util.List;

public final class MediaItemUtil {
    public static MediaItem identity(MediaItem item, List dummy) {
        return item;
    }
}
