package app.booster.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of AppManager's per-package status table (package, status: 1 keep, -1 clean).
 * AppManager names the table and its columns with hidden strings.
 */
public class StatusDbHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "app_status.db";
    private static final int DB_VERSION = 1;

    public StatusDbHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS app_status (package_name TEXT PRIMARY KEY, status INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
