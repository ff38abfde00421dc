/*
 * Appends each tracked event, with its time and channel added, as one JSON line to
 * stats_events.jsonl in the app's files directory. upload posts all stored lines as one JSON array
 * from a worker thread. On a 2xx answer it removes as many lines from the head of the file as it
 * read, so lines appended meanwhile stay for the next upload. LOCK serializes every append, read
 * and rewrite of the file, and the channel is read from the manifest once and cached.
 */
package app.booster.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.booster.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The stats store: each event is one JSON line in the app's files; upload sends the stored events to the stats
 * server (address: the setting R.string.ads_stats_upload_url) and removes them once the server took them.
 */
public class StatsStore
{
    /** The upload address; read from the setting on first use (empty: no server, nothing is sent). */
    public static String uploadUrl;

    /**
     * Guards the file so that removeFirst's read-then-rewrite cannot interleave with an append,
     * which would lose the appended line.
     */
    private static final Object LOCK = new Object();
    /**
     * Null means the channel has not been read yet. It is volatile so a value cached by one thread
     * is seen by the others.
     */
    private static volatile String channel;

    public static void trackEvent(Context context, String event, JSONObject data)
    {
        JSONObject line = new JSONObject();
        try
        {
            // A null data becomes an empty object, so every event line has a data field.
            line.put("event", event).put("data", data == null ? new JSONObject() : data);
        }
        catch (JSONException ignored)
        {
        }
        store(context, line);
    }

    public static void trackValue(Context context, String event, String value)
    {
        JSONObject line = new JSONObject();
        try
        {
            line.put("event", event).put("value", value);
        }
        catch (JSONException ignored)
        {
        }
        store(context, line);
    }

    private static void store(Context context, JSONObject line)
    {
        try
        {
            // Both track methods get their time and channel here. The trailing "\n" keeps one
            // event per line, which stored and removeFirst count on.
            line.put("time", System.currentTimeMillis()).put("channel", getChannel(context));
            synchronized (LOCK)
            {
                // Append mode adds to the end of the file. A write failure is logged and that
                // event is dropped.
                try (OutputStream out = new FileOutputStream(file(context), true))
                {
                    out.write((line.toString() + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        catch (JSONException | IOException e)
        {
            Logger.warn("StatsStore", "stats not stored: " + e.getMessage());
        }
    }

    /** The stored events, oldest first. */
    public static List<String> stored(Context context)
    {
        synchronized (LOCK)
        {
            try
            {
                File file = file(context);
                // A missing file reads as no events, and so does an unreadable one, so upload then
                // sends nothing.
                return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
            }
            catch (IOException e)
            {
                return new ArrayList<>();
            }
        }
    }

    /** Sends the stored events on a worker thread; the sent ones are removed when the server answers 2xx. */
    public static void upload(Context context)
    {
        if (uploadUrl == null)
        {
            // The setting is read once and cached in the static field. An empty address is cached
            // too, so later calls return at once.
            uploadUrl = context.getString(R.string.ads_stats_upload_url);
        }
        final String address = uploadUrl;
        if (TextUtils.isEmpty(address))
        {
            return;
        }
        // The application context is captured so the worker thread does not hold the caller's
        // context.
        final Context app = context.getApplicationContext();
        new Thread(() ->
        {
            List<String> lines = stored(app);
            if (lines.isEmpty())
            {
                return;
            }
            JSONArray events = new JSONArray();
            // Lines that fail to parse are left out of the payload but still counted in
            // lines.size(), so a 2xx also removes them.
            for (String l : lines)
            {
                try
                {
                    events.put(new JSONObject(l));
                }
                catch (JSONException ignored)
                {
                }
            }
            try
            {
                HttpURLConnection connection = ConfigRequest.postJson(address, events.toString());
                // Any 2xx counts as accepted, since 200/100 and 204/100 both give 2. Other codes
                // keep the lines for the next upload.
                if (connection.getResponseCode() / 100 == 2)
                {
                    // Only as many lines as were read are removed. With 5 lines sent and 2
                    // appended meanwhile, the file keeps those 2.
                    removeFirst(app, lines.size());
                }
                connection.disconnect();
            }
            catch (IOException e)
            {
                Logger.warn("StatsStore", "upload failed: " + e.getMessage());
            }
        }, "stats-upload").start();
    }

    private static void removeFirst(Context context, int count)
    {
        synchronized (LOCK)
        {
            List<String> lines = stored(context);
            try
            {
                // Math.min covers a file that now has fewer lines than count, in which case all
                // are dropped. Files.write truncates the file and writes back the remaining lines.
                Files.write(file(context).toPath(), lines.subList(Math.min(count, lines.size()), lines.size()), StandardCharsets.UTF_8);
            }
            catch (IOException e)
            {
                Logger.warn("StatsStore", "stats not removed: " + e.getMessage());
            }
        }
    }

    /** Drops the cached channel; it is read again on next use. */
    public static void clearCache(Context context)
    {
        channel = null;
    }

    /** The channel from the manifest's meta-data "channel", else "default". */
    public static String getChannel(Context context)
    {
        if (channel == null)
        {
            // The manifest is read once. clearCache resets the field to null to force another
            // read.
            channel = readChannel(context);
        }
        return channel;
    }

    private static String readChannel(Context context)
    {
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle, a missing key or an empty value all give "default".
            String value = info.metaData == null ? null : info.metaData.getString("channel");
            return TextUtils.isEmpty(value) ? "default" : value;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "default";
        }
    }

    public static String getDeviceId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static File file(Context context)
    {
        return new File(context.getFilesDir(), "stats_events.jsonl");
    }
}
