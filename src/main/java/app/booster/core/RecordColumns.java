package app.booster.core;

import android.database.Cursor;

/** Reads RecordDatabase rows by column name; a column the row lacks reads as null / 0. */
final class RecordColumns
{
    private RecordColumns()
    {
    }

    static String text(Cursor cursor, String column)
    {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? null : cursor.getString(i);
    }

    static long number(Cursor cursor, String column)
    {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? 0L : cursor.getLong(i);
    }
}
