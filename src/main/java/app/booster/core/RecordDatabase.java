/*
 * Stores rule entries in a local SQLite database and reads them back as file, path, item and group
 * records. applyAction sends entries through applyEntries, where buildRecords expands each entry's
 * items into FileRecord and PathRecord objects. Under LOCK, applyEntries then deletes the old rows
 * for those entry ids, writes the new rows in transactions through writeFileRecords and
 * writePathRecords, and stores any kept keys. Paths are encrypted with KEY before they are
 * written, and most public readers decrypt them again. The readers build SQL from a query prefix
 * plus joinKeys output, bind the channel type, and drop records whose path is empty. A single
 * database handle is shared and opened lazily by ensureOpen.
 */
package app.booster.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Single shared helper reached through getInstance. onCreate and onUpgrade do nothing, so this
 * class creates no tables itself. SCHEMA_SQL leaves the class only through getSchemaSql.
 */
public class RecordDatabase extends SQLiteOpenHelper {
    /**
     * Prefix for file queries in STATE_ON. queryRecords and findRecords append key clauses to it,
     * and the finished statement takes one bound argument, the channel type.
     */
    public static final String FILES_QUERY_ON = StringLookup.lookup("");
    /**
     * Passed as the last argument of the database.query call in fetchRecordPage, which is the
     * limit position of that SQLiteDatabase.query overload.
     */
    public static final String ORDER_BY = StringLookup.lookup("");
    private static final String PREFIX = StringLookup.lookup("");
    /**
     * fetchRecordPage treats a page with fewer rows than this as the last page and resets the
     * stored id to 0.
     */
    private static final int PAGE_SIZE = 10;
    private static final int MODE_NONE = 0;
    private static final int MODE_DEFAULT = 1;
    /**
     * Lower bound that getLastTimestamp returns when the stored maximum is not greater than it, or
     * when the query fails.
     */
    private static final long DEFAULT_TIMESTAMP = 1446307200001L;
    /**
     * Version handed to SQLiteOpenHelper, and the fallback that getDbVersion returns when the
     * database cannot be opened.
     */
    public static final int DB_VERSION = 8;
    /**
     * Initial StringBuilder capacity per key in joinKeys. For example, 5 keys start the builder at
     * 100 chars, and it grows past that when the keys are longer.
     */
    private static final int BUILDER_CAPACITY_PER_ITEM = 20;

    /**
     * Key passed to CryptoUtils for every path column written or decrypted here. Stored rows can
     * only be matched or read back with this same key.
     */
    public static final String KEY = StringLookup.lookup("");
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile RecordDatabase instance = null;
    /**
     * Serializes the delete, write and key-insert sequence in applyEntries and the table swap in
     * replaceGroups. The read methods do not take it, and getInstance locks on the class instead.
     */
    private static final Object LOCK = new Object();

    public static final int NO_ID = -1;
    /**
     * Query used by findPaths with one bound argument, the key passed in.
     */
    public static final String QUERY_BY_ID = StringLookup.lookup("");
    /**
     * STATE_NONE, STATE_ON and STATE_OFF choose the query prefix in queryRecords, queryPaths and
     * findItems. Any other value leaves the prefix empty.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;

    /**
     * Path query prefix for STATE_ON. queryPaths runs it with no bound arguments.
     */
    public static final String PATHS_QUERY_ON = StringLookup.lookup("");
    /**
     * Nine schema statements, which are not executed in this class and are returned by
     * getSchemaSql.
     */
    private static final String[] SCHEMA_SQL = {
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
    };
    /**
     * Codes accepted by applyAction. ACTION_SET_ON writes records with mode 1, ACTION_SET_OFF
     * writes them with mode 0, and ACTION_REMOVE goes to pruneKeys.
     */
    public static final int ACTION_SET_ON = 10;
    public static final int ACTION_SET_OFF = 11;
    public static final int ACTION_REMOVE = 12;

    public static final String QUERY_SECONDARY = StringLookup.lookup("");

    /**
     * Item query prefixes for the three states, used by findItems before the joined key clause.
     */
    public static final String ITEMS_QUERY_ON = StringLookup.lookup("");
    public static final String PATHS_QUERY_NONE = StringLookup.lookup("");
    /**
     * File query prefixes for STATE_NONE and STATE_OFF. findRecordsByKeys also uses the OFF prefix
     * directly.
     */
    public static final String FILES_QUERY_NONE = StringLookup.lookup("");
    public static final String ITEMS_QUERY_NONE = StringLookup.lookup("");
    public static final String ITEMS_QUERY_OFF = StringLookup.lookup("");
    public static final String FILES_QUERY_OFF = StringLookup.lookup("");
    public static final String PATHS_QUERY_OFF = StringLookup.lookup("");
    public static final String QUERY_EXTRA = StringLookup.lookup("");
    /**
     * Table names reached by index. Index 0 holds category rows keyed by name and language, 4
     * holds description rows, 5 holds the main rows keyed by encrypted path, and 7 holds hashed
     * key rows. Index 9 holds path relations, 10 groups, 12 file relations, 13 kept keys and 14
     * parent rows.
     */
    public static final String[] TABLES = new String[]{
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
            StringLookup.lookup(""),
    };
    /**
     * Mode that pruneKeys passes to applyEntries; its value 1 matches the mode written for
     * ACTION_SET_ON.
     */
    public static final int MODE_ONE = 1;

    /**
     * Shared handle used by all queries in this class. It is null until ensureOpen first runs, and
     * is reopened whenever it has been closed.
     */
    private SQLiteDatabase database = null;

    /**
     * Private so that getInstance is the only way to build the helper. The database name comes
     * from StringLookup, the default cursor factory is used, and the version is DB_VERSION.
     */
    private RecordDatabase(Context context) {
        super(context, StringLookup.lookup(""), null, DB_VERSION);
    }

    /**
     * getWritableDatabase can throw, for example when the file cannot be opened. Every caller runs
     * ensureOpen inside a try block that catches that failure.
     */
    private void ensureOpen() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
    }

    /**
     * Appends to the caller's lists rather than returning new ones. Each item of each entry yields
     * up to one FileRecord and one PathRecord, and a count of -1 suppresses that kind. For
     * example, an entry with 2 items, fileCount 3 and pathCount -1 yields two FileRecords that
     * share the id, count and path and differ only in key. Entries with null or empty items add
     * nothing.
     */
    private void buildRecords(List<RuleEntry> entries, int action, List<FileRecord> recordList, List<PathRecord> pathList) {
        for (RuleEntry entry : entries) {
            List<RuleEntry.Item> items = entry.items;
            if (items != null && !items.isEmpty()) {
                for (RuleEntry.Item item : items) {
                    // The hash of the item name is the key shared by both record kinds. It is what
                    // later links a record to its key rows and relation rows.
                    String path = KeyHasher.hash(item.name);
                    if (entry.fileCount != -1) {
                        FileRecord fileRecord = new FileRecord();
                        fileRecord.recordId = Long.valueOf(entry.id);
                        fileRecord.category = entry.fileCategory;
                        fileRecord.key = path;
                        fileRecord.count = entry.fileCount;
                        fileRecord.description = entry.description;
                        fileRecord.altDescription = entry.altDescription;
                        fileRecord.updateTime = entry.updateTime;
                        fileRecord.mode = action;
                        // The entry path is normalized here, before writeFileRecords splits it and
                        // encrypts it.
                        fileRecord.path = PathUtils.normalizePath(entry.path);
                        fileRecord.language = entry.language;
                        fileRecord.altLanguage = entry.altLanguage;
                        fileRecord.descriptionId = entry.descriptionId;
                        recordList.add(fileRecord);
                    }
                    if (entry.pathCount != -1) {
                        PathRecord pathRecord = new PathRecord();
                        pathRecord.recordId = Long.valueOf(entry.id);
                        pathRecord.category = entry.pathCategory;
                        pathRecord.key = path;
                        pathRecord.count = entry.pathCount;
                        pathRecord.label = item.label;
                        pathRecord.updateTime = entry.updateTime;
                        pathRecord.mode = action;
                        pathRecord.path = PathUtils.normalizePath(entry.path);
                        // Path records get language 1 regardless of the entry, while file records
                        // copy entry.language.
                        pathRecord.language = 1;
                        pathList.add(pathRecord);
                    }
                }
            }
        }
    }

    /**
     * Works on a copy of keys. Any key that is a prefix of some entry's non-empty path is removed
     * from the copy, and the entries are then applied with MODE_ONE, with the keys left over
     * stored by insertKeys. For example, keys ["/a", "/b"] and an entry path "/a/x" leave ["/b"].
     * Null keys, or null or empty entries, write nothing, including no keys.
     */
    private void pruneKeys(List<String> keys, List<RuleEntry> entries) {
        if (keys == null) {
            return;
        }
        List<String> remaining = new ArrayList<String>(keys);
        long now = System.currentTimeMillis();
        if (entries != null && !entries.isEmpty()) {
            for (RuleEntry entry : entries) {
                if (TextUtils.isEmpty(entry.path)) continue;
                for (String key : keys) {
                    if (entry.path.startsWith(key)) {
                        remaining.remove(key);
                    }
                }
            }
            applyEntries(entries, MODE_ONE, remaining);
        }
    }

    /**
     * Writes all records in one transaction. An exception skips setTransactionSuccessful, so
     * endTransaction rolls back everything written in this call. Each record has its key row
     * resolved or added, its main row found by encrypted path or added along with its parent row,
     * and its category and description rows resolved. The record then has its relation row
     * inserted or updated.
     */
    private void writeFileRecords(List<FileRecord> fileRecords) {
        Cursor cursor = null;
        Cursor fileCursor = null;
        Cursor parentCursor = null;
        try {
            ensureOpen();
            database.beginTransaction();
            for (FileRecord fileRecord : fileRecords) {
                cursor = database.rawQuery(StringLookup.lookup("") + TABLES[7] + StringLookup.lookup(""), new String[]{fileRecord.key});
                long keyId;
                // Find-or-insert: a hashed key that is already stored reuses its row id, and only
                // a new key adds a row.
                if (!cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put(StringLookup.lookup(""), fileRecord.key);
                    keyId = database.insertWithOnConflict(TABLES[7], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    keyId = cursor.getInt(cursor.getColumnIndex(StringLookup.lookup("")));
                }
                closeCursor(cursor);

                // A path that starts with the split separator gives an empty first token, so the
                // second token is used. The parent hash comes from the first real segment of the
                // plain path, taken before encryption.
                String[] parts = fileRecord.path.split(StringLookup.lookup(""));
                String parent = "";
                if (parts != null && parts.length > 0) {
                    String token = parts[0].length() == 0 ? parts[1] : parts[0];
                    parent = KeyHasher.hash(token);
                }

                // Encrypts before the TABLES[5] lookup, because that table stores and matches
                // ciphertext. The record's own path field is overwritten, so the caller's
                // FileRecord holds ciphertext afterwards.
                fileRecord.path = CryptoUtils.encrypt(fileRecord.path, KEY);

                fileCursor = database.rawQuery(StringLookup.lookup("") + TABLES[5] + StringLookup.lookup(""), new String[]{fileRecord.path});
                long fileId;
                if (!fileCursor.moveToFirst()) {
                    // Runs only when the main row is new; the parent row is found or added by its
                    // hashed first segment.
                    parentCursor = database.rawQuery(StringLookup.lookup("") + TABLES[14] + StringLookup.lookup(""), new String[]{parent});
                    ContentValues values = new ContentValues();
                    long parentId;
                    if (!parentCursor.moveToFirst()) {
                        values.put(StringLookup.lookup(""), parent);
                        parentId = database.insertWithOnConflict(TABLES[14], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        parentId = parentCursor.getLong(parentCursor.getColumnIndex(StringLookup.lookup("")));
                    }

                    values.clear();
                    values.put(StringLookup.lookup(""), fileRecord.recordId);
                    values.put(StringLookup.lookup(""), fileRecord.path);
                    values.put(StringLookup.lookup(""), parentId);
                    values.put(StringLookup.lookup(""), fileRecord.mode);
                    values.put(StringLookup.lookup(""), fileRecord.updateTime);
                    database.insert(StringLookup.lookup(""), null, values);
                    fileId = fileRecord.recordId;
                    closeCursor(parentCursor);
                } else {
                    // An existing main row keeps its stored id, which may belong to a different
                    // entry that wrote the same path earlier.
                    fileId = fileCursor.getLong(fileCursor.getColumnIndex(StringLookup.lookup("")));
                }

                closeCursor(fileCursor);
                // Categories are distinct per name and language pair; both values are bound as
                // strings.
                cursor = database.rawQuery(StringLookup.lookup("") + TABLES[0] + StringLookup.lookup(""), new String[]{fileRecord.category, "" + fileRecord.language});
                long categoryId;
                if (!cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put(StringLookup.lookup(""), fileRecord.category);
                    values.put(StringLookup.lookup(""), fileRecord.language);
                    categoryId = database.insertWithOnConflict(TABLES[0], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    categoryId = cursor.getLong(cursor.getColumnIndex(StringLookup.lookup("")));
                }
                closeCursor(cursor);

                // Description rows are matched by language and text. A new row also stores
                // descriptionId, so several texts can share that id across languages.
                cursor = database.rawQuery(StringLookup.lookup("") + TABLES[4] + StringLookup.lookup(""), new String[]{"" + fileRecord.language, fileRecord.description});
                long descriptionRowId;
                if (!cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put(StringLookup.lookup(""), fileRecord.descriptionId);
                    values.put(StringLookup.lookup(""), fileRecord.language);
                    values.put(StringLookup.lookup(""), fileRecord.description);
                    descriptionRowId = database.insertWithOnConflict(TABLES[4], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    descriptionRowId = cursor.getLong(cursor.getColumnIndex(StringLookup.lookup("")));
                }
                closeCursor(cursor);

                // The alternate description is stored only when it is non-empty and its language
                // is not 1. The id read for an existing row is not used; this block only ensures
                // the row exists.
                if (!TextUtils.isEmpty(fileRecord.altDescription) && fileRecord.altLanguage != 1) {
                    cursor = database.rawQuery(StringLookup.lookup("") + TABLES[4] + StringLookup.lookup(""), new String[]{"" + fileRecord.altLanguage, fileRecord.altDescription});
                    if (!cursor.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put(StringLookup.lookup(""), fileRecord.descriptionId);
                        values.put(StringLookup.lookup(""), fileRecord.altLanguage);
                        values.put(StringLookup.lookup(""), fileRecord.altDescription);
                        database.insertWithOnConflict(TABLES[4], null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        cursor.getLong(cursor.getColumnIndex(StringLookup.lookup("")));
                    }
                    closeCursor(cursor);
                }

                // A relation row is unique per key id and file id. A second record with the same
                // pair updates the row, so the later record's category, count, flags and
                // description win.
                cursor = database.rawQuery(StringLookup.lookup("") + TABLES[12] + StringLookup.lookup(""), new String[]{"" + keyId, "" + fileId});
                ContentValues relValues = new ContentValues();
                relValues.put(StringLookup.lookup(""), keyId);
                relValues.put(StringLookup.lookup(""), fileId);
                relValues.put(StringLookup.lookup(""), categoryId);
                relValues.put(StringLookup.lookup(""), fileRecord.count);
                relValues.put(StringLookup.lookup(""), fileRecord.flags);
                relValues.put(StringLookup.lookup(""), descriptionRowId);
                if (!cursor.moveToFirst()) {
                    database.insert(TABLES[12], null, relValues);
                } else {
                    database.update(TABLES[12], relValues, StringLookup.lookup(""), new String[]{"" + keyId, "" + fileId});
                }
                closeCursor(cursor);
            }
            // Reached only when every record in the list was written without an exception.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // nop
        } finally {
            // Closes whatever cursors the loop assigned last. closeCursor skips cursors that are
            // already closed, so closing twice after a normal loop does no harm.
            closeCursor(cursor);
            closeCursor(fileCursor);
            closeCursor(parentCursor);
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Same transaction and rollback rule as writeFileRecords. The category is resolved first, then
     * the main row and owner row, and then the TABLES[9] relation keyed by file id alone, which
     * holds a separated list of keys. For example, a stored list "k1" and a record key k2 become
     * "k1" plus the separator plus "k2"; a second record with k1 leaves the list unchanged.
     */
    private void writePathRecords(List<PathRecord> pathRecords) {
        Cursor cursor = null;
        Cursor fileCursor = null;
        Cursor ownerCursor = null;
        try {
            ensureOpen();
            database.beginTransaction();
            for (PathRecord pathRecord : pathRecords) {
                cursor = database.rawQuery(StringLookup.lookup("") + TABLES[0] + StringLookup.lookup(""), new String[]{pathRecord.category, "" + pathRecord.language});
                long catId;
                if (!cursor.moveToFirst()) {
                    ContentValues catValues = new ContentValues();
                    catValues.put(StringLookup.lookup(""), pathRecord.category);
                    catValues.put(StringLookup.lookup(""), pathRecord.language);
                    catId = database.insertWithOnConflict(TABLES[0], null, catValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    catId = cursor.getLong(cursor.getColumnIndex(StringLookup.lookup("")));
                }
                closeCursor(cursor);

                // The owner hash comes from the first non-empty segment of the plain path, derived
                // the same way as the parent in writeFileRecords.
                String[] pathParts = pathRecord.path.split(StringLookup.lookup(""));
                String owner = "";
                if (pathParts != null && pathParts.length > 0) {
                    String part = pathParts[0].length() == 0 ? pathParts[1] : pathParts[0];
                    owner = KeyHasher.hash(part);
                }

                // Encrypted before the main-row lookup so that file and path records for the same
                // plain path resolve to the same TABLES[5] row.
                pathRecord.path = CryptoUtils.encrypt(pathRecord.path, KEY);

                fileCursor = database.rawQuery(StringLookup.lookup("") + TABLES[5] + StringLookup.lookup(""), new String[]{pathRecord.path});
                long fileId;
                if (!fileCursor.moveToFirst()) {
                    ownerCursor = database.rawQuery(StringLookup.lookup("") + TABLES[14] + StringLookup.lookup(""), new String[]{owner});
                    ContentValues ownerValues = new ContentValues();
                    long ownerId;
                    if (!ownerCursor.moveToFirst()) {
                        ownerValues.put(StringLookup.lookup(""), owner);
                        ownerId = database.insertWithOnConflict(TABLES[14], null, ownerValues, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        ownerId = ownerCursor.getLong(ownerCursor.getColumnIndex(StringLookup.lookup("")));
                    }
                    ownerValues.clear();
                    ownerValues.put(StringLookup.lookup(""), pathRecord.recordId);
                    ownerValues.put(StringLookup.lookup(""), pathRecord.path);
                    ownerValues.put(StringLookup.lookup(""), ownerId);
                    ownerValues.put(StringLookup.lookup(""), pathRecord.mode);
                    ownerValues.put(StringLookup.lookup(""), pathRecord.updateTime);
                    database.insert(StringLookup.lookup(""), null, ownerValues);
                    fileId = pathRecord.recordId;
                    closeCursor(ownerCursor);
                } else {
                    fileId = fileCursor.getLong(fileCursor.getColumnIndex(StringLookup.lookup("")));
                }
                closeCursor(fileCursor);

                // One relation row per main row. A new row gets this record's key, label, category
                // and count; an existing row only gains the key.
                cursor = database.rawQuery(StringLookup.lookup("") + TABLES[9] + StringLookup.lookup(""), new String[]{"" + fileId});
                if (!cursor.moveToFirst()) {
                    ContentValues relValues = new ContentValues();
                    relValues.put(StringLookup.lookup(""), pathRecord.key);
                    relValues.put(StringLookup.lookup(""), pathRecord.label);
                    relValues.put(StringLookup.lookup(""), fileId);
                    relValues.put(StringLookup.lookup(""), catId);
                    relValues.put(StringLookup.lookup(""), pathRecord.count);
                    database.insert(TABLES[9], null, relValues);
                } else {
                    String boundsCsv = cursor.getString(cursor.getColumnIndex(StringLookup.lookup("")));
                    // An empty stored list leaves the row untouched. The cursor is closed here
                    // because continue skips the close at the end of the loop body.
                    if (TextUtils.isEmpty(boundsCsv)) {
                        closeCursor(cursor);
                        continue;
                    }
                    // Keys are compared by exact string match after splitting, so a key already in
                    // the list is not appended twice.
                    List<String> bounds = Arrays.asList(boundsCsv.split(StringLookup.lookup("")));
                    if (!bounds.contains(pathRecord.key)) {
                        String condition = StringLookup.lookup("");
                        ContentValues relValues = new ContentValues();
                        relValues.put(StringLookup.lookup(""), boundsCsv + StringLookup.lookup("") + pathRecord.key);
                        database.update(TABLES[9], relValues, condition, new String[]{"" + fileId});
                    }
                }
                closeCursor(cursor);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // nop
        } finally {
            closeCursor(cursor);
            closeCursor(fileCursor);
            closeCursor(ownerCursor);
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Ids of all entries with a non-empty id are collected for deletion, but only entries with
     * state 0 are rebuilt. For example, entry A with state 0 and entry B with state 1 are both
     * deleted, and only A is written back. Null or empty entries return before anything, keepKeys
     * included.
     */
    private void applyEntries(List<RuleEntry> entries, int action, List<String> keepKeys) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<String>();
        List<RuleEntry> valid = new ArrayList<RuleEntry>();
        List<FileRecord> recordList = new ArrayList<FileRecord>();
        List<PathRecord> pathList = new ArrayList<PathRecord>();

        for (int i = 0; i < entries.size(); ++i) {
            RuleEntry result = entries.get(i);
            if (!TextUtils.isEmpty(result.id)) {
                names.add(result.id);
                if (result.state == 0) {
                    valid.add(result);
                }
            }
        }

        if (!valid.isEmpty()) {
            buildRecords(valid, action, recordList, pathList);
        }

        // Holding LOCK keeps the delete, write and key-insert steps of one call from interleaving
        // with another applyEntries or a replaceGroups.
        synchronized (LOCK) {
            if (!names.isEmpty()) {
                deleteByKeys(names);
            }
            saveRecords(recordList, pathList);
            if (keepKeys != null) {
                insertKeys(keepKeys);
            }
        }
    }

    /**
     * One transaction over all keys. A key is inserted only when the query finds no row for it,
     * and a duplicate later in the list sees the earlier insert because the transaction reads its
     * own writes.
     */
    private void insertKeys(List<String> keys) {
        Cursor cursor = null;
        try {
            ensureOpen();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            for (String key : keys) {
                cursor = database.query(TABLES[13], null, StringLookup.lookup(""), new String[]{key}, null, null, null);
                if (cursor == null || cursor.getCount() == 0) {
                    values.clear();
                    values.put(StringLookup.lookup(""), key);
                    database.insert(TABLES[13], null, values);
                }
                closeCursor(cursor);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // nop
        } finally {
            closeCursor(cursor);
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * File records and path records go into separate transactions, so a failure in the second
     * leaves the first committed.
     */
    private void saveRecords(List<FileRecord> fileRecords, List<PathRecord> pathRecords) {
        if (!fileRecords.isEmpty()) {
            writeFileRecords(fileRecords);
        }
        if (!pathRecords.isEmpty()) {
            writePathRecords(pathRecords);
        }
    }

    /**
     * Runs three deletes, against TABLES[12], TABLES[9] and TABLES[5] in that order, each ending
     * with the joinKeys clause. They do not run in a transaction, so a failure after the first
     * statement leaves the earlier deletions in place.
     */
    private void deleteByKeys(List<String> keys) {
        String where = StringLookup.lookup("") + TABLES[12] + StringLookup.lookup("") + joinKeys(keys);
        try {
            ensureOpen();
            database.execSQL(where);
            where = StringLookup.lookup("") + TABLES[9] + StringLookup.lookup("") + joinKeys(keys);
            database.execSQL(where);
            where = StringLookup.lookup("") + TABLES[5] + StringLookup.lookup("") + joinKeys(keys);
            database.execSQL(where);
        } catch (Exception e) {
            // nop
        }
    }

    /**
     * Splits records into matches, whose language equals state and whose description is non-empty,
     * and rest, whose language differs. Records with the matching language but an empty
     * description are dropped. If matches are at least as many as rest, only matches are kept.
     * Otherwise rest loses any record that shares a rowId with a match, and the matches are
     * appended. For example, one match with rowId 5 and rest rowIds 5, 6, 7 give 6, 7, then the
     * match.
     */
    private List<FileRecord> filterRecordsByState(int state, List<FileRecord> records) {
        if (records == null) return null;
        List<FileRecord> filtered = new ArrayList<FileRecord>();
        List<FileRecord> matches = new ArrayList<FileRecord>();
        List<FileRecord> rest = new ArrayList<FileRecord>();

        for (FileRecord record : records) {
            if (record.language == state) {
                if (!TextUtils.isEmpty(record.description)) {
                    matches.add(record);
                }
            } else {
                rest.add(record);
            }
        }

        if (matches.size() > 0) {
            if (matches.size() >= rest.size()) {
                filtered = matches;
            } else if (matches.size() < rest.size()) {
                List<FileRecord> deletions = new ArrayList<FileRecord>();
                for (FileRecord match : matches) {
                    for (FileRecord rec : rest) {
                        if (match.rowId == rec.rowId) {
                            deletions.add(rec);
                            break;
                        }
                    }
                }
                rest.removeAll(deletions);
                filtered.addAll(rest);
                filtered.addAll(matches);
            }
        } else {
            filtered = rest;
        }
        return filtered;
    }

    /**
     * Applies the same matching, dropping and merging rules as filterRecordsByState to item
     * records.
     */
    private List<ItemRecord> filterItemsByState(int state, List<ItemRecord> items) {
        if (items == null) return null;
        List<ItemRecord> filtered = new ArrayList<ItemRecord>();
        List<ItemRecord> matches = new ArrayList<ItemRecord>();
        List<ItemRecord> rest = new ArrayList<ItemRecord>();

        for (ItemRecord item : items) {
            if (item.language == state) {
                if (!TextUtils.isEmpty(item.description)) {
                    matches.add(item);
                }
            } else {
                rest.add(item);
            }
        }

        if (matches.size() > 0) {
            if (matches.size() >= rest.size()) {
                filtered = matches;
            } else if (matches.size() < rest.size()) {
                List<ItemRecord> deletions = new ArrayList<ItemRecord>();
                for (ItemRecord match : matches) {
                    for (ItemRecord rec : rest) {
                        if (match.rowId == rec.rowId) {
                            deletions.add(rec);
                            break;
                        }
                    }
                }
                rest.removeAll(deletions);
                filtered.addAll(rest);
                filtered.addAll(matches);
            }
        } else {
            filtered = rest;
        }
        return filtered;
    }

    /**
     * The statement is the state prefix, then the keepKeySql clause unless isGroup, then the
     * pathKeySql clause, with the channel type bound as its single argument. Paths are returned
     * still encrypted, and the callers decrypt them. Any failure returns null.
     */
    private List<FileRecord> queryRecords(String pathKeySql, String keepKeySql, int state, boolean isGroup) {
        Cursor cursor = null;
        try {
            String sql = "";
            StringBuilder builder = new StringBuilder();
            if (state == STATE_NONE) {
                sql = FILES_QUERY_NONE;
                builder.append(sql);
            } else if (state == STATE_ON) {
                sql = FILES_QUERY_ON;
                builder.append(sql);
            } else if (state == STATE_OFF) {
                sql = FILES_QUERY_OFF;
                builder.append(sql);
            }

            if (!isGroup) {
                builder.append(StringLookup.lookup(""));
                builder.append(keepKeySql);
            }

            builder.append(StringLookup.lookup("")).append(pathKeySql);
            ensureOpen();
            // The channel type is both the bound query argument and the language value that
            // filterRecordsByState keeps. CHANNEL_ALL skips that filtering.
            int channel = ChannelUtils.getChannelType(BoostApplication.getInstance());
            cursor = database.rawQuery(builder.toString(), new String[]{String.valueOf(channel)});
            List<FileRecord> records = FileRecord.fromCursor(cursor);
            if (channel != ChannelUtils.CHANNEL_ALL) {
                records = filterRecordsByState(channel, records);
            }
            if (records == null || records.isEmpty()) {
                return records;
            }
            // Walks from the end so that removing an entry does not shift indices that are still
            // to be visited.
            int idx = records.size() - 1;
            while (idx >= 0) {
                FileRecord rec = records.get(idx);
                if (TextUtils.isEmpty(rec.path)) {
                    records.remove(idx);
                }
                --idx;
            }
            return records;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs the state prefix plus the key clause with no bound arguments. With a null filter, the
     * raw list returns at once, including rows with empty paths; with isGroup, the filter is
     * ignored. Any failure returns null.
     */
    private List<PathRecord> queryPaths(String pathKeySql, ItemFilter<PathRecord> filter, int state, boolean isGroup) {
        Cursor cursor = null;
        try {
            String sql = "";
            if (state == STATE_NONE) {
                sql = PATHS_QUERY_NONE;
            } else if (state == STATE_ON) {
                sql = PATHS_QUERY_ON;
            } else if (state == STATE_OFF) {
                sql = PATHS_QUERY_OFF;
            }

            ensureOpen();
            cursor = database.rawQuery(sql + pathKeySql, null);
            if (filter == null) {
                return PathRecord.fromCursor(cursor, null);
            }
            List<PathRecord> records;
            if (!isGroup) {
                records = PathRecord.fromCursor(cursor, filter);
            } else {
                records = PathRecord.fromCursor(cursor, null);
            }
            if (records == null || records.isEmpty()) {
                return records;
            }
            int idx = records.size() - 1;
            while (idx >= 0) {
                PathRecord rec = records.get(idx);
                if (TextUtils.isEmpty(rec.path)) {
                    records.remove(idx);
                }
                --idx;
            }
            return records;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads all rows of the group table; returns null if the open or the query fails.
     */
    private List<GroupRecord> loadGroups() {
        Cursor cursor = null;
        try {
            ensureOpen();
            cursor = database.query(TABLES[10], null, null, null, null, null, null);
            return GroupRecord.fromCursor(cursor);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Double-checked creation. The first caller runs Initializer.initialize and
     * Preferences.setFlag(false) once, before the helper is built with the application context.
     */
    public static RecordDatabase getInstance() {
        if (instance == null) {
            synchronized (RecordDatabase.class) {
                if (instance == null) {
                    Initializer.initialize();
                    Preferences.setFlag(false);
                    instance = new RecordDatabase(BoostApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an empty list and throws on a null list. Otherwise it writes an opening
     * text, each non-empty key wrapped in lookup texts, a separator when another index follows,
     * and a closing text. The keys are written into the SQL text as given. A list that holds only
     * empty keys still yields a non-null string.
     */
    public static String joinKeys(List<String> keys) {
        int size = keys.size();
        if (size == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(size * BUILDER_CAPACITY_PER_ITEM);
        builder.append(StringLookup.lookup(""));
        for (int i = 0; i < size; ++i) {
            if (TextUtils.isEmpty(keys.get(i))) continue;
            builder.append(StringLookup.lookup("")).append(keys.get(i)).append(StringLookup.lookup(""));
            if (i + 1 < size) {
                builder.append(StringLookup.lookup(""));
            }
        }
        builder.append(StringLookup.lookup(""));
        return builder.toString();
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    public static String[] getSchemaSql() {
        return SCHEMA_SQL;
    }

    /**
     * Reads one column from the first row of a looked-up query and returns it only if it exceeds
     * DEFAULT_TIMESTAMP. No row leaves max at 0, so the default is returned, and a failure also
     * returns the default. closeCursor in finally ignores the cursor that was already closed
     * above.
     */
    public long getLastTimestamp() {
        long value = DEFAULT_TIMESTAMP;
        long max = 0L;
        Cursor cursor = null;
        try {
            String sql = StringLookup.lookup("");
            ensureOpen();
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    max = cursor.getLong(cursor.getColumnIndex(StringLookup.lookup("")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            return value;
        } finally {
            closeCursor(cursor);
        }
        return max > DEFAULT_TIMESTAMP ? max : value;
    }

    /**
     * Executes two looked-up statements in order. A failure in the first skips the second, and
     * failures are not reported.
     */
    public void resetTables() {
        String sqlA = StringLookup.lookup("");
        String sqlB = StringLookup.lookup("");
        try {
            ensureOpen();
            database.execSQL(sqlA);
            database.execSQL(sqlB);
        } catch (Exception e) {
            // nop
        }
    }

    /**
     * ACTION_SET_ON and ACTION_SET_OFF become mode 1 and mode 0 on every record written, with no
     * keys kept. ACTION_REMOVE hands keys and entries to pruneKeys, and any other code does
     * nothing.
     */
    public void applyAction(List<String> keys, List<RuleEntry> entries, int action) {
        int flag = -1;
        switch (action) {
            case ACTION_SET_ON:
                flag = 1;
                break;
            case ACTION_SET_OFF:
                flag = 0;
                break;
            case ACTION_REMOVE:
                pruneKeys(keys, entries);
                return;
            default:
                return;
        }
        applyEntries(entries, flag, null);
    }

    /**
     * Under LOCK and in one transaction, clears the group table and inserts name, path and type
     * for each group. Null returns false without touching the table. An empty list empties the
     * table and returns true. An exception returns false after the rollback, so the old rows
     * remain. group.path is stored as given, while loadGroupNames decrypts that column with KEY.
     */
    public boolean replaceGroups(List<GroupRecord> groups) {
        if (groups == null) {
            return false;
        }
        synchronized (LOCK) {
            try {
                ensureOpen();
                database.beginTransaction();
                database.delete(TABLES[10], null, null);
                Iterator<GroupRecord> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    GroupRecord group = iterator.next();
                    ContentValues values = new ContentValues();
                    values.put(StringLookup.lookup(""), group.name);
                    values.put(StringLookup.lookup(""), group.path);
                    values.put(StringLookup.lookup(""), group.type);
                    database.insert(TABLES[10], null, values);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                return false;
            } finally {
                // inTransaction is checked because ensureOpen or beginTransaction may have thrown
                // before any transaction began.
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            }
            return true;
        }
    }

    /**
     * Accepts null and already closed cursors, which is why the finally blocks can call it on any
     * cursor variable.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * FILES_QUERY_OFF plus the joined key clause, with the channel type bound. Returns null when
     * the keys join to nothing or the query fails. Paths stay in their stored, encrypted form.
     */
    public List<FileRecord> findRecordsByKeys(List<String> keys) {
        String joined = joinKeys(keys);
        if (TextUtils.isEmpty(joined)) {
            return null;
        }
        StringBuilder sql = new StringBuilder();
        sql.append(FILES_QUERY_OFF).append(StringLookup.lookup("")).append(joined);
        Cursor cursor = null;
        try {
            ensureOpen();
            int tag = ChannelUtils.getChannelType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(tag)});
            List<FileRecord> list = FileRecord.fromCursor(cursor);
            if (tag != ChannelUtils.CHANNEL_ALL) {
                list = filterRecordsByState(tag, list);
            }
            if (list != null && !list.isEmpty()) {
                int i = list.size() - 1;
                while (i >= 0) {
                    FileRecord record = list.get(i);
                    if (TextUtils.isEmpty(record.path)) {
                        list.remove(i);
                    }
                    --i;
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * FILES_QUERY_ON with key placed straight after a lookup text, without joinKeys. Records are
     * filtered by channel and empty paths are dropped, and the paths are not decrypted.
     */
    public List<FileRecord> findRecords(String key) {
        StringBuilder sql = new StringBuilder();
        sql.append(FILES_QUERY_ON).append(StringLookup.lookup("") + key);
        Cursor cursor = null;
        try {
            ensureOpen();
            int tag = ChannelUtils.getChannelType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(tag)});
            List<FileRecord> list = FileRecord.fromCursor(cursor);
            if (tag != ChannelUtils.CHANNEL_ALL) {
                list = filterRecordsByState(tag, list);
            }
            if (list != null && !list.isEmpty()) {
                int i = list.size() - 1;
                while (i >= 0) {
                    FileRecord record = list.get(i);
                    if (TextUtils.isEmpty(record.path)) {
                        list.remove(i);
                    }
                    --i;
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The state prefix is followed directly by the joined keys, with no extra clause text between
     * them, and the channel type is bound. Empty or unjoinable keys return null. Paths stay
     * encrypted.
     */
    public List<ItemRecord> findItems(List<String> keys, int state) {
        String joined = joinKeys(keys);
        if (TextUtils.isEmpty(joined)) {
            return null;
        }
        String prefix = "";
        if (state == STATE_NONE) {
            prefix = ITEMS_QUERY_NONE;
        } else if (state == STATE_ON) {
            prefix = ITEMS_QUERY_ON;
        } else if (state == STATE_OFF) {
            prefix = ITEMS_QUERY_OFF;
        }
        StringBuilder sql = new StringBuilder(prefix).append(joined);
        Cursor cursor = null;
        try {
            ensureOpen();
            int tag = ChannelUtils.getChannelType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(tag)});
            List<ItemRecord> list = ItemRecord.fromCursor(cursor);
            if (tag != ChannelUtils.CHANNEL_ALL) {
                list = filterItemsByState(tag, list);
            }
            if (list != null && !list.isEmpty()) {
                int i = list.size() - 1;
                while (i >= 0) {
                    ItemRecord record = list.get(i);
                    if (TextUtils.isEmpty(record.path)) {
                        list.remove(i);
                    }
                    --i;
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Needs both lists non-null, with keepKeys and keys each joining to non-empty text. Files are
     * queried with both key clauses, and paths with a PathFilter over keepKeys. Paths are
     * decrypted in place. Only a non-empty list is assigned into the result, so with both lists
     * empty or failed, null is returned.
     */
    public QueryResult queryMerged(List<String> keys, List<String> keepKeys, int state) {
        if (keepKeys == null || keys == null) {
            return null;
        }
        String keepKeySql = joinKeys(keepKeys);
        if (keepKeySql == null) {
            return null;
        }
        String pathKeySql = joinKeys(keys);
        PathFilter pathFilter = new PathFilter(keepKeys);
        if (TextUtils.isEmpty(pathKeySql)) {
            return null;
        }
        List<FileRecord> files = queryRecords(pathKeySql, keepKeySql, state, false);
        List<PathRecord> paths = queryPaths(pathKeySql, pathFilter, state, false);
        QueryResult result = null;
        if (files != null && !files.isEmpty()) {
            result = new QueryResult();
            for (FileRecord record : files) {
                record.path = CryptoUtils.decrypt(record.path, KEY);
            }
            result.files = files;
        }
        if (paths != null && !paths.isEmpty()) {
            if (result == null) {
                result = new QueryResult();
            }
            for (PathRecord record : paths) {
                record.path = CryptoUtils.decrypt(record.path, KEY);
            }
            result.paths = paths;
        }
        return result;
    }

    /**
     * Runs caller-supplied SQL that must take exactly one bound argument, the channel type.
     * Records are filtered by channel, and empty paths are dropped while the rest are decrypted.
     * Empty SQL or a failure gives an empty list rather than null.
     */
    public List<FileRecord> fetchPending(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return Collections.emptyList();
        }

        Cursor cursor = null;
        try {
            ensureOpen();
            int tag = ChannelUtils.getChannelType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql, new String[]{String.valueOf(tag)});
            List<FileRecord> list = FileRecord.fromCursor(cursor);
            if (tag != ChannelUtils.CHANNEL_ALL) {
                list = filterRecordsByState(tag, list);
            }
            if (list != null && !list.isEmpty()) {
                int i = list.size() - 1;
                while (i >= 0) {
                    FileRecord record = list.get(i);
                    if (TextUtils.isEmpty(record.path)) {
                        list.remove(i);
                    } else {
                        record.path = CryptoUtils.decrypt(record.path, KEY);
                    }
                    --i;
                }
            }
            return list;
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Reads the next page of rows after the stored id and advances the stored id.
    public List<PendingAction> fetchRecordPage() {
        Cursor cursor = null;
        try {
            ensureOpen();
            // Selects two columns from TABLES[5], with two bound arguments: a lookup value and the
            // last id kept in Preferences. The result is ordered by a looked-up column.
            cursor = database.query(TABLES[5], new String[]{StringLookup.lookup(""), StringLookup.lookup("")}, StringLookup.lookup(""),
                    new String[]{StringLookup.lookup(""), String.valueOf(Preferences.getLastId())}, null, null, StringLookup.lookup(""), ORDER_BY);
            if (cursor == null) {
                return null;
            }
            List<PendingAction> list = new ArrayList<PendingAction>();
            while (cursor.moveToNext()) {
                PendingAction action = new PendingAction();
                action.id = cursor.getLong(cursor.getColumnIndex(StringLookup.lookup("")));
                action.timestamp = cursor.getLong(cursor.getColumnIndex(StringLookup.lookup("")));
                list.add(action);
            }
            // An empty page returns null and leaves the stored id unchanged.
            if (list.size() <= 0) {
                return null;
            }
            // With PAGE_SIZE 10, a full page whose last id is 57 stores 57 for the next call. A
            // following page of 4 rows stores 0, so the call after that starts again from the
            // beginning.
            if (list.size() < PAGE_SIZE) {
                Preferences.setLastId(0L);
            } else {
                Preferences.setLastId(list.get(list.size() - 1).id);
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Creates nothing. SQLiteOpenHelper still stamps DB_VERSION on a new file once this returns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Performs no migration. SQLiteOpenHelper records the new version after this returns, so the
     * existing tables stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reports the version stored in the database file, or DB_VERSION if opening fails.
     */
    public int getDbVersion() {
        int version;
        try {
            ensureOpen();
            version = database.getVersion();
        } catch (Exception e) {
            return DB_VERSION;
        }
        return version;
    }

    /**
     * Item version of fetchPending: the caller's SQL takes the channel type as its one argument,
     * and records are filtered by channel with empty paths dropped. Paths are not decrypted. Empty
     * SQL gives an empty list, but a failure gives null.
     */
    public List<ItemRecord> rawItems(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        try {
            ensureOpen();
            int tag = ChannelUtils.getChannelType(BoostApplication.getInstance());
            cursor = database.rawQuery(sql, new String[]{String.valueOf(tag)});
            List<ItemRecord> list = ItemRecord.fromCursor(cursor);
            if (tag != ChannelUtils.CHANNEL_ALL) {
                list = filterItemsByState(tag, list);
            }
            if (list != null && !list.isEmpty()) {
                int i = list.size() - 1;
                while (i >= 0) {
                    ItemRecord record = list.get(i);
                    if (TextUtils.isEmpty(record.path)) {
                        list.remove(i);
                    }
                    --i;
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Binds key into QUERY_BY_ID and decrypts each path. Unlike the other readers, it removes no
     * records with empty paths and applies no channel filter.
     */
    public List<PathRecord> findPaths(String key) {
        Cursor cursor = null;
        try {
            ensureOpen();
            cursor = database.rawQuery(QUERY_BY_ID, new String[]{key});
            List<PathRecord> paths = PathRecord.fromCursor(cursor, null);
            if (paths != null) {
                for (PathRecord path : paths) {
                    path.path = CryptoUtils.decrypt(path.path, KEY);
                }
            }
            return paths;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The caller's SQL runs with no bound arguments, and the filter is applied while rows are
     * read. Empty paths are dropped and the rest are decrypted. The inner catch returns an empty
     * list, and the outer finally still closes the cursor.
     */
    public List<PathRecord> rawPaths(String sql, ItemFilter<PathRecord> filter) {
        if (TextUtils.isEmpty(sql)) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        try {
            try {
                ensureOpen();
                cursor = database.rawQuery(sql, null);
                List<PathRecord> paths = PathRecord.fromCursor(cursor, filter);
                if (paths != null && !paths.isEmpty()) {
                    for (int i = paths.size() - 1; i >= 0; i--) {
                        PathRecord path = paths.get(i);
                        if (TextUtils.isEmpty(path.path)) {
                            paths.remove(i);
                        } else {
                            path.path = CryptoUtils.decrypt(path.path, KEY);
                        }
                    }
                }
                return paths;
            } catch (Exception e) {
                return Collections.emptyList();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Groups file and path records by their first path segment, running both queries without keep
     * keys or a path filter. Each path is decrypted, and records that decrypt to empty are
     * skipped. For example, keys k1 and k2 with keyFolderMap k1 to "A" and k2 to "B", and records
     * only under "A", give {A: result, B: null}. keyFolderMap must be non-null because it is read
     * for every key.
     */
    public Map<String, QueryResult> groupByKey(List<String> keys, int state, Map<String, String> keyFolderMap) {
        if (keys == null) {
            return null;
        }
        String where = joinKeys(keys);
        if (TextUtils.isEmpty(where)) {
            return null;
        }
        List<FileRecord> files = queryRecords(where, null, state, true);
        List<PathRecord> paths = queryPaths(where, null, state, true);
        Map<String, QueryResult> map = new HashMap<String, QueryResult>();
        if (files != null) {
            for (int i = 0; i < files.size(); ++i) {
                FileRecord record = files.get(i);
                record.path = CryptoUtils.decrypt(record.path, KEY);
                if (TextUtils.isEmpty(record.path)) continue;
                // A path that starts with the separator splits with an empty first token, so the
                // folder is the second token; otherwise it is the first.
                if (record.path.startsWith(StringLookup.lookup(""))) {
                    record.folder = record.path.split(StringLookup.lookup(""))[1];
                } else {
                    record.folder = record.path.split(StringLookup.lookup(""))[0];
                }

                record.folder = PathUtils.normalizeName(record.folder);
                QueryResult entry = map.get(record.folder);
                if (entry == null) {
                    // Each folder's QueryResult starts with two new lists, so files and paths from
                    // different folders never share a list.
                    entry = new QueryResult(new ArrayList(), new ArrayList());
                    map.put(record.folder, entry);
                }
                entry.files.add(record);
            }
        }
        if (paths != null) {
            for (int i = 0; i < paths.size(); ++i) {
                PathRecord record = paths.get(i);
                record.path = CryptoUtils.decrypt(record.path, KEY);
                if (TextUtils.isEmpty(record.path)) continue;
                if (record.path.startsWith(StringLookup.lookup(""))) {
                    record.folder = record.path.split(StringLookup.lookup(""))[1];
                } else {
                    record.folder = record.path.split(StringLookup.lookup(""))[0];
                }

                record.folder = PathUtils.normalizeName(record.folder);
                QueryResult entry = map.get(record.folder);
                if (entry == null) {
                    entry = new QueryResult(new ArrayList(), new ArrayList());
                    map.put(record.folder, entry);
                }
                entry.paths.add(record);
            }
        }
        // Folders named in keyFolderMap that gathered no records are added with a null value, so
        // the map still lists them.
        for (String key : keys) {
            String name = PathUtils.normalizeName(keyFolderMap.get(key));
            if (name != null && map.get(name) == null) {
                map.put(name, null);
            }
        }
        return map;
    }

    /**
     * Reads one column from the kept-key table that insertKeys fills, one PendingAction per row.
     * Empty values are skipped, and a failure returns null.
     */
    public List<PendingAction> fetchNames() {
        Cursor cursor = null;
        try {
            ensureOpen();
            cursor = database.query(TABLES[13], new String[]{StringLookup.lookup("")}, null, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList<PendingAction> list = new ArrayList<PendingAction>();
            int col = cursor.getColumnIndex(StringLookup.lookup(""));
            while (cursor.moveToNext()) {
                PendingAction action = new PendingAction();
                action.path = cursor.getString(col);
                if (TextUtils.isEmpty(action.path)) continue;
                list.add(action);
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Decrypts the path of each stored group. Returns null when there are no groups or the read
     * fails.
     */
    public String[] loadGroupNames() {
        List<GroupRecord> groups = loadGroups();
        if (groups == null) {
            return null;
        }
        int n = groups.size();
        if (n < 1) {
            return null;
        }
        String[] names = new String[groups.size()];
        for (int i = 0; i < n; ++i) {
            names[i] = CryptoUtils.decrypt(groups.get(i).path, KEY);
        }
        return names;
    }

    /**
     * Wraps each decrypted group name in a PendingAction path. Returns null, not an empty list,
     * when loadGroupNames returns null.
     */
    public List<PendingAction> loadGroupRecords() {
        String[] names = loadGroupNames();
        List<PendingAction> list = null;
        if (names != null) {
            list = new ArrayList<PendingAction>();
            for (String element : names) {
                PendingAction rec = new PendingAction();
                rec.path = element;
                list.add(rec);
            }
        }
        return list;
    }
}
