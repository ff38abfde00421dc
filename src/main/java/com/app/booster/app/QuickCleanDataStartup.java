/*
 * Loads every stored clean record from the database into the shared cacheList and tags each one
 * with a scene key looked up from its title. Both thread flags return false, so this work is not
 * pinned to the main thread.
 */
package com.app.booster.app;

import android.content.Context;

import com.app.booster.db.AppDatabase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.booster.core.BaseStartup;
import app.booster.core.CleanRecord;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.booster.core.StringDecoder;
import app.booster.core.TrashCategories;

public class QuickCleanDataStartup extends BaseStartup<String> {
    /**
     * Copy-on-write, so other threads can iterate the cache while this task appends and updates
     * it. This class only appends and never clears, so running create twice would leave
     * duplicates.
     */
    public static final CopyOnWriteArrayList<CleanRecord> cacheList= new CopyOnWriteArrayList<>();
    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }


    @Override
    public @Nullable
    String create(@NonNull Context context) {
        AppDatabase database = AppDatabase.getInstance();
        List<CleanRecord> cleanRecordList = database.getCleanRecordDao().getAll();
        cacheList.addAll( cleanRecordList);
        Map<String,String> sceneMap = TrashCategories.localizedTitleToKey();
        // Loops over the whole cacheList, not just the new rows, so records already present are
        // re-tagged too. Titles missing from the map get the decoded fallback key.
        for(CleanRecord cleanRecord : cacheList){
            cleanRecord.setSceneKey(
                    sceneMap.containsKey(cleanRecord.getTitle())? sceneMap.get(cleanRecord.getTitle()):StringDecoder.decode("")
            );
        }
        return null;
    }
}
