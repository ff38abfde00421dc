package app.booster.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Entry of the remote config: refresh it from the server, apply a config text, re-apply the kept config. */
public class RemoteConfig
{
    public static final String TAG = "RemoteConfig";

    /** Fetches the config now (RemoteConfigLoader retries on its schedule). */
    public static void refreshConfig()
    {
        RemoteConfigLoader.INSTANCE.scheduleFetch(true);
    }

    /** Applies a config text (a server answer's data object) when it is valid. */
    public static void applyConfig(String configText, boolean fromServer)
    {
        if (TextUtils.isEmpty(configText))
        {
            return;
        }
        try
        {
            ConfigResponse config = ConfigResponse.parse(new JSONObject(configText));
            if (config != null && ConfigPrefs.isValid(config.primaryKey))
            {
                AppEnvironment.applyConfig(config);
            }
        }
        catch (JSONException e)
        {
            Logger.log(TAG, "bad config " + e.getMessage());
        }
    }

    /** Makes the config applied before the current one again. */
    public static void applyStoredPolicy()
    {
        ConfigResponse stored = AppEnvironment.stored();
        if (stored != null)
        {
            AppEnvironment.current = stored;
        }
    }
}
