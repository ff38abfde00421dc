/*
 * Turns each remaining row of a cursor into an ItemRecord with its row id, language, description
 * and path, in cursor order; a null cursor gives an empty list.
 */
package app.booster.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** A described path of RecordDatabase, in one language. */
public class ItemRecord
{
    public long rowId;
    public int language;
    public String description;
    public String path;

    public static List<ItemRecord> fromCursor(Cursor cursor)
    {
        List<ItemRecord> list = new ArrayList<>();
        // The cursor is read from its current position and left open for the caller to close.
        while (cursor != null && cursor.moveToNext())
        {
            ItemRecord r = new ItemRecord();
            r.rowId = RecordColumns.number(cursor, "row_id");
            r.language = (int) RecordColumns.number(cursor, "language");
            r.description = RecordColumns.text(cursor, "description");
            r.path = RecordColumns.text(cursor, "path");
            list.add(r);
        }
        return list;
    }
}
