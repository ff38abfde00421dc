package app.booster.core;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of the prepackaged app table (AppDatabase); nothing reads or writes it yet. */
@Entity(tableName = "AppInfo")
public class AppInfoEntity
{
    @PrimaryKey
    @NonNull
    public String packageName = "";
}
