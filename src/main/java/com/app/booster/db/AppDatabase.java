/*
 * Room database of the app-info and clean-record entities at schema version 2, shared as one
 * instance through a holder class. The holder's static field is built the first time the holder
 * class loads. The instance is seeded from a packaged asset and upgraded from version 1 by
 * MIGRATION_1_2. Any other version change, including a downgrade, rebuilds the file and discards
 * its data.
 */
package com.app.booster.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.booster.core.AppInfoDao;
import app.booster.core.AppInfoEntity;
import app.booster.core.CleanRecord;
import app.booster.core.CleanRecordDao;
import app.booster.core.StringDecoder;

@Database(entities =
        {AppInfoEntity.class, CleanRecord.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase
{

    private static final String databaseName = StringDecoder.decode("");

    public abstract AppInfoDao getAppInfoDao();

    public abstract CleanRecordDao getCleanRecordDao();

    // The first call loads AppDatabaseHolder, and class loading builds INSTANCE once even if
    // several threads call at the same time.
    public static AppDatabase getInstance()
    {
        return AppDatabaseHolder.getInstance();
    }

    // Lazily built singleton instance.
    public static class AppDatabaseHolder
    {
        /**
         * Uses the BoostApplication instance as context, so the first access must come after it is
         * set; the explicit migration covers 1 to 2, and the fallbacks cover every other path.
         */
        private static final AppDatabase INSTANCE = Room.databaseBuilder(
                com.app.booster.app.BoostApplication.getInstance(),
                AppDatabase.class, StringDecoder.decode(""))
                .createFromAsset(StringDecoder.decode(""))
                .fallbackToDestructiveMigration()
                .fallbackToDestructiveMigrationOnDowngrade()
                .addMigrations(MIGRATION_1_2)
                .build();

        private AppDatabaseHolder()
        {
        }

        public static AppDatabase getInstance()
        {
            return INSTANCE;
        }
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2)
    {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database)
        {
            // Runs one statement that brings a version 1 file to the version 2 layout without
            // losing its rows.
            database.execSQL(StringDecoder.decode(""));
        }
    };
}
