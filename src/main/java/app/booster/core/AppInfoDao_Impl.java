/*
 * Room's implementation of AppInfoDao. Since the interface declares no queries, it only keeps the
 * database it was built with and lists no type converters.
 */
package app.booster.core;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.lang.Class;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppInfoDao_Impl implements AppInfoDao
{
    private final RoomDatabase __db;

    public AppInfoDao_Impl(RoomDatabase __db)
    {
        this.__db = __db;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
}
