package app.booster.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** What the remote config needs of the app: its context, debug state and user id, and where an answer is applied. */
public class AppEnvironment
{
    public static final AppEnvironment instance = new AppEnvironment();

    /** The config applied last (null until one is). */
    public static volatile ConfigResponse current;

    public Context getContext()
    {
        return AppContextHolder.getContext();
    }

    public boolean isDebug()
    {
        return DebugLog.enabled;
    }

    public String getUserId()
    {
        return StatsStore.getDeviceId(getContext());
    }

    /** Applies a valid answer: it becomes the current config, is kept for the next start and marks the refresh. */
    public static void applyConfig(ConfigResponse config)
    {
        current = config;
        try
        {
            store().edit().putString("applied", config.toJson().toString()).apply();
        }
        catch (JSONException ignored)
        {
        }
        PreferenceStore.getInstance().markConfigRefresh();
    }

    /** The kept config, or null. */
    static ConfigResponse stored()
    {
        String text = store().getString("applied", null);
        try
        {
            return text == null ? null : ConfigResponse.fromJson(new JSONObject(text));
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    private static SharedPreferences store()
    {
        return instance.getContext().getSharedPreferences("app_environment", Context.MODE_PRIVATE);
    }

    public static void recordEvent(String event, Object value)
    {
        StatsManager.getInstance(instance.getContext()).saveValue(event, String.valueOf(value));
    }
}
