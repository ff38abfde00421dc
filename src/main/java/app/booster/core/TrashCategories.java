/*
 * Maps junk group keys to localized titles and icons through two static tables built once, when
 * the class loads. getLocalizedTitle looks a key up and falls back to the key itself. getIconRes
 * falls back to the generic cache icon. localizedTitleToKey inverts the title table against the
 * current resources, so a title shown on screen can be turned back into its key. Every key comes
 * from StringCodec.decode at load time, so both tables hold whatever that decoder returns. Because
 * the maps are static and never changed after the initializer, lookups need no locking.
 */
package app.booster.core;

import android.content.res.Resources;

import androidx.collection.ArrayMap;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

import java.util.HashMap;
import java.util.Map;

public class TrashCategories {

    private static final String TAG = TrashCategories.class.getSimpleName();

    /**
     * Key to string resource id; several entries share one title, for example three puts point at
     * the image-cache title and three at the log-files title.
     */
    private static final Map<String, Integer> titleResIds;
    /**
     * Key to drawable id; the values use four drawables, for cache, image, log and file groups.
     */
    private static final Map<String, Integer> iconResIds;

    // All {@link R.string} below are localized titles for explicit group names
    static {
        // A put with a key equal to an earlier one replaces that entry's value, as in any Map.
        titleResIds = new ArrayMap<>();
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_chat_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_webpage_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_config_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_game_download_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_access_server_address_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_online_theme_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_data_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_image_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_image_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_image_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_sticker_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_thumbnails);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_thumbnails);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_ad_image);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_icon_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_icon_cache);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_user_picture);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_login_logs);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_local_logs);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_crash_logs);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_activity_logs);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_log_files);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_log_files);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_log_files);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_trace_files);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_database_files);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_temp_files);
        titleResIds.put(StringCodec.decode(""), R.string.clean_three_menu_title_temp_files);

        iconResIds = new ArrayMap<>();
        // Entries run in icon groups: cache-style first, then image, log and file; keys not listed
        // here get the cache icon from getIconRes.
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_cache);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_img);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_log);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_file);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_file);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_file);
        iconResIds.put(StringCodec.decode(""), R.drawable.icon_trash_three_menu_file);
    }

    private static final String trashKey1 = StringCodec.decode("");
    private static final String trashKey2 = StringCodec.decode("");
    private static final String trashKey3 = StringCodec.decode("");
    private static final String trashKey4 = StringCodec.decode("");
    private static final String trashKey5 = StringCodec.decode("");
    private static final String trashKey6 = StringCodec.decode("");
    private static final String trashKey7 = StringCodec.decode("");
    private static final String trashKey8 = StringCodec.decode("");
    private static final String trashKey9 = StringCodec.decode("");
    private static final String trashKey10 = StringCodec.decode("");
    private static final String trashKey11 = StringCodec.decode("");
    private static final String trashKey12 = StringCodec.decode("");
    private static final String trashKey13 = StringCodec.decode("");
    private static final String trashKey14 = StringCodec.decode("");
    private static final String trashKey15 = StringCodec.decode("");
    private static final String trashKey16 = StringCodec.decode("");
    private static final String trashKey17 = StringCodec.decode("");
    private static final String trashKey18 = StringCodec.decode("");
    private static final String trashKey19 = StringCodec.decode("");
    private static final String trashKey20 = StringCodec.decode("");
    private static final String trashKey21 = StringCodec.decode("");
    private static final String trashKey22 = StringCodec.decode("");
    private static final String trashKey23 = StringCodec.decode("");
    private static final String trashKey24 = StringCodec.decode("");
    private static final String trashKey25 = StringCodec.decode("");
    private static final String trashKey26 = StringCodec.decode("");
    private static final String trashKey27 = StringCodec.decode("");
    private static final String trashKey28 = StringCodec.decode("");
    private static final String trashKey29 = StringCodec.decode("");
    private static final String trashKey30 = StringCodec.decode("");

    /**
     * Builds a new HashMap on every call from the resources of that moment, so titles follow the
     * active locale. Because it is keyed by title, keys that share a title keep only one of them
     * as the value, decided by the ArrayMap's iteration order.
     */
    public static Map<String, String> localizedTitleToKey() {
        Map<String, String> titleToKey = new HashMap<>();
        // Resources come from the application instance, so callers need no Context of their own.
        Resources resources = BoostApplication.getInstance().getResources();
        for (Map.Entry<String, Integer> e : titleResIds.entrySet()) {
            titleToKey.put(resources.getString(e.getValue()), e.getKey());
        }
        return titleToKey;
    }

    /**
     * Any key absent from the table, including null, falls back to the cache icon; a present key
     * always holds a non-null int, so the unboxing cannot fail.
     */
    public static int getIconRes(String key) {
        if (iconResIds.containsKey(key)) {
            return iconResIds.get(key);
        }
        return R.drawable.icon_trash_three_menu_cache;
    }

    /**
     * Unlike getIconRes, an unknown key is returned unchanged, so a group with no entry shows its
     * raw key as its title.
     */
    public static String getLocalizedTitle(String key) {
        if (titleResIds.containsKey(key)) {
            return BoostApplication.getInstance().getString(titleResIds.get(key));
        }
        return key;
    }
}
