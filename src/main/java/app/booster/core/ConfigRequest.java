package app.booster.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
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
        new Thread(this::run, "config-request").start();
    }

    private void run()
    {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(url))
        {
            main.post(() -> callback.onError(-1, "no config server"));
            return;
        }
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2)
            {
                main.post(() -> callback.onError(code, "http " + code));
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream())
            {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                {
                    bytes.write(buffer, 0, n);
                }
            }
            JSONObject response = new JSONObject(bytes.toString("UTF-8"));
            main.post(() -> callback.onSuccess(response));
        }
        catch (Exception e)
        {
            main.post(() -> callback.onError(-1, String.valueOf(e.getMessage())));
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
