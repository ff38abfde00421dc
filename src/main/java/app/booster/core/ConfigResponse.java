/*
 * Holds the fields of a config answer and converts them three ways. parse reads a server
 * JSONObject whose keys come from StringCodec.decode. toJson and fromJson write and read the same
 * fields under their plain names, so fromJson(toJson(x)) gives back the same values. Every read
 * uses an opt method, so a missing or non-numeric key leaves 0 instead of throwing.
 */
package app.booster.core;

import org.json.JSONException;
import org.json.JSONObject;

/** The config server's answer. Its field names are hidden strings. */
public class ConfigResponse
{
    public int configVersion;
    public int primaryKey;
    public int firstEvent;
    public int secondEvent;
    public long refreshInterval;
    public long timeout;
    public int retryLimit;
    public int enabledFlag;
    public double sampleRate;
    public long expireTime;

    public static ConfigResponse parse(JSONObject data)
    {
        if (data == null)
        {
            // A null answer yields null rather than an empty config, so the caller must check the
            // result.
            return null;
        }
        ConfigResponse config = new ConfigResponse();
        config.configVersion = data.optInt(StringCodec.decode(""));
        config.primaryKey = data.optInt(StringCodec.decode(""));
        config.firstEvent = data.optInt(StringCodec.decode(""));
        config.secondEvent = data.optInt(StringCodec.decode(""));
        config.refreshInterval = data.optLong(StringCodec.decode(""));
        config.timeout = data.optLong(StringCodec.decode(""));
        config.retryLimit = data.optInt(StringCodec.decode(""));
        config.enabledFlag = data.optInt(StringCodec.decode(""));
        // The explicit default of 0 is needed because optDouble without one gives NaN for a
        // missing key.
        config.sampleRate = data.optDouble(StringCodec.decode(""), 0);
        config.expireTime = data.optLong(StringCodec.decode(""));
        return config;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        // put returns the same JSONObject, which lets the ten fields be chained. It throws
        // JSONException for a NaN or infinite sampleRate.
        json.put("configVersion", configVersion).put("primaryKey", primaryKey).put("firstEvent", firstEvent)
                .put("secondEvent", secondEvent).put("refreshInterval", refreshInterval).put("timeout", timeout)
                .put("retryLimit", retryLimit).put("enabledFlag", enabledFlag).put("sampleRate", sampleRate)
                .put("expireTime", expireTime);
        return json;
    }

    public static ConfigResponse fromJson(JSONObject json)
    {
        ConfigResponse config = new ConfigResponse();
        // Reads the plain names that toJson writes, not the server's keys, so it suits only JSON
        // made by toJson.
        config.configVersion = json.optInt("configVersion");
        config.primaryKey = json.optInt("primaryKey");
        config.firstEvent = json.optInt("firstEvent");
        config.secondEvent = json.optInt("secondEvent");
        config.refreshInterval = json.optLong("refreshInterval");
        config.timeout = json.optLong("timeout");
        config.retryLimit = json.optInt("retryLimit");
        config.enabledFlag = json.optInt("enabledFlag");
        config.sampleRate = json.optDouble("sampleRate", 0);
        config.expireTime = json.optLong("expireTime");
        return config;
    }
}
