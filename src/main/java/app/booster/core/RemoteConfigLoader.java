/*
 * Fetches a remote configuration, saves the parsed result as JSON in shared preferences, applies
 * it and fires analytics events, retrying with a backoff. A persisted attempt counter feeds both
 * the request URL and the retry delay. Each scheduleFetch call increments the counter, and once it
 * reaches 100 scheduleFetch does nothing. A response without code 200 and a data object, or a
 * request error, goes back into scheduleFetch, so the loop continues until a usable response
 * arrives. The preferences handle is created lazily and kept in a static field on ConfigPrefs.
 */
package app.booster.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigLoader {

    /**
     * Single shared instance. The class holds no fields, so all retry state lives in preferences.
     */
    public static final RemoteConfigLoader INSTANCE = new RemoteConfigLoader();

    /**
     * Run by the delayed Handler post, passing the attempt count captured when the post was
     * scheduled.
     */
    private void retryFetch(int retryCount) {
        fetchConfig(retryCount);
    }

    public final void fetchConfig(final int retryCount) {
        // The attempt count is appended to a decoded string before the URL is built, so each
        // request carries its attempt number.
        String url = UrlBuilder.build(AppEnvironment.instance.getContext(), StringCodec.decode("") + retryCount);

        JSONObject requestBody = new JSONObject();

        ConfigRequest request = new ConfigRequest(url, requestBody, new ConfigRequest.ConfigCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (AppEnvironment.instance.isDebug()) {
                    Log.e(StringCodec.decode(""), StringCodec.decode("") + response);
                }

                int code = response.optInt(StringCodec.decode(""));
                if (AppEnvironment.instance.isDebug()) {
                    Log.e(StringCodec.decode(""), StringCodec.decode("") + code);
                }

                // Any code other than 200, or a missing data object, falls through to
                // scheduleFetch below.
                if (code == 200) {
                    JSONObject dataObj = response.optJSONObject(StringCodec.decode(""));
                    if (AppEnvironment.instance.isDebug()) {
                        Log.e(StringCodec.decode(""), StringCodec.decode("") + dataObj);
                    }

                    if (dataObj != null) {
                        ConfigResponse config = ConfigResponse.parse(dataObj);
                        if (config != null) {
                            // Repeats scheduleFetch's lazy setup because fetchConfig can be called
                            // directly, before preferences exist.
                            if (ConfigPrefs.prefs == null) {
                                ConfigPrefs.prefs = AppEnvironment.instance.getContext()
                                        .getSharedPreferences(StringCodec.decode(""), Context.MODE_PRIVATE);
                            }
                            JSONObject toSave = new JSONObject();
                            try {
                                toSave.put(StringCodec.decode(""), config.configVersion);
                                toSave.put(StringCodec.decode(""), config.primaryKey);
                                toSave.put(StringCodec.decode(""), config.firstEvent);
                                toSave.put(StringCodec.decode(""), config.secondEvent);
                                toSave.put(StringCodec.decode(""), config.refreshInterval);
                                toSave.put(StringCodec.decode(""), config.timeout);
                                toSave.put(StringCodec.decode(""), config.retryLimit);
                                toSave.put(StringCodec.decode(""), config.enabledFlag);
                                toSave.put(StringCodec.decode(""), config.sampleRate);
                                toSave.put(StringCodec.decode(""), config.expireTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                toSave = null;
                            }
                            if (toSave != null) {
                                ConfigPrefs.prefs.edit().putString(StringCodec.decode(""), toSave.toString()).apply();
                            }
                        }

                        // The config is applied only when its primary key passes
                        // ConfigPrefs.isValid.
                        if (ConfigPrefs.isValid(config.primaryKey)) {
                            if (AppEnvironment.instance.isDebug()) {
                                Log.e(StringCodec.decode(""), StringCodec.decode("") + config.primaryKey + StringCodec.decode(""));
                            }
                            AppEnvironment.applyConfig(config);
                        }

                        // A usable response returns here without scheduling another fetch.
                        reportEvents(config);
                        return;
                    }
                }

                scheduleFetch(false);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (AppEnvironment.instance.isDebug()) {
                    Log.e(StringCodec.decode(""), StringCodec.decode("") + errorCode + StringCodec.decode("") + errorMsg);
                }

                scheduleFetch(false);
            }
        });
        request.send();
    }

    public void reportEvents(ConfigResponse config) {
        // Each of the two events is sent on its own when its field passes isValid. The user id
        // goes to the analytics SDK, and the event is also passed to AppEnvironment.recordEvent.
        if (ConfigPrefs.isValid(config.firstEvent)) {
            if (AppEnvironment.instance.isDebug()) {
                Log.e(StringCodec.decode(""), StringCodec.decode("") + config.firstEvent + StringCodec.decode(""));
            }
            HashMap<String, Object> map = new HashMap<>();
            String userId = AppEnvironment.instance.getUserId();
            map.put(StringCodec.decode(""), userId);
            MobclickAgent.onEventObject(AppEnvironment.instance.getContext(), StringCodec.decode(""), map);
            AppEnvironment.recordEvent(StringCodec.decode(""), null);
        }

        if (ConfigPrefs.isValid(config.secondEvent)) {
            if (AppEnvironment.instance.isDebug()) {
                Log.e(StringCodec.decode(""), StringCodec.decode("") + config.secondEvent + StringCodec.decode(""));
            }
            HashMap<String, Object> map = new HashMap<>();
            String userId = AppEnvironment.instance.getUserId();
            map.put(StringCodec.decode(""), userId);
            MobclickAgent.onEventObject(AppEnvironment.instance.getContext(), StringCodec.decode(""), map);
            AppEnvironment.recordEvent(StringCodec.decode(""), null);
        }
    }

    public final void scheduleFetch(boolean forceFetch) {
        if (ConfigPrefs.prefs == null) {
            ConfigPrefs.prefs = AppEnvironment.instance.getContext()
                    .getSharedPreferences(StringCodec.decode(""), Context.MODE_PRIVATE);
        }
        int retryCount = ConfigPrefs.prefs.getInt(StringCodec.decode(""), 0);
        // Once 100 attempts are recorded, no further fetch is made.
        if (retryCount >= 100) {
            if (AppEnvironment.instance.isDebug()) {
                Log.e(StringCodec.decode(""), StringCodec.decode(""));
            }
            return;
        }

        long delay;
        // Backoff by attempt count: 0–9 wait 15 s, 10–19 wait 30 s, 20–29 wait 2 min, and 30–99
        // wait 5 min. For example, a count of 25 gives 120,000 ms.
        if (retryCount < 10) {
            delay = 15_000L;
        } else if (retryCount < 20) {
            delay = 30_000L;
        } else if (retryCount < 30) {
            delay = 120_000L;
        } else {
            delay = 300_000L;
        }

        // The first attempt, or a forced one, runs at once; any other attempt is posted on a
        // Handler after the delay.
        if (retryCount == 0 || forceFetch) {
            if (AppEnvironment.instance.isDebug()) {
                Log.e(StringCodec.decode(""), StringCodec.decode(""));
            }
            fetchConfig(retryCount);
        } else {
            if (AppEnvironment.instance.isDebug()) {
                Log.e(StringCodec.decode(""), StringCodec.decode("") + retryCount + StringCodec.decode("") + (delay / 60000) + StringCodec.decode(""));
            }
            final int currentCount = retryCount;
            // new Handler() binds to the calling thread's Looper, so this call needs a thread that
            // has one.
            new Handler().postDelayed(() -> retryFetch(currentCount), delay);
        }

        // The counter is incremented and saved on every call, immediate or delayed, so each
        // scheduling counts as one attempt.
        retryCount++;
        if (ConfigPrefs.prefs == null) {
            ConfigPrefs.prefs = AppEnvironment.instance.getContext()
                    .getSharedPreferences(StringCodec.decode(""), Context.MODE_PRIVATE);
        }
        ConfigPrefs.prefs.edit().putInt(StringCodec.decode(""), retryCount).apply();
    }
}
