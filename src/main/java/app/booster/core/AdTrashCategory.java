/*
 * Builds the ad-junk branch of a cleaning tree. loadChildren takes the AD_FILE tasks from a scan
 * result, buckets them by a group name looked up in the static packageGroups table, and adds one
 * AdTrashGroup per bucket. Each group wraps its tasks as leaf items in its constructor, then calls
 * refresh and sorts them; the category does the same for its groups afterwards.
 */
package app.booster.core;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdTrashCategory extends CleanNode {

    private static final String logTag = StringDecoder.decode("");
    // maps a cleaned package name to the name of its ad trash group
    private static HashMap<String, String> packageGroups = new Gson().fromJson(
            StringDecoder.decode(""),
            new TypeToken<HashMap<String, String>>() {
            }.getType());
    /**
     * Assigned only by the no-argument constructor; a category built with a parent leaves it null.
     */
    private InstalledAppCache appCache;

    public AdTrashCategory() {
        super(null);
        appCache = InstalledAppCache.getInstance(context);
    }

    public AdTrashCategory(CleanNode parent) {
        super(parent);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.icon_trash_clean_ad_item);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.ad_trash_item);
    }

    @Override
    public void loadChildren(Map<JunkType, List<BaseTask>> pkgFileMap) {
        List<BaseTask> infList = pkgFileMap.get(JunkType.AD_FILE);
        // A missing or empty AD_FILE list returns before refresh, so the category gets no groups.
        if (infList == null || infList.isEmpty()) {
            return;
        }

        Map<String, ArrayList<BaseTask>> maps = new HashMap<>();
        for (BaseTask bean : infList) {
            // Each task starts in the default bucket, so all packages missing from the table share
            // one group.
            String groupName = StringDecoder.decode("");
            // The package name is normalised with a pattern before the lookup so that it can match
            // the table keys.
            String cachePkgName = bean.packageName.replaceAll(StringDecoder.decode(""), "");
            if (packageGroups.containsKey(cachePkgName)) {
                groupName = packageGroups.get(cachePkgName);
            }
            ArrayList<BaseTask> list;
            // Tasks whose packages map to the same name share one list, so packages a and b that
            // both map to G yield one group holding two items.
            if (!maps.containsKey(groupName)) {
                list = new ArrayList<>();
                maps.put(groupName, list);
            } else {
                list = maps.get(groupName);
            }
            list.add(bean);
        }
        // HashMap iteration order is unspecified, which is why the children are sorted after they
        // are added.
        for (String groupName : maps.keySet()) {
            addChild(new AdTrashGroup(groupName, this, maps.get(groupName)));
        }
        refresh();
        Collections.sort(children);
    }

    public static class AdTrashGroup extends CleanGroup {

        private String groupName;

        public AdTrashGroup(String groupName, CleanNode parent, ArrayList<BaseTask> list) {
            super(parent);
            this.groupName = groupName;
            // New groups start expanded and checked, so every ad file is selected by default.
            expanded = true;
            checked = true;
            for (final BaseTask task : list) {
                addChild(new CleanItem(task, this) {
                    @Override
                    public Drawable getIcon() {
                        return ContextCompat.getDrawable(AdTrashGroup.this.context, R.drawable.icon_trash_clean_ad_item);
                    }

                    @Override
                    public String getTitle() {
                        return task.name;
                    }
                });
            }
            refresh();
            Collections.sort(children);
        }

        /**
         * Left empty because the constructor already builds this group's children from its list.
         */
        @Override
        public void loadChildren(Map<JunkType, List<BaseTask>> map) {
        }

        @Override
        public Drawable getIcon() {
            return context.getDrawable(R.drawable.icon_ad_trash_dir);
        }

        @Override
        public String getTitle() {
            return groupName;
        }
    }

    /**
     * Attaches directly to the enclosing category as its parent, with no group in between.
     */
    public class AdTrashFile extends CleanItem {

        public AdTrashFile(BaseTask task) {
            super(task, AdTrashCategory.this);
        }

        @Override
        public Drawable getIcon() {
            return ContextCompat.getDrawable(AdTrashCategory.this.context, R.drawable.icon_trash_clean_ad_item);
        }

        @Override
        public String getTitle() {
            return data.name;
        }
    }
}
