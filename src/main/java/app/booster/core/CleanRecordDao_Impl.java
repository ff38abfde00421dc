/*
 * Runs the query that returns every clean-record row and maps each row to a CleanRecord with its
 * id, title and path filled in. sceneKey is not a column, so it stays unset. The cursor and the
 * statement are released in the finally block whether mapping succeeds or throws.
 */
package app.booster.core;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CleanRecordDao_Impl implements CleanRecordDao
{
    private final RoomDatabase __db;

    public CleanRecordDao_Impl(RoomDatabase __db)
    {
        this.__db = __db;
    }

    @Override
    public List<CleanRecord> getAll()
    {
        final String _sql = "SELECT * FROM CleanRecord";
        // The statement is acquired with zero arguments because the query has no bind parameters.
        // Releasing it at the end returns it to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query refuses to run inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try
        {
            // Column indexes are looked up once, by name. A missing column throws before any row
            // is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            // The list is sized to the row count. An empty table gives an empty list, not null.
            final List<CleanRecord> _result = new ArrayList<CleanRecord>(_cursor.getCount());
            while (_cursor.moveToNext())
            {
                final CleanRecord _item;
                _item = new CleanRecord();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                // A NULL title is kept as null instead of being read as a string; the path below
                // is handled the same way.
                if (_cursor.isNull(_cursorIndexOfTitle))
                {
                    _tmpTitle = null;
                }
                else
                {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath))
                {
                    _tmpPath = null;
                }
                else
                {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _item.setPath(_tmpPath);
                _result.add(_item);
            }
            return _result;
        }
        finally
        {
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed for this entity, so the list is empty.
    @NonNull
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
}
