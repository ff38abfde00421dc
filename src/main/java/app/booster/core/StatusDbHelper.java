/*
 * Opens app_status.db at version 1 and, on first creation, makes one table keyed by package name
 * with a non-null integer status, so each package has at most one row.
 */
package app.booster.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of AppManager's per-package status table (package, status: 1 keep, -1 clean). */
public class StatusDbHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "app_status.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE = StringLookup.decode("");
    public static final String COLUMN_PACKAGE = StringLookup.decode("");
    public static final String COLUMN_STATUS = StringLookup.decode("");

    public StatusDbHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Queries elsewhere must use these same TABLE and COLUMN constants to match the created
        // schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_PACKAGE + " TEXT PRIMARY KEY, "
                + COLUMN_STATUS + " INTEGER NOT NULL)");
    }

    /**
     * Does nothing on upgrade, so raising DB_VERSION leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
