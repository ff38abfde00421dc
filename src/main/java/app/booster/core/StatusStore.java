/*
 * Keeps all records as one JSON array string under "records" in a private SharedPreferences file,
 * through a single instance bound to the application context. getRecords parses the array anew on
 * each call. addRecord rewrites the whole array with the new record appended, and clear removes
 * the key so the next read yields an empty list.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The notifications the app has hidden, one JSON record each. */
public final class StatusStore
{
    private static final String PREFS = "status_store";
    private static final String KEY_RECORDS = "records";
    private static StatusStore instance;

    private final SharedPreferences prefs;

    private StatusStore(Context context)
    {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized StatusStore getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new StatusStore(context.getApplicationContext());
        }
        return instance;
    }

    public List<JSONObject> getRecords()
    {
        List<JSONObject> records = new ArrayList<>();
        try
        {
            // A missing key reads as "[]". If the text does not parse, the error is logged and the
            // records gathered so far are returned.
            JSONArray array = new JSONArray(prefs.getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < array.length(); i++)
            {
                records.add(array.getJSONObject(i));
            }
        }
        catch (JSONException e)
        {
            Logger.warn("StatusStore", e.toString());
        }
        return records;
    }

    /**
     * Synchronized so two adds through this instance cannot both read the old array and drop each
     * other's record.
     */
    public synchronized void addRecord(JSONObject record)
    {
        JSONArray array = new JSONArray();
        for (JSONObject r : getRecords())
        {
            array.put(r);
        }
        array.put(record);
        prefs.edit().putString(KEY_RECORDS, array.toString()).apply();
    }

    public void clear()
    {
        prefs.edit().remove(KEY_RECORDS).apply();
    }
}
