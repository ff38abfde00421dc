package app.booster.core;

import androidx.room.Dao;

/** Access to AppDatabase's app table; nothing queries it yet. */
@Dao
public interface AppInfoDao
{
}
