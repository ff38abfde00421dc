/*
 * One row of path-rule data: fromCursor() fills a record per cursor row by column name through
 * RecordColumns, then keeps it or drops it by the given ItemFilter.
 */
package app.booster.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** A junk-path rule of RecordDatabase: an (encrypted) path bound to package keys, with its label. */
public class PathRecord
{
    public long recordId;
    public String category;
    public String key;
    public String label;
    public String path;
    public String folder;
    public int count;
    public int mode;
    public int language;
    public long updateTime;

    /** The rows the filter accepts (all when it is null). */
    public static List<PathRecord> fromCursor(Cursor cursor, ItemFilter<PathRecord> filter)
    {
        List<PathRecord> list = new ArrayList<>();
        // Reads from the cursor's current position onward and leaves it past the last row; a null
        // cursor gives an empty list. The cursor is not closed here, so the caller still owns it.
        while (cursor != null && cursor.moveToNext())
        {
            PathRecord r = new PathRecord();
            r.recordId = RecordColumns.number(cursor, "id");
            r.category = RecordColumns.text(cursor, "category");
            r.key = RecordColumns.text(cursor, "key");
            r.label = RecordColumns.text(cursor, "label");
            r.path = RecordColumns.text(cursor, "path");
            // Number columns come back as long; count, mode and language keep only the low 32
            // bits.
            r.count = (int) RecordColumns.number(cursor, "count");
            r.mode = (int) RecordColumns.number(cursor, "mode");
            r.language = (int) RecordColumns.number(cursor, "language");
            r.updateTime = RecordColumns.number(cursor, "update_time");
            // The filter sees a fully filled record, so it may test any field.
            if (filter == null || filter.accept(r))
            {
                list.add(r);
            }
        }
        return list;
    }
}
