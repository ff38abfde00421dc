/*
 * Collects analytics events and keeps a daily count of usage minutes. Each event, whether a JSON
 * object or a key-value pair, is recorded through StatsStore, and then an upload is started if at
 * least two hours have passed since the last one. onTimerTick runs a five-minute Handler loop: it
 * adds the elapsed minutes to a total in PreferenceStore and reports that total at least 30
 * minutes apart. While PreferenceStore's flag is unset, it also sends two channel events, both to
 * Umeng and through StatsStore. The static report helpers build small JSON payloads and send them
 * through the singleton; every event name and key is looked up through StringLookup when the class
 * loads.
 */
package app.booster.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsManager {
    private static final String TAG = StringLookup.decode("");
    private static final boolean DEBUG = false;

    /**
     * These event names and the keys below are resolved once, when the class is first initialised,
     * and are then held as plain strings.
     */
    public static final String EVENT_SETTING = StringLookup.decode("");
    public static final String EVENT_PAGE_VIEW = StringLookup.decode("");
    public static final String EVENT_BACKGROUND = StringLookup.decode("");
    public static final String EVENT_CLEAN = StringLookup.decode("");
    public static final String EVENT_PARAM_SEND = StringLookup.decode("");
    public static final String EVENT_SCREEN_ON = StringLookup.decode("");
    public static final String EVENT_JUNK = StringLookup.decode("");
    public static final String EVENT_WEEKLY = StringLookup.decode("");
    public static final String EVENT_DAILY = StringLookup.decode("");

    public static final String EVENT_RUN = StringLookup.decode("");
    public static final String EVENT_AD = StringLookup.decode("");
    public static final String EVENT_BOOST = StringLookup.decode("");
    public static final String EVENT_WIDGET = StringLookup.decode("");
    public static final String EVENT_FOREGROUND = StringLookup.decode("");
    public static final String EVENT_NOTIFY = StringLookup.decode("");
    public static final String EVENT_KEY_SEND = StringLookup.decode("");
    public static final String EVENT_LAUNCH = StringLookup.decode("");
    public static final String EVENT_SPLASH = StringLookup.decode("");
    public static final String EVENT_TIMER = StringLookup.decode("");
    public static final String EVENT_ERROR = StringLookup.decode("");
    public static final String EVENT_COUNT = StringLookup.decode("");
    public static final String EVENT_PERMISSION_GRANTED = StringLookup.decode("");
    public static final String EVENT_MULTI = StringLookup.decode("");

    public static final String EVENT_PUSH = StringLookup.decode("");
    public static final String EVENT_NEW_USER = StringLookup.decode("");
    public static final String EVENT_EXIT = StringLookup.decode("");
    public static final String EVENT_ACCOUNT = StringLookup.decode("");
    public static final String EVENT_NOTIF_CLICK = StringLookup.decode("");
    public static final String EVENT_FEEDBACK_SEND = StringLookup.decode("");
    public static final String EVENT_PAGE = StringLookup.decode("");
    public static final String EVENT_UPDATE = StringLookup.decode("");
    public static final String EVENT_PAGE_LEAVE = StringLookup.decode("");
    public static final String EVENT_INSTALL = StringLookup.decode("");
    public static final String EVENT_SHARE = StringLookup.decode("");
    public static final String EVENT_CRASH = StringLookup.decode("");
    public static final String EVENT_TOKEN = StringLookup.decode("");
    public static final String EVENT_SCAN = StringLookup.decode("");
    public static final String EVENT_PERMISSION = StringLookup.decode("");
    public static final String EVENT_ACTIVE = StringLookup.decode("");
    public static final String EVENT_HELPER = StringLookup.decode("");
    public static final String EVENT_WIFI = StringLookup.decode("");
    public static final String EVENT_SIGNAL = StringLookup.decode("");
    public static final String EVENT_DATA = StringLookup.decode("");
    public static final String EVENT_WEEK = StringLookup.decode("");

    public static final String KEY_EVENT_TYPE = StringLookup.decode("");
    public static final String KEY_PAGE_NAME = StringLookup.decode("");
    public static final String KEY_DURATION = StringLookup.decode("");
    public static final String KEY_TIMESTAMP = StringLookup.decode("");
    public static final String KEY_CONTENT = StringLookup.decode("");
    public static final String KEY_OS = StringLookup.decode("");
    public static final String KEY_VERSION = StringLookup.decode("");
    public static final String KEY_BRAND = StringLookup.decode("");
    public static final String KEY_MODEL = StringLookup.decode("");
    public static final String KEY_CHANNEL = StringLookup.decode("");
    public static final String KEY_USER_ID = StringLookup.decode("");
    public static final String KEY_LOCALE = StringLookup.decode("");

    public static final String KEY_USAGE_TIME = StringLookup.decode("");
    public static final String VALUE_SCREEN = StringLookup.decode("");
    public static final String VALUE_LAUNCH = StringLookup.decode("");
    public static final String KEY_RAM = StringLookup.decode("");
    public static final String KEY_CPU = StringLookup.decode("");
    public static final String KEY_MEMORY = StringLookup.decode("");
    public static final String KEY_STATUS = StringLookup.decode("");
    public static final String KEY_PROCESS = StringLookup.decode("");
    public static final String KEY_BATTERY = StringLookup.decode("");
    public static final String KEY_NETWORK = StringLookup.decode("");
    public static final String KEY_AD_ID = StringLookup.decode("");
    public static final String KEY_EXTRA = StringLookup.decode("");
    public static final String KEY_WEEK = StringLookup.decode("");
    public static final String KEY_NAME = StringLookup.decode("");
    public static final String KEY_LEVEL = StringLookup.decode("");
    public static final String KEY_SIGNAL = StringLookup.decode("");
    public static final String KEY_TITLE = StringLookup.decode("");
    public static final String KEY_TYPE = StringLookup.decode("");
    public static final String KEY_TYPE_DETAIL = StringLookup.decode("");
    public static final String KEY_TAG = StringLookup.decode("");
    public static final String KEY_STACK = StringLookup.decode("");
    public static final String KEY_SIZE = StringLookup.decode("");
    public static final String KEY_UID = StringLookup.decode("");
    public static final String KEY_TARGET = StringLookup.decode("");
    public static final String KEY_FROM = StringLookup.decode("");
    public static final String KEY_TO = StringLookup.decode("");
    public static final String KEY_ACTION = StringLookup.decode("");
    public static final String KEY_COMMON = StringLookup.decode("");
    public static final String KEY_DAY = StringLookup.decode("");
    public static final String KEY_SESSION = StringLookup.decode("");
    public static final String KEY_COUNT = StringLookup.decode("");
    public static final String KEY_ID = StringLookup.decode("");
    public static final String KEY_RESULT = StringLookup.decode("");
    public static final String KEY_MESSAGE = StringLookup.decode("");
    public static final String KEY_ERROR = StringLookup.decode("");
    public static final String KEY_SECOND = StringLookup.decode("");
    public static final String KEY_TIME = StringLookup.decode("");
    public static final String KEY_DEVICE = StringLookup.decode("");
    public static final String KEY_SOURCE = StringLookup.decode("");
    public static final String KEY_LABEL = StringLookup.decode("");
    public static final String KEY_REFERRER = StringLookup.decode("");
    public static final String KEY_DETAIL = StringLookup.decode("");
    public static final String KEY_VERSION_CODE = StringLookup.decode("");
    public static final String KEY_CHILD = StringLookup.decode("");

    public static final String VALUE_BOOT = StringLookup.decode("");

    private static final String LOG_TAG = StringLookup.decode("");

    public static final String[] KEY_LIST = {StringLookup.decode(""), StringLookup.decode(""), StringLookup.decode(""), StringLookup.decode("")};

    /**
     * One minute in milliseconds, the unit that onTimerTick counts usage in.
     */
    public static final long ONE_MINUTE_MS = 60000L;
    /**
     * 300,000 ms: both the tick period and the longest gap between ticks that still counts as
     * usage.
     */
    public static final long FIVE_MINUTES_MS = 5 * ONE_MINUTE_MS;

    /**
     * Only the application context is held, so the singleton keeps no activity alive.
     */
    private Context appContext;
    private static StatsManager instance;

    /**
     * The Message.what of a timer tick; the handler acts on no other value.
     */
    public static final int STATE_IDLE = 0;
    /**
     * The minimum age of the last upload, in whole hours, before flushIfDue uploads again.
     */
    public static final int UPLOAD_INTERVAL_HOURS = 2;

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs StatsManager, which is
     * the first caller of getInstance. That thread must have a Looper or construction throws, and
     * every tick then runs on that thread.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message with any other what is ignored; returning false then lets the Handler's
            // own empty handleMessage run.
            if (msg.what == STATE_IDLE) {
                onTimerTick();
            }
            return false;
        }
    });

    /**
     * Any Context will do, because only its application context is kept.
     */
    private StatsManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Creates the instance under the class lock on the first call; later calls ignore their
     * context argument.
     */
    public static StatsManager getInstance(Context context) {
        synchronized (StatsManager.class) {
            if (instance == null) {
                instance = new StatsManager(context);
            }
            return instance;
        }
    }

    // Triggers an upload when the last one is at least two hours old.
    public void flushIfDue() {
        long now = System.currentTimeMillis();
        // Whole hours come from integer division: 7,199,999 ms counts as 1 hour and does nothing,
        // while 7,200,000 ms counts as 2 and uploads. If the clock went back, the difference is
        // negative and no upload happens until time passes the stored value.
        if ((now - PreferenceStore.getInstance().getLastUploadTime()) / 3600000L >= UPLOAD_INTERVAL_HOURS) {
            PreferenceStore.getInstance().markUpdatedNow();
            StatsStore.upload(appContext);
        }
    }

    public void sendJson(String key, JSONObject json) {
        // Records first and then checks the two-hour window, so every tracked event is a chance to
        // start an upload.
        StatsStore.trackEvent(appContext, key, json);
        flushIfDue();
    }

    public void saveValue(String key, String value) {
        // The same order as sendJson: the value is recorded through StatsStore, then the upload
        // check runs.
        StatsStore.trackValue(appContext, key, value);
        flushIfDue();
    }

    public void clearCache() {
        // Clears only what StatsStore holds; the usage counters and the pending timer tick stay as
        // they are.
        StatsStore.clearCache(appContext);
    }

    // Runs every five minutes: adds the elapsed minutes to today's usage time,
    // reports it once 30 minutes have passed since the last report and resets on a new day.
    public void onTimerTick() {
        long now = System.currentTimeMillis();
        // The day test compares now with the last report time, not with the last tick, so a new
        // day is noticed against the latest report.
        boolean sameDay = DateUtils.isSameDay(now, PreferenceStore.getLastReportTime());
        Logger.debug(LOG_TAG, StringLookup.decode("") + sameDay);
        if (sameDay) {
            long delta = now - PreferenceStore.getLastTickTime();
            // Whole minutes by integer division, so 299,999 ms counts as 4; the part of a minute
            // left over in each gap is dropped.
            long minutes = delta / ONE_MINUTE_MS;
            Logger.debug(LOG_TAG, StringLookup.decode("") + delta);
            Logger.debug(LOG_TAG, StringLookup.decode(""));
            Logger.debug(LOG_TAG, StringLookup.decode("") + minutes);
            // Counts gaps of up to 5 whole minutes: 359,999 ms gives 5 and is added, while 360,000
            // ms gives 6 and adds nothing. Time when no ticks came, such as a stopped process,
            // therefore does not count.
            if (minutes <= FIVE_MINUTES_MS / ONE_MINUTE_MS) {
                PreferenceStore.setUsageMinutes(PreferenceStore.getUsageMinutes() + minutes);
                Logger.debug(LOG_TAG, StringLookup.decode("") + PreferenceStore.getUsageMinutes());
                PreferenceStore.getInstance();
                long lastUpdate = PreferenceStore.getLastReportTime();
                long sinceLast = now - lastUpdate;
                long minutesSinceLast = sinceLast / ONE_MINUTE_MS;
                Logger.debug(LOG_TAG, StringLookup.decode("") + minutesSinceLast);
                // The threshold is 30 × 60,000 = 1,800,000 ms since the last report, compared in
                // raw milliseconds rather than in the rounded minutes.
                if (sinceLast >= 30L * ONE_MINUTE_MS) {
                    // Guarded by PreferenceStore's flag, which this method sets but never clears,
                    // so the two event pairs below go out at most once while that flag stays set.
                    if (!PreferenceStore.isUsageEventReported()) {
                        String key;
                        PreferenceStore.markUsageEventReported();
                        Map<String, String> dailyMap = new HashMap<>();
                        dailyMap.put(StringLookup.decode(""), StatsStore.getChannel(BoostApplication.getInstance()));
                        key = StringLookup.decode("");
                        // The channel goes both to Umeng through MobclickAgent and into this
                        // class's own stream through sendJson, which can also start an upload.
                        MobclickAgent.onEvent(BoostApplication.getInstance(), key, dailyMap);
                        Logger.debug(StringLookup.decode(""), StringLookup.decode(""));
                        // A JSONException here only skips the JSON copy; the Umeng event has
                        // already been sent.
                        try {
                            JSONObject json = new JSONObject();
                            json.put(StringLookup.decode(""), StatsStore.getChannel(BoostApplication.getInstance()));
                            // getInstance returns this same singleton, so this is a call to this
                            // object's own sendJson.
                            StatsManager.getInstance(BoostApplication.getInstance()).sendJson(StringLookup.decode(""), json);
                        } catch (JSONException ignored) {
                        }
                        Map<String, String> weeklyMap = new HashMap<>();
                        weeklyMap.put(StringLookup.decode(""), StatsStore.getChannel(BoostApplication.getInstance()));
                        key = StringLookup.decode("");
                        MobclickAgent.onEvent(BoostApplication.getInstance(), key, weeklyMap);
                        Logger.debug(StringLookup.decode(""), StringLookup.decode(""));
                        try {
                            JSONObject json = new JSONObject();
                            json.put(StringLookup.decode(""), StatsStore.getChannel(BoostApplication.getInstance()));
                            StatsManager.getInstance(BoostApplication.getInstance()).sendJson(StringLookup.decode(""), json);
                        } catch (JSONException ignored) {
                        }
                    }
                    Logger.debug(LOG_TAG, StringLookup.decode("") + PreferenceStore.getUsageMinutes());
                    // The running minute count is saved as text under KEY_USAGE_TIME at every
                    // report, at least 30 minutes apart, whether or not the one-time events were
                    // sent.
                    StatsManager.getInstance(BoostApplication.getInstance()).saveValue(KEY_USAGE_TIME, String.valueOf(PreferenceStore.getUsageMinutes()));
                    Logger.debug(LOG_TAG, StringLookup.decode("") + PreferenceStore.getUsageMinutes());
                    // Moving the report time to now starts the next 30-minute window; the next
                    // tick's day test also uses this time.
                    PreferenceStore.setLastReportTime(now);
                }
            }
        } else {
            // On a new day the count restarts at zero and the report time moves to now, so the
            // first report of the day comes 30 minutes later at the earliest. This tick's minutes
            // are not added.
            PreferenceStore.setUsageMinutes(0L);
            PreferenceStore.setLastReportTime(now);
        }
        // Stamped on every path, so the next tick measures its gap from this one.
        PreferenceStore.setLastTickTime(now);
        // Re-arms the loop: the message comes back to the handler callback, which calls this
        // method again. A single call therefore keeps it going every five minutes, and each
        // further outside call adds another pending tick.
        timerHandler.sendEmptyMessageDelayed(STATE_IDLE, FIVE_MINUTES_MS);
    }

    /**
     * Each static helper builds a small JSON object and sends it through the singleton's sendJson,
     * so it can also start an upload. This one puts the page name under KEY_EVENT_TYPE in an
     * EVENT_PAGE_VIEW event.
     */
    public static void reportPageEvent(String pageName) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_EVENT_TYPE, pageName);
        } catch (JSONException ignored) {
        }
        // If put threw, the event is still sent, with whatever keys had been set before the
        // exception.
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(EVENT_PAGE_VIEW, json);
    }

    public static void reportLaunchEvent(String launchMode) {
        JSONObject json = new JSONObject();
        try {
            // The launch mode goes under KEY_ERROR and travels as EVENT_FEEDBACK_SEND;
            // reportNotification uses the same key with EVENT_KEY_SEND.
            json.put(KEY_ERROR, launchMode);
        } catch (JSONException ignored) {
        }
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(EVENT_FEEDBACK_SEND, json);
    }

    public static void reportErrorDetail(String detail) {
        JSONObject json = new JSONObject();
        try {
            // The fixed value KEY_TYPE marks this as one kind of EVENT_PARAM_SEND. reportErrorInfo
            // sends the same event with KEY_REFERRER there, so a reader tells the two apart by
            // that value.
            json.put(KEY_EVENT_TYPE, KEY_TYPE);
            json.put(KEY_TYPE_DETAIL, detail);
        } catch (JSONException ignored) {
        }
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(EVENT_PARAM_SEND, json);
    }

    public static void reportErrorInfo(String info) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_EVENT_TYPE, KEY_REFERRER);
            json.put(KEY_TYPE_DETAIL, info);
        } catch (JSONException ignored) {
        }
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(EVENT_PARAM_SEND, json);
    }

    public static void reportTag(String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_PAGE_NAME, tag);
        } catch (JSONException ignored) {
        }
        // Here KEY_REFERRER serves as the event name, and the tag goes under KEY_PAGE_NAME.
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(KEY_REFERRER, json);
    }

    public static void reportNotification(String detail) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ERROR, detail);
        } catch (JSONException ignored) {
        }
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(EVENT_KEY_SEND, json);
    }

    public static void reportKeyValue(String detail, String value) {
        JSONObject json = new JSONObject();
        try {
            // Two keys: the detail under KEY_ERROR and the value under KEY_SECOND, sent as
            // EVENT_ACCOUNT.
            json.put(KEY_ERROR, detail);
            json.put(KEY_SECOND, value);
        } catch (JSONException ignored) {
        }
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(EVENT_ACCOUNT, json);
    }

    public static void reportSession(String sessionId) {
        // The map is turned into a JSONObject when sent; that constructor throws no checked
        // exception, so these three helpers need no try block.
        Map<String, Object> map = new ArrayMap<>();
        // The KEY_EVENT_TYPE value tells apart the three helpers that share EVENT_MULTI:
        // VALUE_LAUNCH here, KEY_REFERRER in reportDuration and VALUE_SCREEN in reportScreen.
        map.put(KEY_EVENT_TYPE, VALUE_LAUNCH);
        map.put(StringLookup.decode(""), sessionId);
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(EVENT_MULTI, new JSONObject(map));
    }

    public static void reportDuration(String detail, long duration) {
        Map<String, Object> map = new ArrayMap<>();
        map.put(KEY_EVENT_TYPE, KEY_REFERRER);
        map.put(StringLookup.decode(""), detail);
        // The duration goes into the map as a boxed long, so it stays a number in the JSON rather
        // than becoming text.
        map.put(StringLookup.decode(""), duration);
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(EVENT_MULTI, new JSONObject(map));
    }

    public static void reportScreen(String screen) {
        Map<String, Object> map = new ArrayMap<>();
        map.put(KEY_EVENT_TYPE, VALUE_SCREEN);
        map.put(StringLookup.decode(""), screen);
        StatsManager.getInstance(BoostApplication.getInstance()).sendJson(EVENT_MULTI, new JSONObject(map));
    }
}
