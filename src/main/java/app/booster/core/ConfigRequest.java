/*
 * Sends a JSON body by POST to a config address on a new thread. The parsed JSON answer, or an
 * error code and message, goes to a ConfigCallback on the main thread. send starts the thread, and
 * run does the work through postJson, reads the whole reply and disconnects in finally. An empty
 * address or any exception reports -1; a non-2xx status reports that status code.
 */
package app.booster.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.common.io.ByteStreams;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A JSON POST to the config server, sent on its own thread; the answer comes back on the main thread. */
public class ConfigRequest
{
    public interface ConfigCallback
    {
        void onSuccess(JSONObject response);

        void onError(int errorCode, String errorMsg);
    }

    private final String url;
    private final JSONObject body;
    private final ConfigCallback callback;

    public ConfigRequest(String url, JSONObject body, ConfigCallback callback)
    {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    public void send()
    {
        // Each call starts a fresh thread, so calling send twice sends the request twice.
        new Thread(this::run, "config-request").start();
    }

    /** Opens a POST of the JSON text to the address and sends it; the caller reads the answer and disconnects. */
    static HttpURLConnection postJson(String address, String json) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and reading each give up after 10 seconds. A timeout surfaces as an exception
        // and reaches onError with -1.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream())
        {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private void run()
    {
        // Every callback is posted to this main-looper Handler, so callbacks run on the main
        // thread while the network work stays here.
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(url))
        {
            main.post(() -> callback.onError(-1, "no config server"));
            return;
        }
        HttpURLConnection connection = null;
        try
        {
            connection = postJson(url, body.toString());
            int code = connection.getResponseCode();
            // Integer division keeps only the hundreds digit. 200 and 204 pass, while 304 or 500
            // reach onError with that code.
            if (code / 100 != 2)
            {
                main.post(() -> callback.onError(code, "http " + code));
                return;
            }
            byte[] bytes;
            try (InputStream in = connection.getInputStream())
            {
                bytes = ByteStreams.toByteArray(in);
            }
            // A reply that is not a JSON object throws JSONException, which the catch below turns
            // into onError(-1, ...).
            JSONObject response = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            main.post(() -> callback.onSuccess(response));
        }
        catch (Exception e)
        {
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null.
            main.post(() -> callback.onError(-1, String.valueOf(e.getMessage())));
        }
        finally
        {
            // connection is still null whenever postJson threw, even if it had already opened a
            // connection.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
