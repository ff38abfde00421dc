/*
 * Room implementation of AppDatabase. It builds the SQLite open helper, whose callback creates,
 * drops, opens and validates the two tables. It also builds the invalidation tracker that watches
 * those tables, clears both tables, and creates each DAO once on first use. RoomOpenHelper calls
 * the delegate methods while opening the file: createAllTables for a new file, migration hooks for
 * a version change, then onValidateSchema and onOpen. Both DAO implementations get this database
 * and go through its open helper.
 */
package com.app.booster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.booster.core.AppInfoDao;
import app.booster.core.AppInfoDao_Impl;
import app.booster.core.CleanRecordDao;
import app.booster.core.CleanRecordDao_Impl;
import app.booster.core.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends com.app.booster.db.AppDatabase
{
    /**
     * Volatile so the unlocked read in the getter sees a fully built DAO that another thread
     * published inside the lock.
     */
    private volatile AppInfoDao _appInfoDao;

    private volatile CleanRecordDao _cleanRecordDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
    {
        // Version 2 must match the @Database version; the two decoded strings passed at the end
        // are the identity hashes RoomOpenHelper checks against the file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2)
        {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db)
            {
                // Runs only when the file has no schema yet; an exception from any statement stops
                // the open.
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db)
            {
                // Used for destructive migration; after the drops, each registered callback is
                // told, in the order they were added.
                _db.execSQL(StringDecoder.decode(""));
                _db.execSQL(StringDecoder.decode(""));
                if (mCallbacks != null)
                {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++)
                    {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db)
            {
                // mCallbacks is null when no callback was added to the builder, so each loop is
                // guarded.
                if (mCallbacks != null)
                {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++)
                    {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db)
            {
                // The connection is stored before the invalidation tracker is set up, so the
                // tracker and the callbacks that follow work on the opened database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null)
                {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++)
                    {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db)
            {
                // Runs before any migration so that old sync triggers do not fire while tables
                // change.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db)
            {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db)
            {
                // Expected layout of the clean-record table: three columns, the first not null and
                // at primary-key position 1, the other two nullable and outside the key, with no
                // foreign keys or indices. It is compared with TableInfo.read of the live table.
                final HashMap<String, TableInfo.Column> _columnsCleanRecord = new HashMap<String, TableInfo.Column>(3);
                _columnsCleanRecord.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCleanRecord.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCleanRecord.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCleanRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCleanRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCleanRecord = new TableInfo(StringDecoder.decode(""), _columnsCleanRecord, _foreignKeysCleanRecord, _indicesCleanRecord);
                final TableInfo _existingCleanRecord = TableInfo.read(_db, StringDecoder.decode(""));
                if (!_infoCleanRecord.equals(_existingCleanRecord))
                {
                    // A mismatch fails validation with a message giving the expected layout, then
                    // the one found, and Room then refuses to open the database.
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoCleanRecord + StringDecoder.decode("") + _existingCleanRecord);
                }
                // Same check for the app-info table, with five columns of which only the first is
                // a non-null primary-key column at position 1.
                final HashMap<String, TableInfo.Column> _columnsAppInfo = new HashMap<String, TableInfo.Column>(5);
                _columnsAppInfo.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppInfo.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppInfo.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppInfo.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppInfo.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppInfo = new TableInfo(StringDecoder.decode(""), _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo);
                final TableInfo _existingAppInfo = TableInfo.read(_db, StringDecoder.decode(""));
                if (!_infoAppInfo.equals(_existingAppInfo))
                {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoAppInfo + StringDecoder.decode("") + _existingAppInfo);
                }
                // Reached only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringDecoder.decode(""), StringDecoder.decode(""));
        // The helper comes from the configuration's factory, using its context and file name with
        // the callback built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker()
    {
        // Both maps are empty because there are no FTS shadow tables or views, so the tracker
        // watches only the two named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void clearAllTables()
    {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try
        {
            super.beginTransaction();
            // Both tables are emptied in one transaction, so either both are cleared or neither
            // is.
            _db.execSQL(StringDecoder.decode(""));
            _db.execSQL(StringDecoder.decode(""));
            super.setTransactionSuccessful();
        }
        finally
        {
            super.endTransaction();
            // After the transaction ends, one query is run and closed. A further statement runs
            // only when no enclosing transaction is still open on this connection.
            _db.query(StringDecoder.decode("")).close();
            if (!_db.inTransaction())
            {
                _db.execSQL(StringDecoder.decode(""));
            }
        }
    }

    /**
     * Double-checked creation: the fast path reads the volatile field without locking. The check
     * repeated under the lock stops two threads that both saw null from building two DAOs.
     */
    @Override
    public AppInfoDao getAppInfoDao()
    {
        if (_appInfoDao != null)
        {
            return _appInfoDao;
        }
        else
        {
            synchronized (this)
            {
                if (_appInfoDao == null)
                {
                    _appInfoDao = new AppInfoDao_Impl(this);
                }
                return _appInfoDao;
            }
        }
    }

    /**
     * Same double-checked pattern as getAppInfoDao, sharing the lock on this database instance.
     */
    @Override
    public CleanRecordDao getCleanRecordDao()
    {
        if (_cleanRecordDao != null)
        {
            return _cleanRecordDao;
        }
        else
        {
            synchronized (this)
            {
                if (_cleanRecordDao == null)
                {
                    _cleanRecordDao = new CleanRecordDao_Impl(this);
                }
                return _cleanRecordDao;
            }
        }
    }
}
