/*
 * Keeps one shared store bound to the application context. It writes the snapshot JSON as text
 * under one key in the "rule_snapshot" prefs file, replacing the previous snapshot.
 */
package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** Keeps the last snapshot of the default rule values in prefs. */
public class RuleSnapshotStore
{
    private static RuleSnapshotStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private RuleSnapshotStore(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences("rule_snapshot", Context.MODE_PRIVATE);
    }

    public static synchronized RuleSnapshotStore getInstance(Context context)
    {
        // The store is rebuilt whenever the caller's application context differs from the cached
        // one, so the returned instance is always bound to the current application context.
        if (instance == null || instance.context != context.getApplicationContext())
        {
            instance = new RuleSnapshotStore(context.getApplicationContext());
        }
        return instance;
    }

    public void save(JSONObject snapshot)
    {
        prefs.edit().putString("snapshot", snapshot.toString()).apply();
    }
}
