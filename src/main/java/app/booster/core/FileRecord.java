/*
 * Holds one row of the junk-file rules read from a database cursor. fromCursor reads every row
 * from the cursor's current position to its end, one new record per row, and reads each column by
 * name through RecordColumns. A null cursor gives an empty list. The cursor is left open and
 * positioned after its last row, so the caller still owns it and must close it.
 */
package app.booster.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** A junk-file rule of RecordDatabase: a folder (encrypted path) of a package key, its category and description. */
public class FileRecord
{
    public long recordId;
    public long rowId;
    public String category;
    public String key;
    public String description;
    public String altDescription;
    public String path;
    /**
     * fromCursor never fills this field, so it stays null unless some other code sets it.
     */
    public String folder;
    public int count;
    public int mode;
    public int language;
    public int altLanguage;
    public int flags;
    public int descriptionId;
    public long updateTime;

    public static List<FileRecord> fromCursor(Cursor cursor)
    {
        List<FileRecord> list = new ArrayList<>();
        // moveToNext starts after the current position, so rows the caller already stepped past
        // are not read.
        while (cursor != null && cursor.moveToNext())
        {
            FileRecord r = new FileRecord();
            r.recordId = RecordColumns.number(cursor, "id");
            r.rowId = RecordColumns.number(cursor, "row_id");
            r.category = RecordColumns.text(cursor, "category");
            r.key = RecordColumns.text(cursor, "key");
            r.description = RecordColumns.text(cursor, "description");
            r.altDescription = RecordColumns.text(cursor, "alt_description");
            r.path = RecordColumns.text(cursor, "path");
            // Integer columns are read as long and cast down, so a value beyond the int range
            // would keep only its low 32 bits.
            r.count = (int) RecordColumns.number(cursor, "count");
            r.mode = (int) RecordColumns.number(cursor, "mode");
            r.language = (int) RecordColumns.number(cursor, "language");
            r.altLanguage = (int) RecordColumns.number(cursor, "alt_language");
            r.flags = (int) RecordColumns.number(cursor, "flags");
            r.descriptionId = (int) RecordColumns.number(cursor, "description_id");
            r.updateTime = RecordColumns.number(cursor, "update_time");
            list.add(r);
        }
        return list;
    }
}
