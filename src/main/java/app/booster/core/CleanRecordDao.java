package app.booster.core;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/** Access to AppDatabase's clean-record table. */
@Dao
public interface CleanRecordDao
{
    @Query("SELECT * FROM CleanRecord")
    List<CleanRecord> getAll();
}
