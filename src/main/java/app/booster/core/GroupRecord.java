/*
 * Reads each remaining row of a cursor into a GroupRecord holding its name, path and type, in
 * cursor order; a null cursor gives an empty list.
 */
package app.booster.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** A named group of RecordDatabase with its (encrypted) path. */
public class GroupRecord
{
    public String name;
    public String path;
    public int type;

    public static List<GroupRecord> fromCursor(Cursor cursor)
    {
        List<GroupRecord> list = new ArrayList<>();
        // The cursor is read from its current position and left open; closing it stays with the
        // caller.
        while (cursor != null && cursor.moveToNext())
        {
            GroupRecord r = new GroupRecord();
            r.name = RecordColumns.text(cursor, "name");
            r.path = RecordColumns.text(cursor, "path");
            r.type = (int) RecordColumns.number(cursor, "type");
            list.add(r);
        }
        return list;
    }
}
